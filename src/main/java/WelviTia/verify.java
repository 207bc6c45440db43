/*
 * Returns the state of the order named by orderid as JSON, after the SignVerifyRequestHelper base
 * handling in super.request.
 */
package WelviTia;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Order.OrderList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/verify")
public class verify extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        OrderList entity = new OrderList(req.pageContext);
        // The result of get_first_rows is not checked; the entity is printed either way.
        entity.select("state").where("id=?", new String[]{req.get("orderid")}).get_first_rows();
        req.print(entity.toJson());
    }
}
