/*
 * Signature-verifying endpoint at /api/area/list whose handler only runs the base request step and
 * adds nothing.
 */
package api.area;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/area/list" })
public class list extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
    }

}
