/*
 * Endpoint that prints the rss_appstore configuration value as is, with no further processing.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/appstore"})
public class appstore extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {

        super.request(req);
        req.print(req.getParams("rss_appstore"));
    }
}
