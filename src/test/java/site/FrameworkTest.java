/*
 * Checks behaviour shared across endpoints: the sign check answering rsscode 998, unsigned plain
 * answers, and the version lookup. It also drives SqlHelper directly inside a page through Hooked,
 * which records its append hook, to check null storage, unknown keys and descending paging.
 */
package site;

import static org.junit.jupiter.api.Assertions.*;
import static site.Site.*;

import ObsaLin.DAL.SqlHelper;

import org.junit.jupiter.api.Test;

/** The framework's rules and the plain answers. */
class FrameworkTest {

    @Test
    void signIsCheckedAndAFailureIsAnsweredAsItsCode() throws Exception {
        // on duplicate key update name=name keeps the insert from failing when row 86 is already
        // there from an earlier run.
        sql("insert into nationality_list (id, name) values (86, '中国') on duplicate key update name=name");
        assertTrue(signed("/api/nationality/list").contains("\"86\":\"中国\""));
        // A wrong sign answers rsscode 998 instead of the list.
        assertEquals("{\"rsscode\":\"998\"}", post("/api/nationality/list", "sign", "0123"));
        // A field appended after form built the body also answers 998.
        assertEquals("{\"rsscode\":\"998\"}", send("/api/nationality/list", form(true, "a", "1") + "&b=2").body());
    }

    @Test
    void plainAnswers() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Allows up to five seconds between the test's clock and the server's answer.
        assertTrue(Math.abs(Long.parseLong(get("/api/time")) - now) < 5);
        assertEquals("127.0.0.1", get("/api/myip"));
        // With X-Forwarded-For, the first address in the list is the one answered.
        assertEquals("10.0.0.9", send("/api/myip", "", "X-Forwarded-For", "10.0.0.9, 10.0.0.1").body());
        assertEquals("0", get("/api/appstore"));
        // An empty app_config answers {}; once a row exists, its columns are answered.
        assertEquals("{}", get("/api/appconfig"));
        sql("insert into app_config (name) values ('cfg')");
        assertEquals("{\"name\":\"cfg\"}", get("/api/appconfig"));
        sql("insert into rss_code_list (id, name) values ('998', '签名错误') on duplicate key update name=name");
        assertTrue(get("/api/rsscode").contains("\"998\":\"签名错误\""));
    }

    @Test
    void versionAnswersTheNewestAboveTheClients() throws Exception {
        // append answers the new row's id.
        assertTrue(signed("/api/soft/grade/append", "name", "v1", "version", "1", "url", "u1").matches("\\{\"id\":\"\\d+\"}"));
        signed("/api/soft/grade/append", "name", "v3", "version", "3", "url", "u3");
        // A client on version 1 gets the newest row above it, version 3; a client on 5 finds none
        // and gets {}.
        assertTrue(post("/api/version", "name", "1").contains("\"version\":\"3\""));
        assertEquals("{}", post("/api/version", "name", "5"));
    }

    @Test
    void pagingNullsStrayKeysAndHooks() throws Exception {
        Site.start();
        String answer = page(pc -> {
            Hooked t = new Hooked(pc);
            // nickname is empty and stray is no column of user_list; the assertions show the empty
            // value stored as SQL null and the stray key ignored.
            t.keyvalue("account", "13900000001").keyvalue("nickname", "").keyvalue("stray", "x").timestamp();
            t.append().submit();
            StringBuilder sb = new StringBuilder(t.seen + ";");
            // autoid holds the new row's id after submit; seen shows it was already set when
            // onappend ran.
            t.select("nickname,realname").where("myid=?", String.valueOf(t.autoid)).get_first_rows();
            sb.append("[").append(t.get("nickname")).append("][").append(t.get("realname")).append("];");
            // Three more accounts ending in 2 to 4 make four matching rows; sorted descending by
            // account with pagesize 2, page 2 holds …02 and …01.
            for (int i = 2; i <= 4; i++) new SqlHelper(pc, "user_list").keyvalue("account", "1390000000" + i).append().submit();
            SqlHelper list = new SqlHelper(pc, "user_list").keyvalue("page", "2").keyvalue("pagesize", "2");
            list.select("account").where("account like ?", "1390000000%").get_page_desc("account");
            return sb.append(list.toKeyValue()).toString();
        }, "").body();
        assertEquals("1", value("select nickname is null from user_list where account='13900000001'"));
        assertTrue(answer.matches("appended \\d+;\\[\\]\\[\\];\\[\\{\"account\":\"13900000002\"},\\{\"account\":\"13900000001\"}]"), answer);
    }

    /**
     * Records autoid when the append hook runs, for the test to read after submit.
     */
    static class Hooked extends SqlHelper {
        String seen = "";
        Hooked(javax.servlet.jsp.PageContext pc) { super(pc, "user_list"); }
        @Override public void onappend() { seen = "appended " + autoid; }
    }
}
