/*
 * Defines withdraw_list_view, which lists each withdrawal with its user's account and names and
 * the card number of the chosen bank card.
 */
package ObsaLin.MySql.Fund;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class WithdrawListView extends MySqlHelper{
    public WithdrawListView (PageContext pageContext) {
        super(pageContext, "withdraw_list_view");
    }
    
    @Override
    public void create() throws Exception {
        // The user join is inner, so withdrawals without a user row drop out. The bank join is
        // left, so a withdrawal with a missing or unmatched bankid still appears, with cardno
        // NULL.
        super.createview("select `user_list`.`account` AS `account`,`user_list`.`realname` AS `realname`,`user_list`.`nickname` AS `nickname`,`withdraw_list`.`id` AS `id`,"
                + "`withdraw_list`.`myid` AS `myid`,`withdraw_list`.`fee` AS `fee`,`withdraw_list`.`bankid` AS `bankid`,`withdraw_list`.`channelid` AS `channelid`,"
                + "`withdraw_list`.`summary` AS `summary`,`withdraw_list`.`state` AS `state`,`withdraw_list`.`shijian` AS `shijian`,`withdraw_list`.`staffmyid` AS `staffmyid`,"
                + "`user_bank_list`.`cardno` AS `cardno`"
                + " from ((`withdraw_list` join `user_list` on((`withdraw_list`.`myid` = `user_list`.`myid`))) left join `user_bank_list` on((`withdraw_list`.`bankid` = `user_bank_list`.`id`)))");
    }
    
}
