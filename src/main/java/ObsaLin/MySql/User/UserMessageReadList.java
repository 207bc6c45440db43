/*
 * Defines the table of read message ids per user. It has only a non-unique myid key and no primary
 * key, so the same user and message pair can be stored twice.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

//用户消息已读列表
public class UserMessageReadList extends MySqlHelper {

    public UserMessageReadList(PageContext pagecontext) {
        super(pagecontext, "user_message_read_list");
    }

    @Override
    public void create() throws Exception {
        super.create(
                "`myid` int(10) unsigned default null comment '用户id',"
                + "`messageid` int(10) unsigned default null comment '已读消息id',"
                + "key `myid` (`myid`)",
                "用户消息已读列表");
    }
}
