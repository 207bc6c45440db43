/*
 * A servlet at /api/qq/login whose handling is only the inherited ServletRequestHelper request.
 */
package api.qq;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/qq/login"})
public class login extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
    }
}
