/*
 * Defines a view that joins each third-party account to its local user on myid, showing the openid
 * next to most user_list columns, including pwd and paypwd. Because it is an inner join, accounts
 * with no linked myid are left out. A user linked to several openids appears once per openid.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

 //用户第三方平台账号视图
public class UserOpenAccountView extends MySqlHelper {

    public UserOpenAccountView(PageContext pagecontext) {
        super(pagecontext, "user_open_account_view");
    }

    /**
     * Uses createview instead of create, so the helper gets a select statement rather than column
     * definitions.
     */
    @Override
    public void create() throws Exception {
        // Only openid comes from user_open_account; its nickname, avatar, sex, sourceid and
        // unionid are not in the view. The user_list columns currencytoken, flowpower,
        // powergroupid, powerlist, corpid and dynamicamount are also left out, so queries on the
        // view cannot read or filter by them.
        super.createview("select "
                + "`user_open_account`.`openid` AS `openid`,"
                + "`user_list`.`myid` AS `myid`,"
                + "`user_list`.`account` AS `account`,"
                + "`user_list`.`pwd` AS `pwd`,"
                + "`user_list`.`realname` AS `realname`,"
                + "`user_list`.`nickname` AS `nickname`,"
                + "`user_list`.`telphone` AS `telphone`,"
                + "`user_list`.`email` AS `email`,"
                + "`user_list`.`sex` AS `sex`,"
                + "`user_list`.`integral` AS `integral`,"
                + "`user_list`.`avatar` AS `avatar`,"
                + "`user_list`.`signature` AS `signature`,"
                + "`user_list`.`age` AS `age`,"
                + "`user_list`.`provinceid` AS `provinceid`,"
                + "`user_list`.`cityid` AS `cityid`,"
                + "`user_list`.`countyid` AS `countyid`,"
                + "`user_list`.`addr` AS `addr`,"
                + "`user_list`.`idcard` AS `idcard`,"
                + "`user_list`.`description` AS `description`,"
                + "`user_list`.`state` AS `state`,"
                + "`user_list`.`shijian` AS `shijian`,"
                + "`user_list`.`birthday` AS `birthday`,"
                + "`user_list`.`classifyid` AS `classifyid`,"
                + "`user_list`.`schoolid` AS `schoolid`,"
                + "`user_list`.`nationalityid` AS `nationalityid`,"
                + "`user_list`.`nationid` AS `nationid`,"
                + "`user_list`.`videoposter` AS `videoposter`,"
                + "`user_list`.`videourl` AS `videourl`,"
                + "`user_list`.`capitalincome` AS `capitalincome`,"
                + "`user_list`.`capitalexpenditure` AS `capitalexpenditure`,"
                + "`user_list`.`recharge` AS `recharge`,"
                + "`user_list`.`withdraw` AS `withdraw`,"
                + "`user_list`.`balance` AS `balance`,"
                + "`user_list`.`frozencapital` AS `frozencapital`,"
                + "`user_list`.`availablefunds` AS `availablefunds`,"
                + "`user_list`.`profession` AS `profession`,"
                + "`user_list`.`paypwd` AS `paypwd`,"
                + "`user_list`.`myattentionamount` AS `myattentionamount`,"
                + "`user_list`.`attentionamount` AS `attentionamount`,"
                + "`user_list`.`cert` AS `cert`,"
                + "`user_list`.`label` AS `label`,"
                + "`user_list`.`invitecode` AS `invitecode`,"
                + "`user_list`.`eduid` AS `eduid`,"
                + "`user_list`.`gradeid` AS `gradeid`,"
                + "`user_list`.`picture` AS `picture` "
                + "from (`user_open_account` join `user_list` on((`user_open_account`.`myid` = `user_list`.`myid`)))");
    }
}
