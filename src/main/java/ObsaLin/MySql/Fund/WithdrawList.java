/*
 * Records withdrawal requests and ties them to the capital ledgers. Appending a request freezes
 * its amount, and saving it as complete releases that freeze and books the payout as an
 * expenditure. Both steps use business id 100 with the withdrawal id as relation id, which is how
 * onupdate finds the freeze it must release.
 */
package ObsaLin.MySql.Fund;

import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.CapitalFlowList;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

public class WithdrawList extends MySqlHelper{
    public WithdrawList(PageContext pageContext) {
        super(pageContext, "withdraw_list");
    }
     
    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment,"
                +"`myid` int(10) unsigned default null comment '用户id',"
                +"`fee` decimal(9,2) unsigned default null comment '提现金额',"
                +"`bankid` int(10) unsigned default null comment '银行卡id',"
                +"`channelid` tinyint(3) unsigned default null comment '支付渠道：来源于我的银行卡列表',"
                +"`summary` varchar(255) default null comment '提现摘要',"
                +"`state` tinyint(3) unsigned default '0' comment '0、审核中；1、完成；2、不通过；3、提现失败',"
                +"`shijian` int(10) unsigned default null comment '申请时间',"                
                +"`staffmyid` int(10) unsigned default null comment '提现操作员',"
                +"primary key (`id`),"
                +"key `myid` (`myid`)", "提现记录表");
    }
    
    public void onappend() throws Exception {
        // A 200.00 request writes a +200.00 freeze row with bizid 100. The fee must parse as a
        // number, and a failed freeze is rethrown by freeze and leaves this method too.
        CapitalFreezeList.freeze(servletContext, get("myid"), new BigDecimal(get("fee")), "100", String.valueOf(autoid));
    }
    
    /**
     * 提现申请完成，扣减用户余额和冻结金额
     */
    public void onupdate() {        
        try {
            // Runs only when the incoming state is "1" (完成), the row is found in state 1 and its
            // freeze is still held, so saving a completed withdrawal again charges nothing. Any
            // other state leaves the frozen amount in place.
            CapitalFreezeList held = new CapitalFreezeList(servletContext);
            if ( get("state").equals("1")
                    && held.select("ifnull(sum(fee),0) as fee").where("bizid=100 and relationid=?", new String[]{get("id")}).get_first_rows()
                    && new BigDecimal(held.get("fee")).signum() > 0
                    && select("ifnull(sum(fee),0) as fee").where("id=? and state=1", new String[]{get("id")}).get_first_rows() ){
                // The release runs before the expenditure. The five-argument unfreeze only logs
                // its own errors, so the expenditure is still written if the release fails.
                CapitalFreezeList.unfreeze(servletContext, get("myid"), new BigDecimal(get("fee")), "100", get("id"));
                CapitalFlowList.expenditure(servletContext, get("myid"), new BigDecimal(get("fee")), "100", get("id"));
            }            
        } catch (Exception ex) {
            Logger.getLogger(WithdrawList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
}
