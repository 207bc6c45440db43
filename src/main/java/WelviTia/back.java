/*
 * Handles the browser's return after payment. It strips the prefix from out_trade_no, loads that
 * order and marks the loaded entity with adapter=onPay. For most channels it prints a script that
 * notifies the parent frame; an unknown id prints nothing.
 */
package WelviTia;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.Order.OrderList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/back")
public class back extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        //region 客户端转跳进来，再转跳
        OrderList order = new OrderList(req.pageContext);
        String orderid = "";
        if (req.has("out_trade_no")) {
            // order sends the gateway the id with rssprefix in front, so the prefix is removed to
            // get the stored id; replace drops every occurrence, not only a leading one.
            orderid = req.get("out_trade_no").replace(req.rssprefix, "");
        }
        if (order.select().where("id=?", new String[]{orderid}).get_first_rows()) {
            String deviceid = order.get("deviceid");
            switch (deviceid) {
                default:
                    order.keyvalue("adapter", "onPay");
                    // Channels 1 and 4 print nothing; every other channel gets the script that
                    // calls the parent window's WelviTia.onPay if it exists.
                    switch (order.get("channelid")) {
                        case "1":
                        case "4":
                            break;
                        default:
                            req.print("<script type='text/javascript'>var pt = window.parent; if (pt && pt.WelviTia) { pt.WelviTia.onPay(); }</script>");
                            break;
                    }
                    break;
            }
        }
        //endregion
    }
}
