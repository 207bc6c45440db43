/*
 * Records an exception in two tables. A row in rss_err_log_list holds the user id, request URI and
 * message. A row in rss_err_log_trace_list holds the full stack trace and is linked to the first
 * row by its generated id.
 */
package ObsaLin.Core;

import ObsaLin.MySql.RssErrLogList;
import ObsaLin.MySql.RssErrLogTraceList;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * 错误日志：rss_err_log_list 记错误，rss_err_log_trace_list 记堆栈
 */
public class RssLog {

    public static void log(HttpServletRequest request, Exception ex, String myid) {
        try {
            RssErrLogList log = new RssErrLogList(request.getServletContext());
            log.keyvalue("myid", myid).keyvalue("url", request.getRequestURI()).keyvalue("message", ex.getMessage()).timestamp();
            log.append().submit();
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            RssErrLogTraceList tracelog = new RssErrLogTraceList(request.getServletContext());
            // autoid is set by the submit of the preceding insert, so the trace row must be
            // written after it.
            tracelog.keyvalue("logid", log.autoid).keyvalue("trace", trace.toString());
            tracelog.append().submit();
        } catch (Exception e) {
            // If logging fails, that failure is attached to the original exception and both go to
            // the container log, so no Exception escapes this method.
            ex.addSuppressed(e);
            request.getServletContext().log("RssLog", ex);
        }
    }
}
