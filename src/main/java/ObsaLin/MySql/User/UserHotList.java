/*
 * Maps user_hot_list, a list of related resource ids. It can be built from a PageContext or from a
 * ServletContext, so code without a page can use it too.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 热门用户
 *
 * @name UserHotList
 */
public class UserHotList extends MySqlHelper {

    public UserHotList(PageContext pageContext) {
        super(pageContext, "user_hot_list");
    }

    public UserHotList(ServletContext servletContext) {
        super(servletContext, "user_hot_list");
    }


    @Override
    public void create() throws Exception {
        // relationid is not null and indexed. user_hot_list_view joins this column to
        // user_list.myid.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`relationid` int(10) unsigned not null comment '相关资源id',"
                + "primary key (`id`),"
                + "key `relationid` (`relationid`)", "热门");
    }
}
