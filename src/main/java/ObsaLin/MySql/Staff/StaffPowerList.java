/*
 * Defines staff_power_list, the classify-style permission tree that StaffList.CreateJson reads.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 权限配置表
 *
 */
public class StaffPowerList extends MySqlHelper {

    public StaffPowerList(PageContext _pageContext) {
        super(_pageContext, "staff_power_list");
    }

    @Override
    public void create() throws Exception {
        super.createclassify("权限配置表");
        // Both added columns are NOT NULL, and they are added after createclassify builds the base
        // table.
        alter("add offsetid smallint(5) not null comment '权限说明'");
        alter("add directory varchar(20) not null comment '目录名称'");
    }
}
