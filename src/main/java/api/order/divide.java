/*
 * Splits one order detail line into OrderDivideList rows. It needs detailid and myid in rsswhere
 * and a detail whose divideinfo is still null. It stores the raw divideinfo array on the detail,
 * then inserts one divide row per array element, tagged with the detail's orderid, moduleid and
 * detailid. Nothing is printed.
 */
package api.order;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Order.OrderDetailList;
import ObsaLin.MySql.Order.OrderDivideList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/order/detail/divide")
public class divide extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        req.getRssWhere();
        // getRssWhere fills rsswhere, so it must run before these checks.
        if(req.rsswhere.get("detailid").isEmpty()||req.rsswhere.get("myid").isEmpty()) throw new Exception("220");

        OrderDetailList detail=new OrderDetailList(req.pageContext);
        // Requiring divideinfo to be null means a detail can be divided only once; a second call
        // throws 254.
        if(!detail.select("orderid,moduleid").where("id=? and divideinfo is null", new String[]{req.rsswhere.get("detailid")}).get_first_rows())
            throw new Exception("254");

        String divideinfo= req.get("divideinfo");
        if(divideinfo.isEmpty()) throw new Exception("255");

        // The text is parsed before the update, so a value that is not a JSON array throws before
        // anything is stored.
        JsonArray jarr=new JsonParser().parse(divideinfo).getAsJsonArray();
        detail.keyvalue("divideinfo",divideinfo);
        detail.update().where("id=?",new String[]{ req.rsswhere.get("detailid")}).submit();

        OrderDivideList divide=new OrderDivideList(req.pageContext);
        divide.timestamp();

        // The element's own keys are set first and the orderid, moduleid and detailid from the
        // detail row after them, so those three always come from the detail.
        for (JsonElement jsonElement:jarr) {
            divide.keyvalue(jsonElement.getAsJsonObject());
            divide.keyvalue("orderid",detail.get("orderid"));
            divide.keyvalue("moduleid",detail.get("moduleid"));
            divide.keyvalue("detailid",req.rsswhere.get("detailid"));
            divide.append().submit();
        }
    }
}
