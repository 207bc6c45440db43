/*
 * Maps /api/weibo/auth to a handler that runs only the base class request and adds no output of
 * its own.
 */
package api.weibo;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weibo/auth")
public class auth extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
    }
}
