/*
 * Defines user_hot_list_view, which returns the full user_list profile of each user whose myid
 * appears as a relationid in user_hot_list. Like UserHotList, it can be built from a PageContext
 * or a ServletContext. create() hands the SELECT to the inherited createview().
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 热门用户资料
 *
 * @name UserHotListView
 */
public class UserHotListView extends MySqlHelper  {

    public UserHotListView(PageContext pageContext) {
        super(pageContext, "user_hot_list_view");
    }

    /**
     * The ServletContext form takes the same view name, so both constructors address the same
     * view.
     */
    public UserHotListView(ServletContext servletContext) {
        super(servletContext, "user_hot_list_view");
    }

    @Override
    public void create() throws Exception {
        // The inner join returns a user once per matching user_hot_list row, so a myid listed
        // twice gives two identical rows, and relationids with no user_list row are dropped. No
        // user_hot_list column is selected, not even its id, so the view carries no order or rank
        // of its own. Unlike user_invite_list_view, the view keeps user_list's own column names,
        // such as signature and provinceid.
        super.createview("select "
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
                + "`user_list`.`attentionamount` AS `attentionamount`,"
                + "`user_list`.`cert` AS `cert`,"
                + "`user_list`.`label` AS `label`,"
                + "`user_list`.`invitecode` AS `invitecode`,"
                + "`user_list`.`eduid` AS `eduid`,"
                + "`user_list`.`gradeid` AS `gradeid`"
                + " from (`user_list` join `user_hot_list` on((`user_hot_list`.`relationid` = `user_list`.`myid`)))");
    }
}
