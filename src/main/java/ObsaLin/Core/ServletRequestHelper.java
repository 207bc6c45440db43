/*
 * Base servlet for the API endpoints. service handles every HTTP method: it sets UTF-8 on the
 * request and response, builds a JSP PageContext, and passes an HttpRequestHelper to the
 * overridable request hook. Subclasses override request and call super first so parameters are
 * loaded. Any exception from the hook becomes a JSON reply whose rsscode is the exception message.
 */
package ObsaLin.Core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/**
 * 接口基类：GET、POST 都交给 request(req)，抛出的异常以 {"rsscode":"信息"} 返回
 */
public class ServletRequestHelper extends HttpServlet {

    protected void request(HttpRequestHelper req) throws Exception {
        req.request();
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // This must run before any parameter is read, or the body is decoded with the container's
        // default encoding.
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        JspFactory factory = JspFactory.getDefaultFactory();
        // Arguments: no error page, a session is required, an 8 KB buffer, and autoflush on.
        PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
        try {
            HttpRequestHelper req = new HttpRequestHelper(pageContext);
            try {
                request(req);
            } catch (Exception ex) {
                req.print(new DictionaryExtend().keyvalue("rsscode", ex.getMessage()).toJson());
            }
        } finally {
            // Releasing in finally returns the PageContext to the factory even when writing the
            // error reply throws.
            factory.releasePageContext(pageContext);
        }
    }
}
