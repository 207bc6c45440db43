package site;

import static org.junit.jupiter.api.Assertions.*;
import static site.Site.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jetty.server.handler.ContextHandler;
import org.junit.jupiter.api.Test;

/** Install. */
class SetupTest {

    @Test
    void formPostsTheSevenFields() throws Exception {
        String html = get("/setup");
        assertTrue(html.contains("action=\"/setup/submit\"") && html.contains("href=\"/setup/webcore\""), html);
        for (String name : "rss_prefix rss_prikey rss_db_url rss_db_port rss_db_name rss_db_username rss_db_pwd".split(" "))
            assertTrue(html.contains("name=\"" + name + "\""), name);
    }

    @Test
    void submitWritesTheNewSitesSettings() throws Exception {
        String key = "key" + System.nanoTime();
        assertEquals("", post("/setup/submit", "rss_prefix", "t3", "rss_prikey", key, "rss_db_url", "db.example",
                "rss_db_port", "", "rss_db_name", "shop", "rss_db_username", "u3", "rss_db_pwd", "p&3"));
        Path web = ROOT.getParent().getParent().resolveSibling("newweb/web/WEB-INF");
        String xml = Files.readString(web.resolve("web.xml"));
        for (String value : new String[]{"t3", key, "u3", "p&amp;3",
                "jdbc:mysql://db.example:3306/shop?autoReconnect=true&amp;characterEncoding=utf8&amp;useSSL=false"})
            assertTrue(xml.contains("<param-value>" + value + "</param-value>"), value);
        assertFalse(Files.exists(web.resolve("classes")));
        assertTrue(Files.exists(ROOT.resolve("WEB-INF/classes/setup/webcore.class")));
        assertEquals("{\"rsscode\":\"数据库地址不能为空！\"}", post("/setup/submit", "rss_db_name", "shop"));
        post("/setup/submit", "rss_prikey", "", "rss_db_url", "db.example", "rss_db_name", "shop", "rss_db_username", "u3", "rss_db_pwd", "p3");
        assertTrue(Files.readString(web.resolve("web.xml")).matches(".*<param-name>rss_prikey</param-name><param-value>[0-9a-f]{32}</param-value>.*"));
    }

    @Test
    void webcoreMadeEveryTableAndTheAdminAndRefusesRssframe() throws Exception {
        assertTrue(column("show full tables").containsAll(List.of(("rss_module_list app_config email_send_list sms_send_list"
                + " rss_code_list rss_err_log_list rss_err_log_trace_list nationality_list soft_grade_list user_addr_list"
                + " area_list logistics_list ware_house_list keyword_filter_list ios_device_list user_list user_classify_list"
                + " user_open_account user_open_account_view user_attention_list user_attention_list_view user_dynamic_list"
                + " user_cert_list bank_list user_bank_list user_bank_list_view user_invite_list staff_list staff_list_view"
                + " staff_power_list staff_power_group_list staff_department_list staff_position_list user_staff_powerlist_view"
                + " dict_list dict_classify_list dict_list_view capital_flow_list capital_flow_list_view capital_freeze_list"
                + " recharge_list recharge_list_view withdraw_list withdraw_list_view feed_back_list feed_back_calssify_list"
                + " user_message_list user_message_read_list message_list message_read_list message_read_list_view order_list"
                + " order_detail_list order_paylog_list order_list_view order_divide_list order_discount_list order_event_list"
                + " currency_token_list order_refund_list flow_power_list").split(" "))));
        String admins = "select count(*) from user_list where account='10000000000'";
        assertEquals("1", value(admins));
        assertTrue(signed("/api/user/login", "account", "10000000000", "pwd", "CHANGE_ME_PASSWORD").contains("\"realname\":\"张三\""));
        // the running site's own settings, switched to the user rssframe for one call
        ContextHandler[] site = {null};
        page(pc -> { site[0] = ((ContextHandler.Context) pc.getServletContext()).getContextHandler(); return ""; }, "");
        String user = site[0].getInitParameter("rss_db_username");
        site[0].setInitParameter("rss_db_username", "rssframe");
        try {
            assertEquals("请重新设置数据库链接信息后在安装", get("/setup/webcore"));
        } finally {
            site[0].setInitParameter("rss_db_username", user);
        }
        assertEquals("1", value(admins));
    }
}
