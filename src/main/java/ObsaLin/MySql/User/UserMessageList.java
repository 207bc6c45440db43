/*
 * Maps the user_message_list table of per-user notices and offers a static message call that
 * inserts one notice for a recipient. The context constructor is private and used only by that
 * call, so code outside the class builds instances only from a page.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class UserMessageList extends MySqlHelper {

    public UserMessageList(PageContext pagecontext) {
        super(pagecontext, "user_message_list");
    }

    private UserMessageList(ServletContext servletcontext) {
        super(servletcontext, "user_message_list");
    }

    @Override
    public void create() throws Exception {
        // message leaves state null on insert, since the column has no default.
        super.create(
                "`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '接受者myid',"
                + "`classifyid` tinyint(3) unsigned default null comment '通知分类id。1、订单通知。',"
                + "`title` varchar(255) default null comment '标题',"
                + "`matter` text comment '内容',"
                + "`staffmyid` int(10) unsigned default null comment '发布者myid',"
                + "`shijian` int(10) unsigned default null comment '发布时间',"
                + "`state` tinyint(3) unsigned default null comment '状态：0、未读；1、已读',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)",
                "用户消息列表");
    }

    /**
     * 发送用户消息
     *
     * @param servletcontext
     * @param myid
     * @param classifyid
     * @param title 标题
     * @param matter 内容
     */
    public static void message(ServletContext servletcontext, String myid, String classifyid, String title, String matter) {
        try {
            UserMessageList entity = new UserMessageList(servletcontext);
            // classifyid, title, myid and matter are set, then timestamp, on the same instance
            // before append. staffmyid is never set here.
            entity.keyvalue("classifyid", classifyid).
                    keyvalue("title", title).
                    keyvalue("myid", myid).
                    keyvalue("matter", matter).timestamp();
            entity.append().submit();
        } catch (Exception ex) {
            // Failures are logged at SEVERE and swallowed, so a caller never learns that a notice
            // was not stored.
            Logger.getLogger(UserMessageList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
