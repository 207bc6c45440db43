/*
 * Checks anonymous feedback, system messages and user messages with their read marks, the static
 * message and event calls the admin pages make, and the plug-in tables created and dropped through
 * /api/plug/comment. Each test puts its rows under fixed myids or t4 names, then compares the list
 * answers, which come back as a list plus a read map, with the exact JSON text.
 */
package site;

import static org.junit.jupiter.api.Assertions.*;
import static site.Site.*;

import ObsaLin.MySql.CreatePlug;
import ObsaLin.MySql.Order.OrderEventList;
import ObsaLin.MySql.User.UserMessageList;

import org.junit.jupiter.api.Test;

/** Feedback, system and user messages, the admin pages' event and message calls, plug-in tables. */
class MessageTest {

    @Test
    void feedbackIsKeptAnonymousAsZero() throws Exception {
        assertTrue(signed("/api/feedback/append", "title", "t4反馈", "description", "太慢").contains("\"title\":\"t4反馈\""));
        // Feedback sent without myid is stored with myid 0 and a shijian above zero.
        assertEquals("0", value("select myid from feed_back_list where title='t4反馈' and description='太慢' and shijian>0"));
    }

    @Test
    void systemMessagesWithTheReadersReadIds() throws Exception {
        // The state 0 draft is left out of the list, which shows only m2 and m1.
        sql("insert into message_list (title, state) values ('t4m1', 1), ('t4m2', 1), ('t4草稿', 0)");
        String m1 = value("select id from message_list where title='t4m1'"), m2 = value("select id from message_list where title='t4m2'");
        signed("/api/message/read/append", "myid", "94001", "messageid", m1);
        // Marking the same message read twice keeps a single read row.
        signed("/api/message/read/append", "myid", "94001", "messageid", m1);
        // The answer holds the newest-first list and a read map keyed by message id.
        assertTrue(signed("/api/message/list", "myid", "94001", "pagesize", "2")
                .matches("\\{\"list\":\\[\\{\"id\":\"" + m2 + "\"[^}]*},\\{\"id\":\"" + m1 + "\"[^}]*}],\"read\":\\{\"" + m1 + "\":\"" + m1 + "\"}}"));
        assertTrue(signed("/api/message/read/list", "myid", "94001").matches("\\[\\{\"id\":\"" + m1 + "\",[^}]*\"myid\":\"94001\",\"messageid\":\"" + m1 + "\"}]"));
        assertEquals("[]", signed("/api/message/read/list", "myid", "94009"));
    }

    @Test
    void userMessagesSentByTheAdminPages() throws Exception {
        page(pc -> {
            // The arguments go in as myid, classifyid, title and matter; the classifyid filter
            // below picks um2.
            UserMessageList.message(pc.getServletContext(), "94002", "1", "t4um1", "发货了");
            UserMessageList.message(pc.getServletContext(), "94002", "2", "t4um2", "到了");
            // Records event classifyid 0 on order 94003 for myid 94002 with the remark t4ev.
            OrderEventList.event(pc.getServletContext(), "0", "94003", "94002", "t4ev");
            return "";
        }, "");
        assertEquals("94002 0 t4ev", value("select concat_ws(' ', myid, classifyid, remark) from order_event_list where orderid=94003 and shijian>0"));
        String um1 = value("select id from user_message_list where title='t4um1'"), um2 = value("select id from user_message_list where title='t4um2'");
        signed("/api/user/message/read/append", "myid", "94002", "messageid", um1);
        signed("/api/user/message/read/append", "myid", "94002", "messageid", um1);
        // The duplicate read is stored once.
        assertEquals("1", value("select count(*) from user_message_read_list where myid=94002"));
        assertTrue(signed("/api/user/message/list", "myid", "94002")
                .matches("\\{\"list\":\\[\\{\"id\":\"" + um2 + "\"[^}]*\"matter\":\"到了\"[^}]*},\\{\"id\":\"" + um1 + "\"[^}]*}],\"read\":\\{\"" + um1 + "\":\"" + um1 + "\"}}"));
        // With classifyid 2 only um2 is listed, and the read map is empty because um1 is not in
        // the list.
        assertTrue(signed("/api/user/message/list", "myid", "94002", "classifyid", "2").matches("\\{\"list\":\\[\\{\"id\":\"" + um2 + "\"[^}]*}],\"read\":\\{}}"));
        // An unknown user gets an empty list and an empty read map.
        assertEquals("{\"list\":[],\"read\":{}}", signed("/api/user/message/list", "myid", "94009"));
    }

    @Test
    void plugInTablesAreMadeAndDropped() throws Exception {
        String tables = "select group_concat(table_name order by table_name) from information_schema.tables where table_schema=database() and table_name like 't4mod%'";
        signed("/api/plug/comment", "create", "t4mod", "marker", "文章");
        // create makes eight tables named from the given prefix.
        assertEquals("t4mod_buy_list,t4mod_classify_list,t4mod_comment_list,t4mod_comment_praise_list,t4mod_event_list,t4mod_list,t4mod_praise_list,t4mod_slide_list", value(tables));
        sql("insert into t4mod_comment_list (matter) values ('a'), ('b')");
        // Distinct ids show the comment table's id is filled in on insert.
        assertEquals("2", value("select count(distinct id) from t4mod_comment_list"));
        // t4mod_list is commented with the marker plus 列表, and its buyamount defaults to 0.
        assertEquals("文章列表 0", value("select concat_ws(' ', table_comment, column_default) from information_schema.tables join information_schema.columns using (table_schema, table_name) where table_schema=database() and table_name='t4mod_list' and column_name='buyamount'"));
        // createslide makes slide_list with the given comment.
        page(pc -> { new CreatePlug(pc).createslide("幻灯片"); return ""; }, "");
        assertEquals("幻灯片", value("select table_comment from information_schema.tables where table_schema=database() and table_name='slide_list'"));
        signed("/api/plug/comment", "delete", "t4mod");
        // With every t4mod table dropped, group_concat over no rows answers null.
        assertNull(value(tables));
    }
}
