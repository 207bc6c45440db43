/*
 * Checks creating, showing, cancelling, receiving and dividing orders, and every channel of
 * /api/pay/order. It also holds the helpers FundTest imports. user inserts a fresh account, order
 * posts details built by line and returns the orderid, pay posts a form to /api/pay/order, and
 * paid follows the Location of a pay answer so that the payment is recorded. Answers are read
 * field by field with f or matched as text.
 */
package site;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;
import static site.Site.*;

import java.net.URLDecoder;
import java.net.http.HttpResponse;
import java.security.Signature;
import java.util.Base64;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

/** Orders and /api/pay/order. */
class OrderTest {
    /**
     * Starts each run from the clock's last five digits times 1000; 12345 gives 66612345000, so
     * reruns seldom collide. user raises it before every insert.
     */
    static long account = 66600000000L + System.currentTimeMillis() % 100000 * 1000;

    static String user() throws Exception {
        sql("insert into user_list (account) values (" + ++account + ")");
        return value("select myid from user_list where account=" + account);
    }

    static String line(Object module, Object relation, String price) {
        // The amount is always 1, so each line's total price equals its unit price.
        return "{\"moduleid\":\"" + module + "\",\"relationid\":\"" + relation + "\",\"amount\":\"1\",\"unitprice\":\"" + price + "\"}";
    }

    static String order(String me, String divideinfo, String... lines) throws Exception {
        return f(signed("/api/order/append", "myid", me, "divideinfo", divideinfo, "details", "[" + String.join(",", lines) + "]"), "orderid");
    }

    static HttpResponse<String> pay(String me, String order, String channel) throws Exception {
        return send("/api/pay/order", form(false, "myid", me, "orderid", order, "channelid", channel));
    }

    /** An order paid through the redirect /api/pay/order answers for channel 5, 6, 7, 11 or 12. */
    static String paid(String me, String channel, String divideinfo, String... lines) throws Exception {
        String o = order(me, divideinfo, lines);
        get(pay(me, o, channel).headers().firstValue("Location").get().replace(base, ""));
        return o;
    }

    static String state(String o) throws Exception { return value("select state from order_list where id=" + o); }

    @Test
    void orderIsMadeShownCancelledAndReceived() throws Exception {
        String me = user();
        // The order's state and payid fields don't stick: the order starts at state 0 with a null
        // payid, and only the name is taken.
        String made = signed("/api/order/append", "myid", me, "order", "{\"name\":\"two\",\"state\":\"1\",\"payid\":\"p\"}", "details",
                "[" + line(0, 0, "2.50") + ",{\"amount\":\"2\",\"unitprice\":\"1.25\"}]");
        // The second line is 2 × 1.25 = 2.50, so the fee is 5.00 and the amount is 1 + 2 = 3.
        assertEquals("two 5.00 3", f(made, "name") + " " + f(made, "fee") + " " + f(made, "amount"));
        String o = f(made, "orderid");
        assertEquals("0 null", state(o) + " " + value("select payid from order_list where id=" + o));
        String shown = signed("/api/order/details", "id", o, "myid", me);
        assertTrue(shown.matches("\\{\"detailitem\":\\[\\{.*\"totalprice\":\"2.50\".*},\\{.*\"totalprice\":\"2.50\".*}],\"addrdata\":\\{},"
                + "\"eventitem\":\\[\\{\"classifyid\":\"0\",\"remark\":\"创建订单\",\"shijian\":\"\\d+\"}],.*\"fee\":\"5.00\".*"), shown);
        // Another user's myid gets an empty answer.
        assertEquals("", signed("/api/order/details", "id", o, "myid", user()));
        signed("/api/order/cancel", "id", o, "myid", me);
        // Cancelling sets state 20.
        assertEquals("20", state(o));
        String other = order(me, "", line(0, 0, "1.00").replace("}", ",\"orderid\":\"" + o + "\"}"));
        // A detail that names order o still lands under the new order: o keeps 2 details and other
        // has 1.
        assertEquals("2 1", value("select count(*) from order_detail_list where orderid=" + o) + " " + value("select count(*) from order_detail_list where orderid=" + other));
        signed("/api/order/receipt", "id", other, "myid", me);
        // Receipt sets state 19.
        assertEquals("19", state(other));
        // Events 0 (created) and 20 (cancelled) are kept for o.
        assertEquals("[0, 20]", column("select classifyid from order_event_list where orderid=" + o).toString());
        // A missing myid answers 997; an unsigned post answers 998.
        assertEquals("{\"rsscode\":\"997\"}", signed("/api/order/append", "details", "[]"));
        assertEquals("{\"rsscode\":\"998\"}", post("/api/order/append", "myid", me, "details", "[" + line(0, 0, "1.00") + "]"));
        // Empty details give 221, an amount of 0 gives 225, and a unit price of 1.5 gives 202.
        for (String[] bad : new String[][]{{"[]", "221"}, {"[{\"amount\":\"0\",\"unitprice\":\"1\"}]", "225"}, {"[{\"amount\":\"1\",\"unitprice\":\"1.5\"}]", "202"}})
            assertEquals("{\"rsscode\":\"" + bad[1] + "\"}", signed("/api/order/append", "myid", me, "details", bad[0]));
    }

