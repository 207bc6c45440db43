/*
 * Defines user_staff_powerlist_view, which gathers for each user myid the six powerlist strings
 * that StaffList.login combines.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class UserStaffPowerListView extends MySqlHelper{

    public UserStaffPowerListView(PageContext _pageContext) {
        super(_pageContext, "user_staff_powerlist_view");
    }
    @Override
    public void create() throws Exception {
        // Left joins keep every user_list row, so a user with no staff row still appears, with the
        // four staff-side lists null. staff_power_group_list is joined twice: once by
        // user_list.powergroupid, and once, as staff_group, by staff_list.powergroupid. The
        // positonpowerlist alias must keep its spelling because login reads that exact name.
        super.createview("select `user_list`.`myid` AS `myid`"
                + ",`staff_list`.`powerlist` AS `staffpowerlist`"
                + ",`staff_group`.`powerlist` AS `staffpowergrouplist`"
                + ",`staff_power_group_list`.`powerlist` AS `userpowergrouplist`"
                + ",`user_list`.`powerlist` AS `userpowerlist`"
                + ",`staff_department_list`.`powerlist` AS `departmentpowerlist`"
                + ",`staff_position_list`.`powerlist` AS `positonpowerlist`"
                + " from (((((`user_list` left join `staff_power_group_list` on((`user_list`.`powergroupid` = `staff_power_group_list`.`id`))) left join `staff_list` on((`user_list`.`myid` = `staff_list`.`myid`))) left join `staff_power_group_list` `staff_group` on((`staff_list`.`powergroupid` = `staff_group`.`id`))) left join `staff_department_list` on((`staff_list`.`departmentid` = `staff_department_list`.`id`))) left join `staff_position_list` on((`staff_list`.`positionid` = `staff_position_list`.`id`)))");
    }
}
