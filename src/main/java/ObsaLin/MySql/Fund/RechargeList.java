/*
 * Stores recharge rows. Once a row is appended, it refreshes the user's recharge total and writes
 * a matching income entry to the capital flow.
 */
package ObsaLin.MySql.Fund;

import ObsaLin.Core.RssLog;
import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.CapitalFlowList;
import ObsaLin.MySql.User.UserList;

import java.math.BigDecimal;

import javax.servlet.jsp.PageContext;

/**
 * 充值列表
 */
public class RechargeList extends MySqlHelper{
    public RechargeList(PageContext pageContext) {
        super(pageContext, "recharge_list");
    }
    
    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`fee` decimal(11,2) unsigned default null comment '充值金额',"
                + "`shijian` int(10) unsigned default null comment '充值时间',"
                + "`orderdetailid` int(10) unsigned default null comment '订单id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `orderdetailid` (`orderdetailid`)", "充值记录表");
    }
    
    /**
     * 用户充值，通过订单来生成记录
     */
    public void onappend() {
        String myid = get("myid");
        try {
            // The total is recomputed from every recharge row of this user rather than
            // incremented, so the stored figure follows the table's contents.
            select("sum(fee) as recharge").where("myid=?", new String[]{myid}).get_first_rows();
            UserList ul = new UserList(servletContext);
            ul.keyvalue("recharge", get("recharge"));
            ul.update().where("myid=?", new String[]{myid}).submit();            
            // Business id 0 tags the income as a recharge, and autoid is passed as the relation id
            // that links the flow entry to this recharge.
            CapitalFlowList.income(servletContext, myid, new BigDecimal(get("fee")), "0", String.valueOf(autoid));
        } catch (Exception ex) {
            this.rsscode(ex);
            RssLog.log(request, ex, myid);
        }
    }    
}
