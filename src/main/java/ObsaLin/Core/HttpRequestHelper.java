/*
 * Per-request context for servlets: it wraps a PageContext, exposes the request, response and
 * servlet context, and is itself the parameter dictionary. The constructor reads the rss_prikey
 * and rss_prefix context parameters once. Request parameters are loaded only when request() is
 * called. The print methods write text, or the dictionary as JSON, to the response writer.
 */
package ObsaLin.Core;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * 请求上下文：请求参数字典、站点配置与输出
 */
public class HttpRequestHelper extends DictionaryExtend {

    public PageContext pageContext;
    public ServletContext servletContext;
    public HttpServletRequest request;
    public HttpServletResponse response;
    public String rssprikey;
    public String rssprefix;
    /**
     * Filled only by getRssWhere from the JSON in the rsswhere parameter, and empty otherwise.
     */
    public DictionaryExtend rsswhere = new DictionaryExtend();

    public HttpRequestHelper(PageContext pageContext) {
        this.pageContext = pageContext;
        this.servletContext = pageContext.getServletContext();
        this.request = (HttpServletRequest) pageContext.getRequest();
        this.response = (HttpServletResponse) pageContext.getResponse();
        this.rssprikey = getParams("rss_prikey");
        this.rssprefix = getParams("rss_prefix");
    }

    /**
     * 载入全部请求参数
     */
    public HttpRequestHelper request() {
        keyvalue(request);
        return this;
    }

    /**
     * 站点配置（web.xml 的 context-param）
     */
    public String getParams(String name) {
        String value = servletContext.getInitParameter(name);
        // Missing parameters become "", so callers need no null check.
        return value == null ? "" : value;
    }

    /**
     * 请求参数 rsswhere 中的 json 条件
     */
    public void getRssWhere() {
        rsswhere.parseJson(request.getParameter("rsswhere"));
    }

    public void print(String text) throws IOException {
        response.getWriter().print(text);
    }

    public void print() throws IOException {
        print(toJson());
    }

    public void rsscode() throws IOException {
        // Fixed success reply with code "0"; error replies instead carry the exception message as
        // rsscode.
        print("{\"rsscode\":\"0\"}");
    }
}
