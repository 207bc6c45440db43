/*
 * Checks the dictionary, bank and user-class endpoints, and the scripts the admin calls write
 * under ROOT. Rows go in with sql and their ids come back with value. Each answer from signed is
 * then matched against the expected JSON text or the file that was written. The script helper
 * deletes its target first and reads it back after the call, so a pass shows that this call wrote
 * the file. Most rows carry a t4 prefix, so lookups by title, marker or code find this test's rows
 * among whatever the shared database already holds.
 */
package site;

import static org.junit.jupiter.api.Assertions.*;
import static site.Site.*;

import BraveDor.CoreDictDefine;
import BraveDor.PayOrOrderDict;
import ObsaLin.MySql.*;
import ObsaLin.MySql.Staff.*;
import ObsaLin.MySql.User.UserClassifyList;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Dictionaries, banks, user classes, rssorm and the admin pages' scripts. */
class DictTest {

    /** Runs the admin call as a page and answers the script it wrote under the web root. */
    static String script(String file, Page admin) throws Exception {
        // Deleting first means a file left by an earlier run can't satisfy the read below; if the
        // call writes nothing, readString throws NoSuchFileException and the test fails.
        Files.deleteIfExists(ROOT.resolve(file));
        page(admin, "");
        return Files.readString(ROOT.resolve(file));
    }

    @Test
    void dictionaryClassesAndEntries() throws Exception {
        sql("insert into dict_classify_list (name, marker) values ('帮助', 't4help'), ('关于', 't4about')");
        // Both classes go in through one multi-row insert, and the test takes about's id as help's
        // id plus one.
        String help = value("select id from dict_classify_list where marker='t4help'"), about = String.valueOf(Long.parseLong(help) + 1);
        // With pagesize 1 the classes come newest first, so page 1 holds about and page 2 holds
        // help.
        assertTrue(signed("/api/dict/classify/list", "pagesize", "1").startsWith("[{\"id\":\"" + about + "\",\"name\":\"关于\""));
        assertTrue(signed("/api/dict/classify/list", "page", "2", "pagesize", "1").startsWith("[{\"id\":\"" + help + "\",\"name\":\"帮助\""));
        // pid 0 marks a top-level class; id 0 matches no row and answers an empty object.
        assertTrue(signed("/api/dict/classify/view", "id", help).startsWith("{\"id\":\"" + help + "\",\"name\":\"帮助\",\"pid\":\"0\""));
        assertEquals("{}", signed("/api/dict/classify/view", "id", "0"));
        // The lambda's empty return is ignored; the assertion reads data/dict.js, where each class
        // maps to [id, name, pid] in ascending id order.
        assertTrue(script("data/dict.js", pc -> { DictClassifyList.CreateJson(pc); return ""; })
                .contains("dictdata[\"dict\"]={\"" + help + "\":[\"" + help + "\",\"帮助\",\"0\"],\"" + about + "\":[\"" + about + "\",\"关于\",\"0\"]"));

        sql("insert into dict_list (classifyid, title) values (" + help + ", 't4a'), (" + help + ", 't4b'), (" + about + ", 't4c')");
        String a = value("select id from dict_list where title='t4a'");
        // Filtered by marker, that class's entries come newest first (t4b before t4a), each
        // carrying the class marker; the [^}]* parts keep each match inside one object.
        assertTrue(signed("/api/dict/list", "marker", "t4help").matches("\\[\\{[^}]*\"title\":\"t4b\"[^}]*},\\{[^}]*\"title\":\"t4a\"[^}]*\"marker\":\"t4help\"[^}]*}]"));
        // Without a marker the list spans every class, so pagesize 2 gives the two newest: t4c,
        // then t4b.
        assertTrue(signed("/api/dict/list", "pagesize", "2").matches("\\[\\{[^}]*\"title\":\"t4c\"[^}]*},\\{[^}]*\"title\":\"t4b\"[^}]*}]"));
        assertEquals("[]", signed("/api/dict/list", "marker", "t4none"));
        // view answers a one-element array that joins the entry with its class's name; an unknown
        // id gives [] rather than {}.
        assertTrue(signed("/api/dict/view", "id", a).matches("\\[\\{\"id\":\"" + a + "\",\"classifyid\":\"" + help + "\",\"title\":\"t4a\".*\"name\":\"帮助\".*}]"));
        assertEquals("[]", signed("/api/dict/view", "id", "0"));
    }

    @Test
    void banksAndUserClasses() throws Exception {
        sql("insert into bank_list (name, code, danbi) values ('t4工行', 'ICBC', 500), ('t4农行', 'ABC', 200)");
        String bank = value("select id from bank_list where code='ICBC'");
        // danbi, inserted as 500, comes back with two decimals.
        assertTrue(signed("/api/bank/list").matches(".*\"name\":\"t4工行\",\"code\":\"ICBC\",\"danbi\":\"500.00\".*\"name\":\"t4农行\".*"));
        assertTrue(script("data/bank.js", pc -> { BankList.CreateJson(pc); return ""; })
                .contains("\"" + bank + "\":[\"" + bank + "\",\"t4工行\",\"ICBC\",\"500.00\""));

        // each added class rewrites data/user.js through onedit
        String users = script("data/user.js", pc -> {
            // The second submit's write is the one read back, so it must list both classes.
            for (String name : new String[]{"t4普通", "t4会员"}) new UserClassifyList(pc).keyvalue("name", name).append().submit();
            return "";
        });
        // (?s) lets .* cross line breaks; the message argument prints the whole script when the
        // match fails.
        assertTrue(users.matches("(?s).*\\[\"\\d+\",\"t4普通\",\"0\"],\"\\d+\":\\[\"\\d+\",\"t4会员\",\"0\"].*"), users);
        assertTrue(signed("/api/user/classify/list").matches(".*\"name\":\"t4普通\".*\"name\":\"t4会员\".*"));
    }

