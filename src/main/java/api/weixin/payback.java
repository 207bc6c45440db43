/*
 * Maps /api/weixin/pay/back to a handler that runs only the base class request and writes nothing
 * further itself.
 */
package api.weixin;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/pay/back")
public class payback extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
    }
}
