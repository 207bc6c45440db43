/*
 * Defines staff_position_list, a table of company positions with a parent pid, department,
 * powerlist, descriptive text, marker and an indexed querykey.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 岗位表
 *
 */
public class StaffPositionList extends MySqlHelper {

    public StaffPositionList(PageContext _pageContext) {
        super(_pageContext, "staff_position_list");
    }

    @Override
    public void create() throws Exception {
        // TINYINT UNSIGNED ids cap the table at 255 positions. `condition` must stay backquoted
        // because CONDITION is a MySQL reserved word. querykey, as BIGINT UNSIGNED, fits up to 20
        // digits.
        super.create("`id` tinyint(3) unsigned not null auto_increment comment '自动编号'"
                + ",`departmentid` tinyint(3) unsigned default null comment '部门id'"
                + ",`name` varchar(255) default null comment '岗位名称'"
                + ",`pid` tinyint(3) unsigned default '0' comment '上一级岗位id'"
                + ",`powerlist` varchar(255) default null"
                + ",`description` text"
                + ",`condition` text comment '任职要求'"
                + ",`marker` varchar(255) default null comment '标识'"
                + ",`querykey` bigint(20) unsigned default null comment '查询key'"
                + ",primary key (`id`)"
                + ",key `pid` (`pid`)"
                + ",key `marker` (`marker`)"
                + ",key `querykey` (`querykey`)", "公司职位/岗位表");
    }
}
