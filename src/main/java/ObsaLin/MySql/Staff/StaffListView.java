/*
 * Defines staff_list_view, which joins each staff row to its user_list row to add realname,
 * nickname, account and pwd beside the staff columns.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class StaffListView extends MySqlHelper{

    public StaffListView(PageContext _pageContext) {
        super(_pageContext, "staff_list_view");
    }
    @Override
    public void create() throws Exception {
        // This is an inner join, so a staff row whose myid has no user_list match is absent.
        // avatar comes from staff_list, not user_list, and powergroupid is not selected at all.
        super.createview("select `user_list`.`realname` AS `realname`"
                            + ",`user_list`.`nickname` AS `nickname`"
                            + ",`user_list`.`account` AS `account`"
                            + ",`staff_list`.`myid` AS `myid`"
                            + ",`staff_list`.`staffid` AS `staffid`"
                            + ",`staff_list`.`departmentid` AS `departmentid`"
                            + ",`staff_list`.`positionid` AS `positionid`"
                            + ",`staff_list`.`phone` AS `phone`"
                            + ",`staff_list`.`email` AS `email`"
                            + ",`staff_list`.`shijian` AS `shijian`"
                            + ",`staff_list`.`powerlist` AS `powerlist`"
                            + ",`staff_list`.`weixin` AS `weixin`"
                            + ",`staff_list`.`ruzhiriqi` AS `ruzhiriqi`"
                            + ",`staff_list`.`yinghanka` AS `yinghanka`"
                            + ",`staff_list`.`xinchou` AS `xinchou`"
                            + ",`staff_list`.`avatar` AS `avatar`"
                            + ",`user_list`.`pwd` AS `pwd`"
                            + " from (`staff_list` join `user_list` on((`staff_list`.`myid` = `user_list`.`myid`)))");
    }
}
