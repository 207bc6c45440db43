/*
 * Returns one order of the given myid together with its detail lines, its address row and its
 * event history, merged into a single JSON object. If no matching order is found, nothing is
 * printed.
 */
package api.order;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Order.OrderDetailList;
import ObsaLin.MySql.Order.OrderEventList;
import ObsaLin.MySql.Order.OrderList;
import ObsaLin.MySql.User.UserAddrList;

import java.util.ArrayList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/order/details")
public class details extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        OrderList entity = new OrderList(req.pageContext);
        // Matching on both id and myid keeps other users' orders out; the related lookups below
        // run only for a found order.
        if(entity.select().where("id=? and myid=?", new String[] { req.get("id"),req.get("myid")}).get_first_rows())
        {
            ArrayList<String> json=new ArrayList<>();

            OrderDetailList detail=new OrderDetailList(req.pageContext);
            detail.select().where("orderid=?",new String[]{ req.get("id") }).query();
            json.add("\"detailitem\":"+detail.toKeyValue());

            UserAddrList addr=new UserAddrList(req.pageContext);
            // The address is chosen by the order's own addrid column, not by a request parameter.
            addr.select().where("id=?",new String[]{ entity.get("addrid")}).get_first_rows();
            json.add("\"addrdata\":"+addr.toJson());

            OrderEventList event=new OrderEventList(req.pageContext);
            event.select("classifyid,remark,shijian").where("orderid=?",new String[]{ req.get("id") }).query();
            json.add("\"eventitem\":"+event.toKeyValue());

            // substring(1) drops the leading brace of the order JSON so its fields join the same
            // object: parts "detailitem":[...] and an order {"id":5} give
            // {"detailitem":[...],"id":5}.
            req.print("{"+String.join(",",json)+","+entity.toJson().substring(1));
        }
    }
}