    @Test
    void divideSharesTheDetailItNamesOnce() throws Exception {
        String me = user(), friend = user();
        String o = order(me, "", line(0, 0, "1.00"), line(1, 5, "4.00"));
        // The highest detail id is the second line, module 1.
        String detail = value("select max(id) from order_detail_list where orderid=" + o);
        String where = "{\"detailid\":\"" + detail + "\",\"myid\":\"" + me + "\"}", share = "[{\"myid\":\"" + friend + "\",\"fee\":\"1.20\",\"orderid\":\"1\",\"moduleid\":\"9\",\"detailid\":\"1\"}]";
        assertEquals("{\"rsscode\":\"998\"}", post("/api/order/detail/divide", "rsswhere", where, "divideinfo", share));
        // Success answers an empty body; the orderid, moduleid and detailid inside the share are
        // replaced by the real detail's values, as the next line shows.
        assertEquals("", signed("/api/order/detail/divide", "rsswhere", where, "divideinfo", share));
        assertEquals(o + " 1 " + detail + " 1.20", value("select concat_ws(' ',orderid,moduleid,detailid,fee) from order_divide_list where myid=" + friend));
        assertEquals("1.20", value("select balance from user_list where myid=" + friend));
        assertEquals("1", value("select count(divideinfo) from order_detail_list where orderid=" + o));
        // Dividing the same detail again gives 254, a missing rsswhere gives 220, and the module 0
        // detail just before it gives 255.
        assertEquals("{\"rsscode\":\"254\"}", signed("/api/order/detail/divide", "rsswhere", where, "divideinfo", share));
        assertEquals("{\"rsscode\":\"220\"}", signed("/api/order/detail/divide", "divideinfo", share));
        assertEquals("{\"rsscode\":\"255\"}", signed("/api/order/detail/divide", "rsswhere", where.replace(detail, String.valueOf(Long.parseLong(detail) - 1))));
    }

