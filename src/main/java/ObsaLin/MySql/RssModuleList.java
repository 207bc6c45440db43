/*
 * Maps the table of modules. Each module has a numeric id and a name that prefixes its own tables.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 模块列表
 */
public class RssModuleList extends MySqlHelper {

    public RssModuleList(PageContext pageContext) {
        super(pageContext, "rss_module_list");
    }

    @Override
    public void create() throws Exception {
        // id has no auto_increment, so every insert must supply it.
        super.create("`id` smallint(5) unsigned not null comment '模块id（订单详情中的moduleid）',"
                + "`name` varchar(50) default null comment '模块名，即模块表名前缀',"
                + "`marker` varchar(255) default null comment '模块说明',"
                + "primary key (`id`)", "模块列表");
    }
}
