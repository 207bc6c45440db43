/*
 * Defines staff_department_list, a classify-style department tree with an added powerlist column.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 组织机构/部门表
 *
 */
public class StaffDepartMentList extends MySqlHelper {

    public StaffDepartMentList(PageContext _pageContext) {
        super(_pageContext, "staff_department_list");
    }

    @Override
    public void create() throws Exception {
        super.createclassify("组织机构/部门表");
        // The '0' default matches the value StaffList.login falls back to when no permission list
        // qualifies.
        alter("add powerlist varchar(255) DEFAULT '0' comment '权限列表'");
    }
}
