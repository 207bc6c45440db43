/*
 * Defines staff_power_group_list, a set of named groups that each carry a powerlist string.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 权限分组表
 *
 */
public class StaffPowerGroupList extends MySqlHelper {

    public StaffPowerGroupList(PageContext _pageContext) {
        super(_pageContext, "staff_power_group_list");
    }

    @Override
    public void create() throws Exception {
        // The SMALLINT UNSIGNED id (0 to 65,535) matches the powergroupid type in staff_list.
        // powerlist defaults to '0', as it does in staff_list and staff_department_list.
        super.create("`id` smallint(5) unsigned not null auto_increment comment '自动编号'"
                + ",`name` varchar(255) default null comment '分组名称'"
                + ",`powerlist` varchar(255) default '0'"
                + ",`remark` varchar(255) default null comment '备注'"
                + ",primary key (`id`)", "权限分组表");
    }
}
