/*
 * Page reached when the buyer cancels payment: it always prints the script that calls the parent
 * window's WelviTia.onPay when present, with no order lookup.
 */
package WelviTia;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/quit")
public class quit extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        req.print("<script type='text/javascript'>var pt = window.parent; if (pt && pt.WelviTia) { pt.WelviTia.onPay(); }</script>");
    }
}
