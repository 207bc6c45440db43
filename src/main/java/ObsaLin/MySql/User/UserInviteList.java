package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 邀请列表
 *
 * @name UserInviteList
 */
public class UserInviteList extends MySqlHelper {

    public UserInviteList(PageContext pageContext) {
        super(pageContext, "user_invite_list");
    }

    @Override
    public void create() throws Exception {
        // myid and invitemyid together are the primary key, so each myid holds one row per
        // invitee. Inserting the same pair twice is rejected as a duplicate key.
        super.create("`myid` int(10) unsigned not null,"
                + "`invitemyid` int(10) unsigned not null comment '被邀请人myid',"
                + "primary key (`myid`,`invitemyid`),"
                + "key `myid` (`myid`)", "用户邀请列表");
    }
}
