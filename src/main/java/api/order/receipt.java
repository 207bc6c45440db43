/*
 * Sets an order's state to 19, matching id and myid, records a state-19 order event with a fixed
 * remark and prints the entity as JSON.
 */
package api.order;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Order.OrderEventList;
import ObsaLin.MySql.Order.OrderList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/order/receipt")
public class receipt extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        OrderList entity = new OrderList(req.pageContext);
        entity.keyvalue("state", "19");
        entity.update().where("id=? and myid=?", new String[] { req.get("id"),req.get("myid")}).submit();

        // Unlike cancel, the event is written whether or not the update matched a row.
        OrderEventList.event(req.servletContext,"19", req.get("id"), req.get("myid"), "确认收货");

        req.print(entity.toJson());
    }
}
