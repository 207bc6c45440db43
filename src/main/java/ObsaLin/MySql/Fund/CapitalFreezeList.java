/*
 * Keeps the capital_freeze_list ledger, where a freeze adds a positive row and a release adds a
 * negative row, so the amount still held for a business record is the sum of fee over its bizid
 * and relationid. The static helpers each build a fresh instance from a ServletContext and append
 * one row. The three-argument unfreeze reads that sum first and writes only the balancing row.
 */
package ObsaLin.MySql.Fund;

import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.User.UserList;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 资金冻结解冻明细
 */
public class CapitalFreezeList extends MySqlHelper{
    public CapitalFreezeList(PageContext pageContext) {
        super(pageContext, "capital_freeze_list");
    }
    public CapitalFreezeList(ServletContext ctx) {
        super(ctx, "capital_freeze_list");
    }
    
    @Override
    public void create() throws Exception {        
        // fee is signed here, unlike the unsigned amount columns of the other tables, because
        // release rows carry negative amounts.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`typeid` tinyint(3) unsigned default '0' comment '0、冻结；1、解冻',"
                + "`fee` decimal(9,2) default null comment '发生金额：冻结为正、解冻为负',"
                + "`summary` varchar(255) default null comment '信息摘要',"
                + "`shijian` int(10) unsigned default null comment '时间',"
                + "`bizid` tinyint(3) unsigned default null comment '类型id，0：提现申请',"
                + "`relationid` int(10) unsigned default null comment '关联id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `bizid` (`bizid`,`relationid`)", "资金冻结列表");
    }
    
    /**
     * 资金进行冻结、解冻操作：加锁与解锁
     * 资金冻结：typeid=0、fee为正数 
     * 资金解冻： typeid=1、fee为负数
     */
    public void onedit() {
        try {
            // The query sums all of this user's freeze rows, and ifnull makes a user with no rows
            // sum to 0 rather than NULL.
            if(select("ifnull(sum(fee),0) as fee").where("myid=?", new String[]{get("myid")}).get_first_rows()) {
                UserList user = new UserList(servletContext);
                // availablefunds is set from an expression on the balance column, while
                // frozencapital is set to the fee value. The BigDecimal round trip means only a
                // number's text goes into the expression.
                user.columnvalue("availablefunds", "balance-"+new BigDecimal(get("fee")).toPlainString()).keyvalue("frozencapital", get("fee"));
                user.update().where("myid=?", new String[]{get("myid")}).submit();
            }
        } catch (Exception ex) {
            Logger.getLogger(CapitalFreezeList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * 资金冻结。
     * @param ctx
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid 
     */
    static public void freeze(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid) throws Exception {
        try {
            CapitalFreezeList cfl = new CapitalFreezeList(ctx);
            // typeid is left unset, so the column default 0 marks the row as a freeze, and fee is
            // stored exactly as passed.
            cfl.keyvalue("myid", myid).keyvalue("fee", fee).keyvalue("bizid", bizid).keyvalue("relationid", relationid).timestamp();
            cfl.append().submit();            
        } catch (Exception ex) {
            Logger.getLogger(CapitalFreezeList.class.getName()).log(Level.SEVERE, null, ex);
            // Unlike both unfreeze methods, this method rethrows, so WithdrawList.onappend fails
            // along with it.
            throw ex;
        }  
    }    
    
    /**
     * 资金解冻。
     * @param ctx
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid 
     */
    static public void unfreeze(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid){
        try {
            CapitalFreezeList cfl = new CapitalFreezeList(ctx);
            // Negating the amount makes the release cancel the freeze: freezing 50.00 and
            // releasing 50.00 writes +50.00 and -50.00, which sum to 0. Failures here are only
            // logged.
            cfl.keyvalue("myid", myid).keyvalue("typeid", 1).keyvalue("fee", fee.negate()).keyvalue("bizid", bizid).keyvalue("relationid", relationid).timestamp();
            cfl.append().submit();            
        } catch (Exception ex) {
            Logger.getLogger(CapitalFreezeList.class.getName()).log(Level.SEVERE, null, ex);
        }  
    }
    
    /**
     * 资金解冻。
     * 其中关联id只能有一个，即表示bizid和relationid所对应的业务资金解冻，并且在资金冻结列表中对应的bizid和relationid所对应的资金冻结必须是小于0的
     * @param ctx
     * @param bizid
     * @param relationid 
     */
    static public void unfreeze(ServletContext ctx, String bizid, String relationid){
        try {
            CapitalFreezeList cfl = new CapitalFreezeList(ctx);
            // With 80.00 frozen and nothing released, this yields -80.00, which passes the check
            // and is appended as the release row, bringing the net to 0. A second call reads 0,
            // fails the check and writes nothing.
            if ( cfl.select("myid, -sum(fee) as fee").where("bizid=? and relationid=?", new String[]{bizid, relationid}).get_first_rows() ) {
                double fee = Double.parseDouble(cfl.get("fee"));
                if ( fee < 0 ) {
                    cfl.keyvalue("myid", cfl.get("myid")).keyvalue("typeid", 1).keyvalue("fee", cfl.get("fee")).keyvalue("bizid", bizid).keyvalue("relationid", relationid).timestamp();
                    cfl.append().submit();       
                }
            }            
        } catch (Exception ex) {
            Logger.getLogger(CapitalFreezeList.class.getName()).log(Level.SEVERE, null, ex);
        }  
    }
}
