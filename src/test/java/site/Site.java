package site;

import static ObsaLin.Core.Encrypt.Md532;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The site as its container runs it: a copy of the webapp under target/it/sys/build/web/ in embedded
 * Jetty, against the database rssweb_test, installed through /setup/webcore.
 */
public final class Site {
    public static final String KEY = "rss_local_prikey_2f8e5c";
    public static final String NAME = System.getProperty("site.db", "rssweb_test");
    public static final String DB = "jdbc:mysql://127.0.0.1:3306/" + NAME + "?characterEncoding=utf8&useSSL=false&allowPublicKeyRetrieval=true";
    public static final Path ROOT = Paths.get("target/it/sys/build/web").toAbsolutePath();
    public static KeyPair alipay;
    public static String base;
    private static Server server;
    private static final HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();

    /** What a test's admin page does with its PageContext. */
    public interface Page { String run(PageContext page) throws Exception; }
    private static Page page;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        for (String table : rows("select table_name from information_schema.tables where table_schema='" + NAME + "'"))
            jdbc("drop " + (rows("select table_type from information_schema.tables where table_schema='" + NAME + "' and table_name='" + table + "'").get(0).equals("VIEW") ? "view" : "table") + " `" + table + "`");
        copy(Paths.get("src/main/webapp"), ROOT);
        copy(Paths.get("target/classes"), ROOT.resolve("WEB-INF/classes"));
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        alipay = gen.generateKeyPair();
        Path webxml = ROOT.resolve("WEB-INF/web.xml");
        Files.writeString(webxml, Files.readString(webxml).replace("/rssweb?", "/" + NAME + "?")
                .replace("<param-name>alipay_prikey</param-name><param-value>", "<param-name>alipay_prikey</param-name><param-value>"
                        + Base64.getEncoder().encodeToString(alipay.getPrivate().getEncoded()))
                .replace("<param-name>alipay_pubkey</param-name><param-value>", "<param-name>alipay_pubkey</param-name><param-value>"
                        + Base64.getEncoder().encodeToString(alipay.getPublic().getEncoded())));
        JspFactory.setDefaultFactory(new JspFactoryImpl());
        Server server = new Server(0);
        WebAppContext ctx = new WebAppContext(ROOT.toString(), "/");
        ctx.setConfigurations(new Configuration[]{new WebInfConfiguration(), new WebXmlConfiguration(), new AnnotationConfiguration()});
        ctx.setParentLoaderPriority(true);
        ctx.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) {
                PageContext pc = JspFactory.getDefaultFactory().getPageContext(this, req, resp, null, true, 8192, true);
                try {
                    String answer = page.run(pc);
                    resp.setCharacterEncoding("UTF-8");
                    resp.getWriter().print(answer);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                } finally {
                    JspFactory.getDefaultFactory().releasePageContext(pc);
                }
            }
        }), "/test/page");
        server.setHandler(ctx);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        Site.server = server;
        String installed = get("/setup/webcore");
        if (!installed.isEmpty()) throw new IllegalStateException(installed);
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(dest);
                else Files.copy(f, dest, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** A field of a JSON object answer. */
    public static String f(String json, String key) {
        return JsonParser.parseString(json).getAsJsonObject().get(key).getAsString();
    }

    /** The form body of key, value pairs; signed adds sign as the README says. */
    public static String form(boolean signed, String... kv) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            sorted.put(kv[i], kv[i + 1]);
            parts.add(URLEncoder.encode(kv[i], StandardCharsets.UTF_8) + "=" + URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        if (signed) {
            StringBuilder q = new StringBuilder();
            sorted.forEach((k, v) -> q.append(q.length() == 0 ? "" : "&").append(k).append("=").append(v));
            parts.add("sign=" + Md532(q + "&key=" + KEY));
        }
        return String.join("&", parts);
    }

    public static HttpResponse<String> send(String path, String body, String... headers) throws Exception {
        start();
        HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded");
        if (headers.length > 0) rb.headers(headers);
        return client.send(rb.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A signed call, answered as text. */
    public static String signed(String path, String... kv) throws Exception {
        return send(path, form(true, kv)).body();
    }

    /** An unsigned call, answered as text. */
    public static String post(String path, String... kv) throws Exception {
        return send(path, form(false, kv)).body();
    }

    public static String get(String pathAndQuery) throws Exception {
        start();
        return client.send(HttpRequest.newBuilder(URI.create(base + pathAndQuery)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Runs action as a page of the site, with the cookies given; answers the response. */
    public static synchronized HttpResponse<String> page(Page action, String cookies) throws Exception {
        start();
        page = action;
        HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(base + "/test/page"));
        if (!cookies.isEmpty()) rb.header("Cookie", cookies);
        return client.send(rb.build(), HttpResponse.BodyHandlers.ofString());
    }

    public static void sql(String statement) throws Exception {
        start();
        jdbc(statement);
    }

    private static void jdbc(String statement) throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "rssweb", "rssweb_pwd"); Statement st = c.createStatement()) {
            st.execute(statement);
        }
    }

    /** The first column of every row, NULL as null. */
    public static List<String> column(String query) throws Exception {
        start();
        return rows(query);
    }

    private static List<String> rows(String query) throws Exception {
        List<String> values = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(DB, "rssweb", "rssweb_pwd"); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
            while (rs.next()) values.add(rs.getString(1));
        }
        return values;
    }

    /** The first column of the first row. */
    public static String value(String query) throws Exception {
        List<String> values = column(query);
        return values.isEmpty() ? null : values.get(0);
    }
}
