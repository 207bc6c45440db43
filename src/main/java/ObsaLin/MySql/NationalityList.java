/*
 * Maps the table of nationality names. It only declares the columns.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 国籍列表
 */
public class NationalityList extends MySqlHelper {

    public NationalityList(PageContext pageContext) {
        super(pageContext, "nationality_list");
    }

    @Override
    public void create() throws Exception {
        // The id is a smallint, so it is capped at 65535 entries.
        super.create("`id` smallint(5) unsigned not null auto_increment comment '国籍id',"
                + "`name` varchar(50) default null comment '国籍名称',"
                + "primary key (`id`)", "国籍列表");
    }
}
