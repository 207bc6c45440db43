/*
 * Holds the staff_list table, one row per member keyed by myid, and also handles staff login, a
 * login-check redirect and generation of data/staff.js. login authenticates through UserList,
 * stores the member id in the encrypted staffmyid cookie, and picks one permission list from
 * UserStaffPowerListView into a powerlist cookie. IsLogin later checks that staffmyid cookie.
 * CreateJson writes the department, position, power and power-group rows into one dictdata script.
 */
package ObsaLin.MySql.Staff;

import ObsaLin.Core.CookieHelper;
import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.JsonExtend;
import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.User.UserList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

//员工表
public class StaffList extends MySqlHelper{

    public StaffList(PageContext _pageContext) {
        super(_pageContext, "staff_list");
    }

    @Override
    public void create() throws Exception {
        // Because myid is the primary key rather than an auto-increment id, a member has at most
        // one staff row. departmentid, positionid and powergroupid are SMALLINT UNSIGNED, 0 to
        // 65,535.
        super.create("`myid` int(10) unsigned not null comment '会员id'"
                + ",`staffid` varchar(255) default null comment '工号'"
                + ",`departmentid` smallint(5) unsigned default null comment '部门id'"
                + ",`positionid` smallint(5) unsigned default null comment '岗位id'"
                + ",`phone` varchar(20) default null comment '座机'"
                + ",`email` varchar(50) default null comment 'email'"
                + ",`shijian` int(10) unsigned default null comment '增加时间'"
                + ",`powerlist` varchar(255) default '0' comment '可操作菜单项配置数据'"
                + ",`powergroupid` smallint(5) unsigned default '0' comment '权限组'"
                + ",`weixin` varchar(255) default null"
                + ",`ruzhiriqi` int(10) unsigned default '0'"
                + ",`yinghanka` bigint(20) unsigned default null"
                + ",`xinchou` decimal(9,2) unsigned default null"
                + ",`avatar` varchar(255) default null"
                + ",primary key (`myid`)"
                + ",key `departmentid` (`departmentid`)"
                + ",key `positionid` (`positionid`)", "员工表");
    }

    public void login() throws Exception {
        UserList entity = new UserList(pageContext);
        // account and pwd are read from this entity, so callers must set both before calling
        // login.
        entity.keyvalue("account", get("account")).keyvalue("pwd", get("pwd"));
        entity.login();
        CookieHelper cookie = new CookieHelper(request, response);
        // This line is reached only if entity.login() returned without throwing.
        cookie.EncryptSet("staffmyid", entity.get("myid"));
        String powerlist = "0";
        UserStaffPowerListView staff = new UserStaffPowerListView(pageContext);
        if (staff.select().where("myid=?", new String[]{entity.get("myid")}).get_first_rows()) {
            // The six lists are joined with ~ in priority order: staff, staff group, position,
            // department, user, user group. The regex below takes the first one that qualifies.
            powerlist = "~" + staff.get("staffpowerlist")
                    + "~" + staff.get("staffpowergrouplist")
                    + "~" + staff.get("positonpowerlist")
                    + "~" + staff.get("departmentpowerlist")
                    + "~" + staff.get("userpowerlist")
                    + "~" + staff.get("userpowergrouplist") + "~";
            // Only segments of three or more digits or commas match. With staff "0" and staff
            // group "1,2,5", "~0~" fails and "~1,2,5~" wins. A one- or two-character list such as
            // "5" never qualifies, and when nothing matches the value stays "0".
            Matcher mc = Pattern.compile("~[\\d,]{3,}~").matcher(powerlist);
            powerlist = mc.find() ? mc.group() : "0";
        }
        // Stripping the tildes turns "~1,2,5~" into "1,2,5".
        cookie.Set("powerlist", powerlist.replaceAll("~", ""));
    }
    public static void IsLogin(HttpServletRequest request, HttpServletResponse response) throws Exception {
        CookieHelper cookie = new CookieHelper(request , response);
        // Only a missing staffmyid cookie triggers the redirect. The method returns normally
        // either way, so the calling page decides whether to stop output.
        if(cookie.EncryptGet("staffmyid")==null)
        {
            response.sendRedirect("/login.jsp");
            response.flushBuffer();
        }
    }
    /**
     * 更新员工数据参数
     *
     * @param pageContext
     */
    public static void CreateJson(PageContext pageContext) throws Exception{
        // Uses the same guard prefix as flowpower.js, so both scripts add keys to one dictdata
        // object.
        StringBuilder json=new StringBuilder("if(!window.dictdata)\n var dictdata={};\n");
        StaffDepartMentList bumen = new StaffDepartMentList(pageContext);
        bumen.select("id,name,pid").query();
        json.append("dictdata[\"department\"]=").append(JsonExtend.toKeyArray(bumen.result,0)).append("\n");

        StaffPositionList gangwei = new StaffPositionList(pageContext);
        gangwei.select("id,name,pid").query();
        json.append("dictdata[\"position\"]=").append(JsonExtend.toKeyArray(gangwei.result,0)).append("\n");

        StaffPowerList power = new StaffPowerList(pageContext);
        power.select("id,name,pid,offsetid").query();
        json.append("dictdata[\"power\"]=").append(JsonExtend.toKeyArray(power.result,0)).append("\n");
        
        StaffPowerGroupList group = new StaffPowerGroupList(pageContext);
        group.select("id,name").query();
        // Power groups go through toKeyValue with columns 0 and 1 (id, name), while the three tree
        // lists use toKeyArray on column 0.
        json.append("dictdata[\"powergroup\"]=").append(JsonExtend.toKeyValue(group.result,0,1)).append("\n");

        // Unlike FlowPowerList.createclassifyjson, this method lets exceptions propagate to the
        // caller.
        FileExtend.Write(DirectoryExtend.Root( pageContext.getRequest())+"/data/staff.js", json.toString());
    }
}