    @Test
    void payOrderAnswersEveryChannel() throws Exception {
        String me = user(), o = order(me, "", line(0, 0, "3.00"));
        for (String ch : new String[]{"1", "3", "8"}) {
            String url = f(pay(me, o, ch).body(), "data");
            // The TreeMap keeps the keys sorted, since the signed string joins the parameters in
            // name order without sign.
            TreeMap<String, String> q = new TreeMap<>();
            for (String kv : url.substring(url.indexOf('?') + 1).split("&"))
                q.put(kv.split("=")[0], URLDecoder.decode(kv.split("=")[1], UTF_8));
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initVerify(alipay.getPublic());
            byte[] sign = Base64.getDecoder().decode(q.remove("sign"));
            rsa.update(String.join("&", q.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList()).getBytes(UTF_8));
            assertTrue(rsa.verify(sign));
            // Channel 3 uses the page pay method; channels 1 and 8 use the wap one.
            assertEquals(ch.equals("3") ? "alipay.trade.page.pay" : "alipay.trade.wap.pay", q.get("method"));
            assertEquals("rss" + o + " 3.00", f(q.get("biz_content"), "out_trade_no") + " " + f(q.get("biz_content"), "total_amount"));
        }
        // Channel 2 without an openid answers 250; with one it answers a prepay package.
        assertEquals("{\"rsscode\":\"250\"}", pay(me, o, "2").body());
        String inner = send("/api/pay/order", form(false, "myid", me, "orderid", o, "channelid", "2", "openid", "oUser")).body();
        assertTrue(f(inner, "package").matches("prepay_id=wx\\d{14}\\w{20}") && f(inner, "orderid").equals(o), inner);
        for (String ch : new String[]{"4", "9"}) {
            String h5 = pay(me, o, ch).body();
            // Channels 4 and 9 answer a mweb_url that ends with their prepay_id.
            assertEquals(f(h5, "prepay_id") + o, f(h5, "mweb_url").replaceAll(".*prepay_id=", "") + f(h5, "orderid"));
        }
        // The new user's balance can't pay the 3.00 order on channel 6, so it answers 113.
        assertEquals("{\"rsscode\":\"113\"}", pay(me, o, "6").body());
        sql("update user_list set currencytoken=299 where myid=" + me);
        // 299 tokens fall one short of the 300 that 3.00 needs, so channel 11 answers 130.
        assertEquals("{\"rsscode\":\"130\"}", pay(me, o, "11").body());
        assertEquals("{\"rsscode\":\"124\"}", pay(me, o, "13").body());
        for (String ch : new String[]{"5", "7", "12"})
            assertTrue(pay(me, o, ch).headers().firstValue("Location").get().matches(".*/api/pay/notity\\?rssorderid=" + o + "&flowid=\\d+"));
        // A missing myid gives 997, a missing orderid 300, and another user's order 125.
        assertEquals("{\"rsscode\":\"997\"}", pay("", o, "5").body());
        assertEquals("{\"rsscode\":\"300\"}", pay(me, "", "5").body());
        assertEquals("{\"rsscode\":\"125\"}", pay(user(), o, "5").body());
        assertEquals("0", state(o));
        paid(me, "5", "", line(0, 0, "1.00"));
        // A paid order also answers 125.
        assertEquals("{\"rsscode\":\"125\"}", pay(me, value("select max(id) from order_list where myid=" + me), "5").body());
    }

    @Test
    void payPagesAnswer() throws Exception {
        String me = user(), o = order(me, "", line(0, 0, "1.00")), script = "<script type='text/javascript'>var pt = window.parent; if (pt && pt.WelviTia) { pt.WelviTia.onPay(); }</script>";
        pay(me, o, "3");
        // back answers the script after channel 3 and an empty body after channel 1.
        assertEquals(script, post("/api/pay/back", "out_trade_no", "rss" + o));
        pay(me, o, "1");
        assertEquals("", post("/api/pay/back", "out_trade_no", "rss" + o));
        // verify answers the order state before and after the channel 5 redirect is followed.
        assertEquals("{\"state\":\"0\"}", signed("/api/pay/verify", "orderid", o));
        get(pay(me, o, "5").headers().firstValue("Location").get().replace(base, ""));
        assertEquals("{\"state\":\"1\"}", signed("/api/pay/verify", "orderid", o));
        assertEquals(script, get("/api/pay/quit"));
        assertEquals("rssapp://", send("/api/pay/rss", "").headers().firstValue("Location").get());
        // The URL is put inside a script string with ' escaped as \' and < as \x3c; a javascript:
        // URL produces no location line.
        assertEquals("<script type='text/javascript'>location.href='https://w/?a=\\'\\x3c'</script>", post("/api/pay/weixinh5", "mweb_url", "https://w/?a='<"));
        assertFalse(post("/api/pay/weixinh5", "mweb_url", "javascript:alert(1)").contains("location"));
    }
}
