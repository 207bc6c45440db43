/*
 * Minimal HTTP client over HttpURLConnection. Get and Post open a connection with a 10-second
 * connect timeout and a 30-second read timeout. Post sends the body as UTF-8 with a form or XML
 * content type. Both read the whole response as UTF-8 text, including 4xx and 5xx bodies, which
 * callers receive as ordinary strings rather than as exceptions.
 */
package ObsaLin.Core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * http 请求
 */
public class HttpExtend {

    public enum texttype {
        /**
         * Each constant carries the MIME type that Post puts before ";charset=UTF-8".
         */
        form("application/x-www-form-urlencoded"), xml("text/xml");
        private final String value;
        private texttype(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public static String Get(String url) throws IOException {
        return read(open(url));
    }

    public static String Post(String url, String data, texttype type) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", type.getValue() + ";charset=UTF-8");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(data.getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // getInputStream throws for status 400 and above, so those bodies come from
        // getErrorStream, which can be null when the server sent no body; that case yields "".
        InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        return is == null ? "" : parseStream(is).toString();
    }

    public static StringBuilder parseStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            char[] buf = new char[4096];
            int len;
            // The loop ends at end of stream, where read returns -1; 4096 characters is only the
            // chunk size, not a limit on the body.
            while ((len = br.read(buf)) > 0) {
                sb.append(buf, 0, len);
            }
        }
        return sb;
    }
}
