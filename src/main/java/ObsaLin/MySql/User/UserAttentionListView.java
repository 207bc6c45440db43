/*
 * Defines user_attention_list_view, which adds the followed user's names and avatar to each
 * attention row, through the inherited createview().
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户关注表
 * @name UserAttentionListView
 */
public class UserAttentionListView extends MySqlHelper {
    public UserAttentionListView(PageContext pageContext) {
        super(pageContext, "user_attention_list_view");
    }
    @Override
    public void create() throws Exception {
        // The inner join matches relationid to user_list.myid, so the profile columns describe the
        // followed user, not myid, and unmatched rows are left out.
        super.createview("select `user_attention_list`.`id` AS `id`,`user_attention_list`.`myid` AS `myid`,`user_attention_list`.`relationid` AS `relationid`,`user_attention_list`.`shijian` AS `shijian`,`user_attention_list`.`remark` AS `remark`,`user_list`.`realname` AS `realname`,`user_list`.`nickname` AS `nickname`,`user_list`.`avatar` AS `avatar` from (`user_attention_list` join `user_list` on((`user_attention_list`.`relationid` = `user_list`.`myid`)))");
    }
}
