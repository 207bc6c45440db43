package site;

import static ObsaLin.Core.Encrypt.Md532;
import static org.junit.jupiter.api.Assertions.*;
import static site.AccountTest.err;
import static site.Site.*;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.MySql.Staff.StaffList;
import ObsaLin.MySql.User.UserDynamicList;
import ObsaLin.MySql.User.UserList;

import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/** Addresses, bank cards, other platforms' accounts, sign-in from a page, dynamics. */
class ProfileTest {

    /** The Cookie header a browser sends after this response: the last Set-Cookie of a name wins. */
    static String cookies(HttpResponse<String> response) {
        Map<String, String> jar = new LinkedHashMap<>();
        for (String c : response.headers().allValues("Set-Cookie")) jar.put(c.substring(0, c.indexOf('=')), c.split(";")[0]);
        return String.join("; ", jar.values());
    }

    @Test
    void addressesAddedListedViewedEditedDeleted() throws Exception {
        String me = "905001";
        String one = f(signed("/api/user/addr/edit", "myid", me, "realname", "张三", "areacode", "010", "phone", "62345678", "addr", "北京"), "id");
        String two = f(signed("/api/user/addr/edit", "myid", me, "realname", "李四", "addr", "上海"), "id");
        signed("/api/user/addr/edit", "id", two, "myid", me, "addr", "上海浦东");
        assertEquals(err("111"), signed("/api/user/addr/edit", "id", two, "myid", "905002", "addr", "x"));
        assertEquals(err("100"), signed("/api/user/addr/edit", "addr", "x"));
        String list = signed("/api/user/addr/list", "myid", me);
        assertTrue(list.contains("\"areacode\":\"010\"") && list.contains("上海浦东") && list.split("\"id\"").length == 3, list);
        assertEquals("上海浦东", f(signed("/api/user/addr/view", "id", two, "myid", me), "addr"));
        signed("/api/user/addr/delete", "id", one, "myid", "905002");
        signed("/api/user/addr/delete", "id", two, "myid", me);
        list = signed("/api/user/addr/list", "myid", me);
        assertTrue(list.contains("北京") && !list.contains("上海"), list);
    }

    @Test
    void bankCardsAddedListedEditedDeleted() throws Exception {
        sql("insert into bank_list (id, name) values (250, '测试银行') on duplicate key update id=id");
        String me = "905011";
        String one = f(signed("/api/user/bank/edit", "myid", me, "bankid", "250", "cardno", "6222000011112222"), "id");
        String two = f(signed("/api/user/bank/edit", "myid", me, "bankid", "250", "cardno", "6222000033334444"), "id");
        signed("/api/user/bank/edit", "id", two, "myid", me, "cardno", "6222000055556666", "idcard", "11010519491231002X");
        assertEquals("11010519491231002X", value("select idcard from user_bank_list where id=" + two));
        assertEquals(err("111"), signed("/api/user/bank/edit", "id", two, "myid", "905012", "cardno", "1"));
        String list = signed("/api/user/bank/list", "myid", me);
        assertTrue(list.contains("6222000011112222") && list.contains("6222000055556666") && !list.contains("33334444"), list);
        signed("/api/user/bank/delete", "id", one, "myid", "905012");
        signed("/api/user/bank/delete", "id", one, "myid", me);
        list = signed("/api/user/bank/list", "myid", me);
        assertTrue(!list.contains("6222000011112222") && list.contains("6222000055556666"), list);
    }

    @Test
    void otherPlatformsRegisterAndWeixinBindsAndSignsIn() throws Exception {
        String qq = f(signed("/api/qq/app/reg", "openid", "QQ-5-1", "nickname", "小明!", "gender", "男", "figureurl_2", "q.png"), "account");
        assertEquals("小明,1,q.png", value("select concat(nickname,',',sex,',',avatar) from user_list where account=" + qq));
        assertEquals(qq, f(signed("/api/qq/app/reg", "openid", "QQ-5-1", "nickname", "小明"), "account"));
        String qqid = value("select myid from user_list where account=" + qq);
        assertNotEquals(Md532(""), value("select pwd from user_list where myid=" + qqid));
        for (String path : new String[]{"/api/qq/app/reg", "/api/weibo/app/reg", "/api/weixin/app/reg", "/api/weixin/bind", "/api/weixin/login"})
            assertEquals(err("998"), post(path, "openid", "WX-5-2", "uid", "WB-5-2", "myid", qqid));

        String weibo = f(signed("/api/weibo/app/reg", "uid", "WB-5-1", "userName", "微博"), "account");
        assertEquals("3", value("select sourceid from user_open_account a join user_list u on a.myid=u.myid where openid='WB-5-1' and account=" + weibo));

        String weixin = f(signed("/api/weixin/app/reg", "openid", "WX-5-1", "nickname", "微信"), "account");
        assertEquals("4", value("select sourceid from user_open_account a join user_list u on a.myid=u.myid where openid='WX-5-1' and account=" + weixin));

        signed("/api/weixin/bind", "openid", "WX-5-2", "myid", "905021", "nickname", "n");
        signed("/api/weixin/bind", "openid", "WX-5-2", "myid", qqid);
        assertEquals("1", value("select count(*) from user_open_account where openid='WX-5-2'"));
        String login = signed("/api/weixin/login", "openid", "WX-5-2");
        assertTrue(f(login, "account").equals(qq) && !login.contains("pwd"), login);
        assertEquals(err("104"), signed("/api/weixin/login", "openid", "WX-5-3"));
    }

