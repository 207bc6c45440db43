/*
 * Defines recharge_list_view, which shows each recharge row with its user's real name, nickname
 * and account.
 */
package ObsaLin.MySql.Fund;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class RechargeListView extends MySqlHelper{
    public RechargeListView (PageContext pageContext) {
        super(pageContext, "recharge_list_view");
    }
     
    @Override
    public void create() throws Exception {
        // The inner join on myid leaves out recharges whose user has no user_list row, and
        // orderdetailid is not carried into the view.
        super.createview("select `user_list`.`realname` AS `realname`,`user_list`.`nickname` AS `nickname`,`user_list`.`account` AS `account`,`recharge_list`.`id` AS `id`,`recharge_list`.`myid` AS `myid`,`recharge_list`.`shijian` AS `shijian`,`recharge_list`.`fee` AS `fee`"
                + " from (`recharge_list` join `user_list` on((`recharge_list`.`myid` = `user_list`.`myid`)))");
    }
    
}
