/*
 * Maps user_dynamic_list, the table of items users publish, and keeps the dynamicamount counter on
 * user_list in step with it. create() supplies the schema. onappend() adds one to the counter of
 * the user in this row's myid, and ondelete() takes one away. Each hook builds its own UserList on
 * the same pageContext. Both hooks catch and log any exception, so no exception leaves either
 * hook.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * 用户发布信息表
 *
 * @name UserDynamicList
 */
public class UserDynamicList extends MySqlHelper {

    public UserDynamicList(PageContext pageContext) {
        super(pageContext, "user_dynamic_list");
    }

    @Override
    public void create() throws Exception {
        // price is decimal(7,2) unsigned, 0.00 to 99999.99, and integral is smallint unsigned, 0
        // to 65535. picture holds several addresses in one string, separated by commas, all within
        // 255 characters.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`module` varchar(10) default null comment '模块id',"
                + "`relationid` int(10) unsigned default null comment '资源关联id',"
                + "`title` varchar(255) default null comment '标题',"
                + "`keywords` varchar(255) default null,"
                + "`summary` varchar(255) default null comment '摘要',"
                + "`ico` varchar(255) default null comment '标题图地址',"
                + "`audio` varchar(255) default null comment '单个音频地址',"
                + "`audioduration` int(10) unsigned default null comment '音频时长',"
                + "`video` varchar(255) default null comment '单个视频地址',"
                + "`videoduration` int(10) unsigned default null comment '视频时长',"
                + "`picture` varchar(255) default null comment '图片：多个之间使用\",\"分割',"
                + "`price` decimal(7,2) unsigned default null comment '查看资料需要的支付的金额',"
                + "`integral` smallint(5) unsigned default null comment '查看资源需要支付的积分数',"
                + "`myid` int(10) unsigned default null comment '发布人',"
                + "`replymyid` int(10) unsigned default null comment '应答myid，此资源指定接收者作下一步操作（流程、审批等）',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `relationid` (`relationid`),"
                + "key `module` (`module`)", "用户动态列表");
    }

    /**
     * 发布后增加用户动态数
     */
    public void onappend() {
        try {
            UserList entity = new UserList(pageContext);
            // The value passed for the column is the text dynamicamount+1. where binds this row's
            // myid, read through get("myid"), to the ? placeholder, and submit() ends the chain.
            entity
                    .columnvalue("dynamicamount", "dynamicamount+1")
                    .update()
                    .where("myid=?", new String[]{get("myid")}).submit();
        } catch (Exception ex) {
            // A null message with Level.SEVERE records only the exception. The caller gets no sign
            // that the counter was not changed.
            Logger.getLogger(UserDynamicList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 删除后减少用户动态数
     */
    public void ondelete() {
        try {
            UserList entity = new UserList(pageContext);
            // The decrement is applied without reading the count first. The count therefore stays
            // balanced only if each delete matches an earlier append for the same myid.
            entity
                    .columnvalue("dynamicamount", "dynamicamount-1")
                    .update()
                    .where("myid=?", new String[]{get("myid")}).submit();
        } catch (Exception ex) {
            Logger.getLogger(UserDynamicList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