    @Test
    void rssormWritesEveryTablesDefaults() throws Exception {
        Files.deleteIfExists(ROOT.resolve("js/rssorm.js"));
        // The endpoint answers an empty body; what it does shows in the file read next.
        assertEquals("", signed("/api/rssorm"));
        String orm = Files.readString(ROOT.resolve("js/rssorm.js"));
        // Each table is written as a comment line with its label, then an object of its column
        // defaults: empty strings, except state, which is 0 here.
        assertTrue(orm.contains("//系统消息列表\nRssORM[\"MessageList\"]={\"id\":\"\",\"classifyid\":\"\",\"title\":\"\",\"matter\":\"\",\"staffmyid\":\"\",\"shijian\":\"\",\"state\":\"0\"}\n"), orm);
        assertTrue(orm.matches("(?s).*\nRssORM\\[\"Tables\"]=\\{.*\"SoftGradeList\":\"SoftGradeList\".*"));
    }

    @Test
    void adminScripts() throws Exception {
        sql("insert into rss_code_list (id, name) values ('t4c', '测试码')");
        // rsscode.js is deleted before the dictdata call and read afterwards, so
        // CoreDictDefine.CreateJson has to write both files.
        Files.deleteIfExists(ROOT.resolve("data/rsscode.js"));
        assertTrue(script("data/dictdata.js", pc -> { CoreDictDefine.CreateJson(pc); return ""; })
                .contains("dictdata[\"device\"]={\"1\":\"APP\",\"2\":\"H5\",\"3\":\"WEB\"}"));
        assertTrue(Files.readString(ROOT.resolve("data/rsscode.js")).contains("\"t4c\":\"测试码\""));
        // getJson returns its text directly rather than writing a file.
        assertTrue(PayOrOrderDict.getJson().matches("(?s)dictdata\\[\"paychannel\"]=\\{\"1\":\"支付宝集成APP\".*dictdata\\[\"orderstate\"]=\\{\"0\":\"未支付\".*"));

        // Fixed ids 41 to 43 keep the keys in staff.js predictable. Departments and positions come
        // out as [id, name, 0] arrays; power groups map id to name only.
        sql("insert into staff_department_list (id, name) values (41, 't4部门')");
        sql("insert into staff_position_list (id, name, departmentid) values (42, 't4岗位', 41)");
        sql("insert into staff_power_group_list (id, name) values (43, 't4组')");
        String staff = script("data/staff.js", pc -> { StaffList.CreateJson(pc); return ""; });
        assertTrue(staff.contains("dictdata[\"department\"]={\"41\":[\"41\",\"t4部门\",\"0\"]}") && staff.contains("\"42\":[\"42\",\"t4岗位\",\"0\"]") && staff.contains("\"43\":\"t4组\""), staff);

        sql("insert into feed_back_calssify_list (id, name) values (44, 't4建议')");
        assertTrue(script("data/feedback.js", pc -> { FeedBackClassifyList.CreateJson(pc); return ""; }).contains("\"44\":[\"44\",\"t4建议\",\"0\"]"));

        // flow powers: keys run one digit a level; the next free key fills the first gap
        Files.deleteIfExists(ROOT.resolve("data/flowpower.js"));
        // Top-level keys starting with 1 and 3 are taken, so the next top-level key is 2…; pid 45
        // gets 11…, and pid 47, whose key is 101…, gets 1011…, as the assertion below requires.
        sql("insert into flow_power_list (id, name, pid, querykey, offsetid) values (45, 't4流程', 0, 100000000000000000, 1), (46, 't4审批', 0, 300000000000000000, 2), (47, 't4十', 45, 101000000000000000, 3)");
        String keys = page(pc -> {
            // flow sets no pid and gets a top-level key.
            FlowPowerList flow = new FlowPowerList(pc), child = new FlowPowerList(pc), tenth = new FlowPowerList(pc), unknown = new FlowPowerList(pc);
            // createclassifyjson writes data/flowpower.js, which was deleted just above; entries
            // there are [id, name, pid, offsetid].
            flow.createclassifyjson();
            child.keyvalue("pid", 45);
            tenth.keyvalue("pid", 47);
            unknown.keyvalue("pid", 99);
            String next = flow.createquerykey() + "," + child.createquerykey() + "," + tenth.createquerykey();
            // pid 99 has no row, so createquerykey throws; only that exact message appends
            // refused, so any other failure leaves that part out of the answer.
            try { unknown.createquerykey(); } catch (Exception ex) { next += ex.getMessage().equals("无此ID，如果是顶级ID应该为0") ? ",refused" : ""; }
            return next;
        }, "").body();
        assertEquals("200000000000000000,110000000000000000,101100000000000000,refused", keys);
        assertTrue(Files.readString(ROOT.resolve("data/flowpower.js")).contains("\"45\":[\"45\",\"t4流程\",\"0\",\"1\"],\"46\""));
    }
}
