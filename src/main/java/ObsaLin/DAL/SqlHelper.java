/*
 * Table access built on the dictionary: map entries are column values for writes, and rows read
 * back land in result and, through get_first_rows or for_in_rows, in the map. Reads start with
 * select, or with where alone, and add where clauses whose ? marks bind values in call order
 * before query. Writes start with append, update or delete, may add where and columnvalue, then
 * submit. submit writes only keys that are columns of the table, runs the statement and calls the
 * hooks. Each statement opens its own connection from the rss_db_* context parameters, and builder
 * state is per instance.
 */
package ObsaLin.DAL;

import ObsaLin.Core.DateTimeExtend;
import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.JsonExtend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * MySQL 数据访问：字典里的值即要写入的列值，读出的行也放进字典
 */
public class SqlHelper extends DictionaryExtend {

    static {
        try {
            // Loads the MySQL JDBC driver once, on the class's first use; a missing driver fails
            // class initialisation instead of each query.
            Class.forName("com.mysql.cj.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public PageContext pageContext;
    public ServletContext servletContext;
    public HttpServletRequest request;
    public HttpServletResponse response;
    public String tablename;
    /**
     * Statement text built so far; select and where write it, and action resets it to "".
     */
    public String sql = "";
    /**
     * Rows of the last query, each mapping a column label to its value as text.
     */
    public List<Map<String, String>> result = new ArrayList<>();
    /**
     * Generated key of the last insert, or 0 when none came back.
     */
    public long autoid;

    /**
     * Values for where placeholders in the order they were added; submit binds them after the
     * column values.
     */
    private final List<String> params = new ArrayList<>();
    /**
     * Raw SQL expressions by column, added by columnvalue and cleared after each submit.
     */
    private final Map<String, String> columnvalues = new LinkedHashMap<>();
    /**
     * Decides whether the next where adds " where" or " and".
     */
    private boolean haswhere;
    /**
     * Pending write: "insert", "update", "delete", or "" when there is none.
     */
    private String action = "";
    /**
     * Cursor into result for for_in_rows.
     */
    private int rowindex;

    public SqlHelper(PageContext pageContext, String tablename) {
        // Delegates first so servletContext and tablename are set, then keeps the page objects;
        // only this form gives request() a request and createclassifyjson a page context.
        this(pageContext.getServletContext(), tablename);
        this.pageContext = pageContext;
        this.request = (HttpServletRequest) pageContext.getRequest();
        this.response = (HttpServletResponse) pageContext.getResponse();
    }

    public SqlHelper(ServletContext servletContext, String tablename) {
        this.servletContext = servletContext;
        this.tablename = tablename;
    }

    private Connection connection() throws Exception {
        // Opens a new connection on each call; callers close it with try-with-resources.
        return DriverManager.getConnection(servletContext.getInitParameter("rss_db_url"),
                servletContext.getInitParameter("rss_db_username"), servletContext.getInitParameter("rss_db_pwd"));
    }

    //region 表结构
    public void create() throws Exception {
    }

    public void create(String cols) throws Exception {
        create(cols, "");
    }

    public void create(String cols, String remark) throws Exception {
        // Table options are fixed to InnoDB and utf8mb4, with remark as the table comment; cols is
        // inserted as written.
        execute("create table if not exists `" + tablename + "` (" + cols + ") engine=InnoDB default charset=utf8mb4 comment='" + remark + "'");
    }

    public void createview(String select) throws Exception {
        if (select.isEmpty()) return; // CreatePlug.createslide 只建表，不建视图
        // "create or replace" lets the view's select be redefined on each run.
        execute("create or replace view `" + tablename + "` as " + select);
    }

    /**
     * 分类表的通用结构
     */
    public void createclassify(String remark) throws Exception {
        // Shared layout for classify tables: marker and querykey are unique, so no two rows share
        // a non-null value, and rank and pid are indexed.
        create("`id` smallint(5) unsigned not null auto_increment comment '自动编号',"
                + "`name` varchar(255) default null comment '名称',"
                + "`pid` int(10) unsigned default '0' comment '父级id',"
                + "`ico` varchar(255) default 'write.png' comment '图标地址',"
                + "`rank` smallint(5) unsigned default '0',"
                + "`marker` varchar(255) default null comment '标识',"
                + "`querykey` bigint(20) default null comment '查询key',"
                + "primary key (`id`),"
                + "unique key `marker` (`marker`),"
                + "unique key `querykey` (`querykey`),"
                + "key `rank` (`rank`),"
                + "key `pid` (`pid`)", remark);
    }

    public void alter(String text) throws Exception {
        execute("alter table `" + tablename + "` " + text);
    }

    public void drop() throws Exception {
        execute("drop table if exists `" + tablename + "`");
    }

    public void getTables() throws Exception {
        // select() clears placeholders and flags before sql is replaced, so an earlier where does
        // not carry into the status query; result then holds one row per table.
        select();
        sql = "show table status";
        query();
    }

    public void getSchema() throws Exception {
        select();
        // result then holds one row per column, with labels such as Field and Type.
        sql = "show columns from `" + tablename + "`";
        query();
    }

    private void execute(String ddl) throws Exception {
        try (Connection conn = connection(); Statement st = conn.createStatement()) {
            st.execute(ddl);
        }
    }

    /**
     * 表的列名与类型
     */
    private Map<String, String> columns() throws Exception {
        Map<String, String> columns = new LinkedHashMap<>();
        // Reads the live schema on each call; Type is lowercased so submit's prefix check on "bit"
        // matches a column type such as "BIT(1)".
        for (Map<String, String> row : read("show columns from `" + tablename + "`", new ArrayList<>())) {
            columns.put(row.get("Field"), row.get("Type").toLowerCase());
        }
        return columns;
    }
    //endregion

    //region 查询
    @Override
    public SqlHelper keyvalue(String key, Object value) {
        // The override only narrows the return type, so chained calls keep SqlHelper's methods.
        super.keyvalue(key, value);
        return this;
    }

    public SqlHelper select() {
        return select("*");
    }

    public SqlHelper select(String cols) {
        // cols is inserted as written, and the table name is backquoted.
        sql = "select " + cols + " from `" + tablename + "`";
        // Starting a select clears placeholders, the where flag and any pending write.
        params.clear();
        haswhere = false;
        action = "";
        return this;
    }

    /**
     * 未开始语句时从 select * 开始
     */
    public SqlHelper where(String text, String... values) {
        // A select starts here only when nothing is in progress; after append, update or delete,
        // sql is "" but action is set, so the clause builds on "" and submit appends it to the
        // write.
        if (sql.isEmpty() && action.isEmpty()) {
            select();
        }
        // Each condition is wrapped in parentheses: where("a=? or b=?", x, y).where("c=?", z)
        // gives " where (a=? or b=?) and (c=?)" with params x, y, z.
        sql += (haswhere ? " and (" : " where (") + text + ")";
        haswhere = true;
        for (String value : values) {
            params.add(value);
        }
        return this;
    }

    public SqlHelper orderby(String text) {
        // Appends directly to the statement, so it belongs after all where calls.
        sql += " order by " + text;
        return this;
    }

    public void query() throws Exception {
        result = read(sql, params);
        // Resets the cursor so for_in_rows starts at the first new row.
        rowindex = 0;
    }

    /**
     * 首行的列放进字典
     */
    public boolean get_first_rows() throws Exception {
        query();
        if (result.isEmpty()) {
            return false;
        }
        // Writes the first row into the map over existing keys; any other rows stay only in
        // result.
        super.keyvalue(result.get(0));
        return true;
    }

    /**
     * 按 col 倒序分页，页码 page 从1开始，每页 pagesize 条（默认10）
     */
    public void get_page_desc(String col) throws Exception {
        // page and pagesize come from the map, for example after request(); non-numeric text
        // throws NumberFormatException.
        int page = get("page").isEmpty() ? 1 : Integer.parseInt(get("page"));
        int pagesize = get("pagesize").isEmpty() ? 10 : Integer.parseInt(get("pagesize"));
        // col is inserted as written; page 3 with pagesize 20 gives "limit 40,20".
        orderby(col + " desc limit " + (page - 1) * pagesize + "," + pagesize);
        query();
    }

    /**
     * 逐行放进字典，到末尾返回 false 并从头开始
     */
    public boolean for_in_rows() {
        // Each true call loads the next row into the map, so a loop such as while (for_in_rows())
        // reads each row through get.
        if (rowindex < result.size()) {
            super.keyvalue(result.get(rowindex++));
            return true;
        }
        // Resetting at the end lets the same result be walked again.
        rowindex = 0;
        return false;
    }

    public String toKeyValue() {
        JsonArray json = new JsonArray();
        for (Map<String, String> row : result) {
            JsonObject obj = new JsonObject();
            // Every value is a string, so numbers come out quoted in the JSON.
            row.forEach(obj::addProperty);
            json.add(obj);
        }
        return json.toString();
    }

    public String toKeyValue(int k, int v) {
        return JsonExtend.toKeyValue(result, k, v);
    }

    private List<Map<String, String>> read(String text, List<String> values) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(text)) {
            for (int i = 0; i < values.size(); i++) {
                // Values bind as strings, in order, to the ? marks.
                ps.setString(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        // BIT columns are read as objects: a Boolean becomes "1" or "0", and a
                        // byte array is read as an unsigned big-endian number, so bytes 0x01 0x02
                        // give "258".
                        Object value = meta.getColumnType(i) == Types.BIT ? rs.getObject(i) : rs.getString(i);
                        if (value instanceof Boolean) {
                            value = (Boolean) value ? "1" : "0";
                        } else if (value instanceof byte[]) {
                            value = String.valueOf(new BigInteger(1, (byte[]) value));
                        }
                        // Labels honour column aliases, and SQL NULL becomes "", the same as an
                        // empty string.
                        row.put(meta.getColumnLabel(i), value == null ? "" : value.toString());
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }
    //endregion

    //region 写入
    /**
     * 列设为 SQL 表达式，如 balance-30.00
     */
    public SqlHelper columnvalue(String col, String expression) {
        // The expression goes into the statement as raw SQL, not as a bound value:
        // columnvalue("balance", "balance-30.00") gives `balance`=balance-30.00.
        columnvalues.put(col, expression);
        return this;
    }

    /**
     * 载入全部请求参数
     */
    public SqlHelper request() {
        // Instances built from only a servlet context have no request, so this call then changes
        // nothing.
        if (request != null) {
            keyvalue(request);
        }
        return this;
    }

    public SqlHelper timestamp() {
        // Stores the current Unix seconds under shijian, which is written only if the table has
        // that column.
        return keyvalue("shijian", DateTimeExtend.timestamp());
    }

    public SqlHelper append() {
        return action("insert");
    }

    public SqlHelper update() {
        return action("update");
    }

    public SqlHelper delete() {
        return action("delete");
    }

    private SqlHelper action(String name) {
        // Switching to a write clears the statement text and placeholders, so where calls made
        // afterwards build only the condition that submit appends.
        action = name;
        sql = "";
        params.clear();
        haswhere = false;
        return this;
    }

    /**
     * 执行 append/update/delete：只写本表有的列（delete 不写列），空字符串写 NULL，bit 列写 0/1；返回 where 选中的行数
     */
    public int submit() throws Exception {
        // delete writes no columns, so the schema lookup is skipped and every map key is left out.
        Map<String, String> columns = action.equals("delete") ? Map.of() : columns();
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, String> en : dict.entrySet()) {
            // Keys that are not columns of this table are skipped, so a map loaded from all
            // request parameters can be submitted as it is.
            String type = columns.get(en.getKey());
            if (type != null) {
                names.add("`" + en.getKey() + "`");
                // An empty string is written as SQL NULL; bit columns take 1 for "1" or "true" and
                // 0 for anything else, so "yes" writes 0.
                values.add(en.getValue().isEmpty() ? null
                        : type.startsWith("bit") ? (en.getValue().matches("1|true") ? 1 : 0) : en.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        switch (action) {
            case "insert":
                List<String> marks = new ArrayList<>();
                // Map values bind through ? marks in map order, and columnvalue expressions follow
                // as raw SQL, so their columns come last.
                names.forEach(name -> marks.add("?"));
                for (Map.Entry<String, String> en : columnvalues.entrySet()) {
                    names.add("`" + en.getKey() + "`");
                    marks.add(en.getValue());
                }
                text.append("insert into `").append(tablename).append("` (").append(String.join(",", names))
                        .append(") values (").append(String.join(",", marks)).append(")");
                break;
            case "update":
                List<String> sets = new ArrayList<>();
                names.forEach(name -> sets.add(name + "=?"));
                columnvalues.forEach((col, expression) -> sets.add("`" + col + "`=" + expression));
                // sql holds only the where clause built after update(); with no where call the
                // statement has no condition and applies to every row.
                text.append("update `").append(tablename).append("` set ").append(String.join(",", sets)).append(sql);
                break;
            case "delete":
                // As with update, an empty sql leaves the delete without a condition.
                text.append("delete from `").append(tablename).append("`").append(sql);
                break;
            default:
                throw new IllegalStateException("append、update 或 delete 之后才能 submit");
        }
        // Where values come after the column values, which matches their order in the statement
        // text.
        values.addAll(params);
        int count;
        try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(text.toString(), Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            count = ps.executeUpdate();
            if (action.equals("insert")) {
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    // Only insert sets autoid; update and delete leave the earlier value.
                    autoid = rs.next() ? rs.getLong(1) : 0;
                }
            }
        }
        String done = action;
        // Builder state is reset before the hooks run, so a hook can start a new statement on this
        // instance; the map is not cleared, so hooks still see the written values.
        columnvalues.clear();
        action("");
        // done keeps the action because action("") has cleared it; the default case is delete,
        // since any other value threw earlier.
        switch (done) {
            case "insert":
                onappend();
                break;
            case "update":
                onupdate();
                break;
            default:
                ondelete();
                break;
        }
        // onedit runs after every successful write, following the specific hook.
        onedit();
        return count;
    }

    /**
     * The hooks do nothing here and are meant for table classes to override; only onappend may
     * throw a checked exception.
     */
    public void onappend() throws Exception {
    }

    public void onupdate() {
    }

    public void ondelete() {
    }

    public void onedit() {
    }
    //endregion

    /**
     * 分类数据写入 data/&lt;tpath&gt;.js
     */
    public void createclassifyjson(String tpath) {
        try {
            // Replaces any pending statement with a select of id, name and pid over every row.
            select("id,name,pid").query();
            // The script defines window.dictdata if it is missing and sets dictdata[tpath] to an
            // object mapping each id to [id, name, pid]; FileExtend.Write turns both slash styles
            // into the platform separator.
            FileExtend.Write(DirectoryExtend.Root(pageContext.getRequest()) + "/data/" + tpath + ".js",
                    "if(!window.dictdata)\n var dictdata={};\ndictdata[\"" + tpath + "\"]=" + JsonExtend.toKeyArray(result, 0) + "\n");
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so callers see no error from this method.
            Logger.getLogger(SqlHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public SqlHelper getEntity(String id) throws Exception {
        // Starts a fresh select, so earlier builder state does not affect the lookup; when no row
        // matches, the map is unchanged and no error is raised.
        select().where("id=?", id).get_first_rows();
        return this;
    }
}
