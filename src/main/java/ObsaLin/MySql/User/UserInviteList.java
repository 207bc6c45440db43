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
        // myid is the primary key, so each myid holds at most one row and one invitemyid.
        // Inserting a second invitee for the same myid is rejected as a duplicate key.
        super.create(""
                + "`myid` int(10) unsigned not null,"
                + "`invitemyid` int(10) unsigned not null comment '被邀请人myid',"
                + "primary key (`myid`),"
                + "key `myid` (`myid`)", "用户邀请列表");
    }
}
