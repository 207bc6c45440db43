/*
 * Defines user_bank_list_view, which adds each bank's ico and name to the user's card rows,
 * through the inherited createview().
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户银行
 * @name UserBankListView
 */
public class UserBankListView extends MySqlHelper {
    public UserBankListView(PageContext pageContext) {
        super(pageContext, "user_bank_list_view");
    }
    @Override
    public void create() throws Exception {
        // The inner join on bankid = bank_list.id drops cards whose bankid is null or has no
        // bank_list row. typeid is not selected, so readers of the view cannot see the card type.
        super.createview("select `user_bank_list`.`id` AS `id`,`user_bank_list`.`myid` AS `myid`,`user_bank_list`.`bankid` AS `bankid`,`user_bank_list`.`shengid` AS `shengid`,`user_bank_list`.`shiid` AS `shiid`,`user_bank_list`.`xianid` AS `xianid`,`user_bank_list`.`cardno` AS `cardno`,`user_bank_list`.`idcard` AS `idcard`,`user_bank_list`.`telphone` AS `telphone`,`user_bank_list`.`shijian` AS `shijian`,`user_bank_list`.`state` AS `state`,`bank_list`.`ico` AS `ico`,`bank_list`.`name` AS `name` from (`user_bank_list` join `bank_list` on((`user_bank_list`.`bankid` = `bank_list`.`id`)))");
    }
}
