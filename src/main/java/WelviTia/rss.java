/*
 * Redirects the client to the address configured under rss_urlschema; no request parameter is
 * used.
 */
package WelviTia;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/rss")
public class rss extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        req.response.sendRedirect(req.getParams("rss_urlschema"));
    }
}
