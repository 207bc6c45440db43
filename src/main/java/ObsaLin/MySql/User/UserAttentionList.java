/*
 * Maps user_attention_list, where each row links the user in myid to a followed resource in
 * relationid, and passes its schema and table comment to the inherited create().
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户关注表
 *
 * @name UserAttentionList
 */
public class UserAttentionList extends MySqlHelper {

    public UserAttentionList(PageContext pageContext) {
        super(pageContext, "user_attention_list");
    }

    @Override
    public void create() throws Exception {
        // Only id is unique, so the same myid and relationid pair can appear in several rows.
        // Separate indexes serve lookups from either side.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`relationid` int(10) unsigned default null comment '被关注资源id',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`remark` varchar(255) default null comment '备注',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `relationid` (`relationid`)", "用户关注列表");
    }
}
