/*
 * Cancels an order by setting its state to 20, matching both id and myid, and records an order
 * event only when a row was actually updated; it prints the entity as JSON.
 */
package api.order;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Order.OrderEventList;
import ObsaLin.MySql.Order.OrderList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/order/cancel")
public class cancel extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        OrderList entity = new OrderList(req.pageContext);
        //-- 20已取消
        entity.keyvalue("state", "20");
        // submit returns the number of updated rows; zero means no order with this id belongs to
        // this myid, so no event is written.
        if (entity.update().where("id=? and myid=?", new String[] { req.get("id"),req.get("myid")}).submit() > 0) {
            OrderEventList.event(req.servletContext,"20", req.get("id"), req.get("myid"), "订单取消");
        }

        req.print(entity.toJson());
    }
}
