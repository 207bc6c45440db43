/*
 * Keeps a ledger of token counts per user: income rows are positive and expenditure rows are
 * negative. After a row is appended, onappend sums every row of that user and writes the total
 * into the user's currencytoken column. Unlike onappend, income and expenditure let their
 * exceptions reach the caller.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.User.UserList;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 代币流水明细
 */
public class CurrencyTokenList extends MySqlHelper {

    public CurrencyTokenList(PageContext pageContext) {
        super(pageContext, "currency_token_list");
    }

    public CurrencyTokenList(ServletContext ctx) {
        super(ctx, "currency_token_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`typeid` tinyint(3) unsigned default '0' comment '0、收入；1、支出',"
                + "`amount` int(10) default null comment '代币数量：收入为正、支出为负',"
                + "`summary` varchar(255) default null comment '信息摘要',"
                + "`shijian` int(10) unsigned default null comment '时间',"
                + "`bizid` smallint(5) unsigned default null comment '业务id：101、币充值；其它见模块表',"
                + "`relationid` int(10) unsigned default null comment '关联id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `bizid` (`bizid`,`relationid`)", "代币流水列表");
    }

    /**
     * 每记一笔，重算用户的代币
     */
    public void onappend() {
        try {
            // The sum over all of the user's rows is the new token balance. ifnull makes it 0 when
            // the user has no rows.
            if (select("ifnull(sum(amount),0) as currencytoken").where("myid=?", new String[]{get("myid")}).get_first_rows()) {
                UserList user = new UserList(servletContext);
                user.keyvalue("currencytoken", get("currencytoken"));
                // The update is built directly on UserList and is limited to rows matching the
                // user's myid.
                user.update().where("myid=?", new String[]{get("myid")}).submit();
            }
        } catch (Exception ex) {
            Logger.getLogger(CurrencyTokenList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 代币收入
     */
    static public void income(ServletContext ctx, String myid, int amount, String bizid, String relationid) throws Exception {
        CurrencyTokenList ctl = new CurrencyTokenList(ctx);
        // typeid and summary are not set, so typeid takes the column default of 0, which means
        // income.
        ctl.keyvalue("myid", myid).keyvalue("amount", amount).keyvalue("bizid", bizid).keyvalue("relationid", relationid).timestamp();
        ctl.append().submit();
    }

    /**
     * 代币支出，amount为正数，记为负数
     */
    static public void expenditure(ServletContext ctx, String myid, int amount, String bizid, String relationid, String summary) throws Exception {
        CurrencyTokenList ctl = new CurrencyTokenList(ctx);
        // The caller passes a positive count and it is stored negated with typeid 1, so 5 is
        // recorded as -5.
        ctl.keyvalue("myid", myid).keyvalue("typeid", 1).keyvalue("amount", -amount).keyvalue("bizid", bizid).keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
        ctl.append().submit();
    }
}
