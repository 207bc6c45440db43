package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户资料
 * @name UserInviteListView
 */
public class UserInviteListView extends MySqlHelper {

    public UserInviteListView(PageContext pageContext) {
        super(pageContext, "user_invite_list_view");
    }

    @Override
    public void create() throws Exception {
        // myid and invitemyid come from user_invite_list, while every user_list column describes
        // the invited user, because the join is on invitemyid. Invite rows whose invitemyid has no
        // user_list row are dropped. The view shows user_list's signature, provinceid, cityid,
        // countyid and schoolid as qianming, shengid, shiid, xianid and biyeyuanxiao.
        super.createview("select "
                + "`user_invite_list`.`myid` AS `myid`,"
                + "`user_list`.`account` AS `account`,"
                + "`user_list`.`pwd` AS `pwd`,"
                + "`user_list`.`realname` AS `realname`,"
                + "`user_list`.`nickname` AS `nickname`,"
                + "`user_list`.`telphone` AS `telphone`,"
                + "`user_list`.`email` AS `email`,"
                + "`user_list`.`sex` AS `sex`,"
                + "`user_list`.`integral` AS `integral`,"
                + "`user_list`.`avatar` AS `avatar`,"
                + "`user_list`.`signature` AS `qianming`,"
                + "`user_list`.`age` AS `age`,"
                + "`user_list`.`provinceid` AS `shengid`,"
                + "`user_list`.`cityid` AS `shiid`,"
                + "`user_list`.`countyid` AS `xianid`,"
                + "`user_list`.`addr` AS `addr`,"
                + "`user_list`.`idcard` AS `idcard`,"
                + "`user_list`.`description` AS `description`,"
                + "`user_list`.`state` AS `state`,"
                + "`user_list`.`shijian` AS `shijian`,"
                + "`user_list`.`balance` AS `balance`,"
                + "`user_list`.`birthday` AS `birthday`,"
                + "`user_list`.`classifyid` AS `classifyid`,"
                + "`user_list`.`schoolid` AS `biyeyuanxiao`,"
                + "`user_list`.`nationalityid` AS `nationalityid`,"
                + "`user_list`.`nationid` AS `nationid`,"
                + "`user_list`.`videourl` AS `videourl`,"
                + "`user_list`.`recharge` AS `recharge`,"
                + "`user_list`.`withdraw` AS `withdraw`,"
                + "`user_list`.`frozencapital` AS `frozencapital`,"
                + "`user_list`.`profession` AS `profession`,"
                + "`user_invite_list`.`invitemyid` AS `invitemyid`" //被邀请人myid
                + " from (`user_invite_list` join `user_list` on((`user_invite_list`.`invitemyid` = `user_list`.`myid`)))");
    }

}
