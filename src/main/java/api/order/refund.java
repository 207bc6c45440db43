/*
 * Mapped to /api/order/detail/refund; it runs only the base ServletRequestHelper handling and
 * writes no output of its own.
 */
package api.order;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/order/detail/refund")
public class refund extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
    }
}