    static Page userLogin(String tel, String pwd) {
        return pc -> {
            UserList user = new UserList(pc);
            user.keyvalue("account", tel).keyvalue("pwd", pwd);
            try { user.login(); return "ok"; } catch (Exception ex) { return ex.getMessage(); }
        };
    }

    @Test
    void staffAndUserSignInFromAPage() throws Exception {
        String tel = "15505000901";
        sql("insert into user_list (account, pwd, realname, corpid, balance, frozencapital) values (" + tel + ",'" + Md532(tel + "secret1") + "','王五',7,50,20)");
        String me = value("select myid from user_list where account=" + tel);
        sql("insert into staff_list (myid, powerlist) values (" + me + ",'3,5,8')");

        String staff = cookies(page(pc -> { StaffList s = new StaffList(pc); s.keyvalue("account", tel).keyvalue("pwd", "secret1"); s.login(); return ""; }, ""));
        assertTrue(staff.contains("powerlist=3%2C5%2C8"), staff);
        Page staffOnly = pc -> { StaffList.IsLogin((HttpServletRequest) pc.getRequest(), (HttpServletResponse) pc.getResponse()); return "in"; };
        assertEquals("in", page(staffOnly, staff).body());
        assertEquals(302, page(staffOnly, "").statusCode());

        assertEquals("105", page(userLogin(tel, "secret0"), "").body());
        assertEquals("108", page(userLogin("15505000902", "secret1"), "").body());
        String user = cookies(page(userLogin(tel, "secret1"), ""));
        assertTrue(user.contains("usertoken=" + Md532(tel + me + KEY)), user);
        Page who = pc -> {
            HttpServletRequest r = (HttpServletRequest) pc.getRequest();
            UserList.IsLogin(r, (HttpServletResponse) pc.getResponse());
            return UserList.MyID(r) + "," + UserList.CorpID(r) + "," + "王五".equals(UserList.RealName(r));
        };
        assertEquals(me + ",7,true", page(who, user).body());
        assertEquals(tel, page(pc -> new UserList(pc).getEntity(me).get("account"), "").body());
        assertEquals(302, page(who, "").statusCode());

        page(pc -> {
            UserList u = new UserList(pc);
            u.keyvalue("myid", me).keyvalue("oldpwd", "secret1").keyvalue("pwd", "secret2").keyvalue("repwd", "secret2");
            u.updatepwd();
            return "";
        }, "");
        assertEquals("ok", page(userLogin(tel, "secret2"), "").body());

        assertEquals("40.00", page(pc -> {
            UserList.user_update(new DictionaryExtend().keyvalue("myid", me).keyvalue("frozencapital", "10"), pc.getServletContext());
            return UserList.getAvailableFunds(pc.getServletContext(), me).toString();
        }, "").body());
    }

    @Test
    void dynamicsMoveTheUsersCount() throws Exception {
        sql("insert into user_list (account) values (15505000911)");
        String me = value("select myid from user_list where account=15505000911");
        String id = page(pc -> {
            UserDynamicList d = new UserDynamicList(pc);
            d.keyvalue("myid", me).keyvalue("title", "一").timestamp();
            d.append().submit();
            d.append().submit();
            return String.valueOf(d.autoid);
        }, "").body();
        assertEquals("2", value("select dynamicamount from user_list where myid=" + me));
        page(pc -> {
            UserDynamicList d = new UserDynamicList(pc);
            d.keyvalue("myid", me).delete().where("id=?", id);
            d.submit();
            return "";
        }, "");
        assertEquals("1", value("select dynamicamount from user_list where myid=" + me));
    }
}
