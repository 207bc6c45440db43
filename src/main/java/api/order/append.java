/*
 * Creates an order and its detail lines from two JSON request parameters. The details array is
 * parsed into string maps and validated, and each line gets computed totals. The OrderList row is
 * then inserted, and its generated autoid becomes the orderid of every OrderDetailList row
 * inserted after it. Validation failures throw exceptions whose messages are numeric codes.
 */
package api.order;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.JsonExtend;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Order.OrderDetailList;
import ObsaLin.MySql.Order.OrderList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/order/append")
public class append extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        // A non-empty myid is required before any parsing happens.
        if(req.get("myid").isEmpty()) throw new Exception("997");

        ArrayList<HashMap<String,String>> details=new ArrayList<>();

        // details must be a JSON array holding at least one object.
        JsonArray array = new JsonParser().parse(req.get("details")).getAsJsonArray();
        if(array.size()<1) throw new Exception("221");
        for (JsonElement arr : array) {
            JsonObject json = arr.getAsJsonObject();
            HashMap<String,String> map=new HashMap<>();
            // Each value goes through getAsString, so detail fields must be JSON primitives; every
            // value is stored as text.
            for (String key: json.keySet()) {
                map.put(key,json.get(key).getAsString());
            }
            details.add(map);
        }

        BigDecimal sumamount=BigDecimal.ZERO ;
        BigDecimal totalintegral=BigDecimal.ZERO;
        BigDecimal discountsum=BigDecimal.ZERO;
        BigDecimal sumtotalprice=BigDecimal.ZERO;
        BigDecimal sumpayamount=BigDecimal.ZERO;
        for (HashMap<String,String> detail : details) {
            String tmpstr = detail.get("amount");
            // amount must be a positive integer without leading zeros: "3" passes, "0" and "03"
            // fail.
            if (tmpstr == null || !tmpstr.matches("[1-9]\\d*"))
                throw new Exception("225");
            BigDecimal amount = new BigDecimal(tmpstr);
            sumamount=sumamount.add(amount);

            tmpstr = detail.get("unitprice");
            // unitprice is digits with either no decimals or exactly two: "12" and "12.50" pass,
            // "12.5" fails.
            if (tmpstr == null || !tmpstr.matches("\\d+(\\.\\d{2})?"))
                throw new Exception("202");
            BigDecimal unitprice = new BigDecimal(tmpstr);

            // discountsum and totalintegral stay zero in this loop, so payamount equals
            // totalprice; for amount 3 and unitprice 12.50 both are 37.50, and the order sums grow
            // by that much.
            BigDecimal totalprice = unitprice.multiply(amount);
            BigDecimal payamount = totalprice.subtract(discountsum);

            detail.put("totalintegral",String.valueOf(totalintegral));

            detail.put("totalprice",String.valueOf(totalprice));
            detail.put("payamount",String.valueOf(payamount));

            sumtotalprice=sumtotalprice.add(totalprice);
            sumpayamount=sumpayamount.add(payamount);
        }

        OrderList entity = new OrderList(req.pageContext);
        // The order's fields come from the order parameter, minus id, state, payid, channelid,
        // balance and integral; the totals computed above are set after that.
        entity.keyvalue(JsonExtend.toDict(req.get("order"))).remove(new String[]{"id", "state", "payid", "channelid", "balance", "integral"});
        entity.keyvalue("myid", req.get("myid"));
        entity.keyvalue("totalprice",sumtotalprice);
        entity.keyvalue("discountsum",discountsum);
        entity.keyvalue("fee",sumpayamount);
        entity.keyvalue("amount",sumamount);
        entity.keyvalue("divideinfo", req.get("divideinfo"));
        entity.timestamp();
        entity.append().submit();

        // autoid is read after submit, the insert that produced it; the same value links each
        // detail row below.
        entity.keyvalue("orderid", entity.autoid);

        OrderDetailList detailList=new OrderDetailList(req.pageContext);
        // detailList is reused for each line, and orderid is set after the line's own keys so the
        // new order's id is the one that goes in.
        for (HashMap<String,String> detail : details) {
            detailList.keyvalue(detail);
            detailList.keyvalue("orderid",entity.autoid);
            detailList.append().submit();
        }

        req.print(entity.toJson());
    }
}
