/*
 * Keeps a ledger of money movements per user, with one row per income or expenditure, and the
 * money signed by direction. The public income and expenditure overloads all end in the private
 * flow method, which sets typeid and the sign of fee, stamps the time and appends the row.
 * onappend recomputes the user's totals from every ledger row of that user and writes them to the
 * user record. Failures in flow and onappend are logged and not rethrown, so callers never see
 * them.
 */
package ObsaLin.MySql;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.User.UserList;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 资金流水明细
 */
public class CapitalFlowList extends MySqlHelper {

    public CapitalFlowList(PageContext pageContext) {
        super(pageContext, "capital_flow_list");
    }

    public CapitalFlowList(ServletContext ctx) {
        super(ctx, "capital_flow_list");
    }

    @Override
    public void create() throws Exception {
        // The two secondary keys serve the lookups by user and by business id plus related id that
        // the rest of this class performs or implies.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`typeid` tinyint(3) unsigned default '0' comment '0、收入；1、支出',"
                + "`fee` decimal(11,2) default null comment '发生金额：收入为正、支出为负',"
                + "`summary` varchar(255) default null comment '信息摘要',"
                + "`shijian` int(10) unsigned default null comment '时间',"
                + "`bizid` smallint(5) unsigned default null comment '业务id：0、充值；100、提现；其它见模块表',"
                + "`relationid` int(10) unsigned default null comment '关联id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `bizid` (`bizid`,`relationid`)", "资金流水列表");
    }

    /**
     * 每记一笔流水，重算用户的总收入、总支出、余额和可用资金
     */
    public void onappend() {
        try {
            // One query sums all of the user's rows: positive fees give capitalincome and negative
            // fees give capitalexpenditure, which stays negative. For rows of +100 and -30 it
            // yields 100, -30 and a balance of 70. ifnull turns a user with no rows into zeros.
            if (select("ifnull(sum(if(fee>0,fee,0)),0) as capitalincome,ifnull(sum(if(fee<0,fee,0)),0) as capitalexpenditure,ifnull(sum(fee),0) as balance")
                    .where("myid=?", new String[]{get("myid")}).get_first_rows()) {
                DictionaryExtend dict = new DictionaryExtend();
                dict.keyvalue("myid", get("myid"))
                        .keyvalue("capitalincome", get("capitalincome"))
                        .keyvalue("capitalexpenditure", get("capitalexpenditure"))
                        .keyvalue("balance", get("balance"));
                // The totals are passed through UserList.user_update instead of an update built
                // here.
                UserList.user_update(dict, servletContext);
            }
        } catch (Exception ex) {
            // A failed recount leaves the ledger row in place and the user's totals stale.
            Logger.getLogger(CapitalFlowList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 记一笔流水
     * @param typeid 0、收入；1、支出
     * @param fee 收入为正、支出为负
     */
    static private void flow(ServletContext ctx, String myid, String typeid, BigDecimal fee, String bizid, String relationid, String summary) {
        try {
            CapitalFlowList cfl = new CapitalFlowList(ctx);
            // toPlainString avoids exponent notation, so a BigDecimal such as 1E+2 is stored as
            // "100".
            cfl.keyvalue("myid", myid).keyvalue("typeid", typeid).keyvalue("fee", fee.toPlainString())
                    .keyvalue("bizid", bizid).keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
            cfl.append().submit();
        } catch (Exception ex) {
            Logger.getLogger(CapitalFlowList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 收入
     */
    static public void income(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid) {
        income(ctx, myid, fee, bizid, relationid, "");
    }

    static public void income(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid, String summary) {
        flow(ctx, myid, "0", fee, bizid, relationid, summary);
    }

    static public void income(ServletContext ctx, String myid, String fee, String bizid, String relationid, String summary) {
        try {
            income(ctx, myid, new BigDecimal(fee), bizid, relationid, summary);
        } catch (NumberFormatException ex) {
            // An unparsable amount such as "abc" is only logged, and no row is written.
            Logger.getLogger(CapitalFlowList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 支出，fee为正数，记为负数
     */
    static public void expenditure(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid) {
        expenditure(ctx, myid, fee, bizid, relationid, "");
    }

    static public void expenditure(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid, String summary) {
        // The caller passes a positive amount and it is stored negated, so 30 is recorded as -30
        // with typeid 1.
        flow(ctx, myid, "1", fee.negate(), bizid, relationid, summary);
    }

    /**
     * 第三方支付购买：先收入、再支出，余额不变
     */
    static public void expenditurepay(ServletContext ctx, String myid, BigDecimal fee, String bizid, String relationid, String summary) {
        // Two rows share the same bizid and relationid, +fee then -fee, so the balance nets to
        // zero while income and expenditure each grow by fee.
        income(ctx, myid, fee, bizid, relationid, summary);
        expenditure(ctx, myid, fee, bizid, relationid, summary);
    }
}
