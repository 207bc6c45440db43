/*
 * Sends payment notices to /api/pay/notity and checks the money they move. It compares
 * balance/frozen/available triples from funds, counts rows, and reads the recharge, capital-flow
 * and withdraw endpoints. Orders are made and paid with OrderTest's helpers. wechat posts an XML
 * notice signed by MD5 over its sorted fields plus a key, and alipayNotice signs its fields with
 * SHA256withRSA using the alipay key pair. Several tests repeat a notice, or send it from many
 * threads, and assert that the order is paid and credited once.
 */
package site;

import static ObsaLin.Core.Encrypt.Md532;
import static org.junit.jupiter.api.Assertions.*;
import static site.OrderTest.*;
import static site.Site.*;

import ObsaLin.MySql.Fund.CapitalFreezeList;
import ObsaLin.MySql.Fund.WithdrawList;
import ObsaLin.MySql.Order.OrderDiscountList;
import ObsaLin.MySql.Order.OrderDivideList;
import ObsaLin.MySql.Order.OrderRefundList;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.Test;

/** /api/pay/notity and the funds. */
class FundTest {
    /**
     * Notices signed with this key are accepted; one signed with another_key gets an empty answer.
     */
    static final String WEIXIN = "standin_weixin_key_0123456789abcd";

    /** balance/frozen/available of a user */
    static String funds(String me) throws Exception {
        // concat_ws joins the three columns, for example 10.00/4.00/6.00 once a 4.00 withdraw is
        // frozen out of 10.00.
        return value("select concat_ws('/',balance,frozencapital,availablefunds) from user_list where myid=" + me);
    }

    static String count(String table, String where) throws Exception { return value("select count(*) from " + table + " where " + where); }

    /** A WeChat notice: an XML body with its own Content-Type, signed with the merchant key given. */
    static String wechat(String order, String transaction, String fen, String key) throws Exception {
        // The fields are in name order, as they are joined for the MD5 sign; the regex then turns
        // each k=v into <k>v</k> for the XML body.
        String fields = "out_trade_no=rss" + order + "&result_code=SUCCESS&return_code=SUCCESS&total_fee=" + fen + "&transaction_id=" + transaction;
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "/api/pay/notity")).header("Content-Type", "text/xml")
                .POST(HttpRequest.BodyPublishers.ofString("<xml>" + fields.replaceAll("(\\w+)=([^&]*)&?", "<$1>$2</$1>") + "<sign>"
                        + Md532(fields + "&key=" + key).toUpperCase() + "</sign></xml>")).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Alipay's notice, signed with the key whose public half is alipay_pubkey. */
    static String alipayNotice(String order, String trade, String amount, String status) throws Exception {
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(alipay.getPrivate());
        // The signed string holds the four fields sorted by name, without sign and sign_type,
        // which are posted alongside.
        rsa.update(("out_trade_no=rss" + order + "&total_amount=" + amount + "&trade_no=" + trade + "&trade_status=" + status).getBytes(StandardCharsets.UTF_8));
        return post("/api/pay/notity", "out_trade_no", "rss" + order, "trade_no", trade, "total_amount", amount, "trade_status", status, "sign_type", "RSA2", "sign", Base64.getEncoder().encodeToString(rsa.sign()));
    }

    @Test
    void noticePaysRechargeAndTokensThatTheListsShow() throws Exception {
        // A module 0 line paid on channel 5 is a recharge; paid follows the redirect that records
        // the payment.
        String me = user(), o = paid(me, "5", "", line(0, 0, "10.00"));
        assertEquals("1", state(o));
        String recharge = value("select id from recharge_list where fee=10 and myid=" + me);
        // After a 10.00 recharge, recharge and capitalincome are both 10.00 and the funds are
        // 10.00/0.00/10.00.
        assertEquals("10.00 10.00 10.00/0.00/10.00", value("select concat_ws(' ',recharge,capitalincome) from user_list where myid=" + me) + " " + funds(me));
        String flow = value("select id from capital_flow_list where bizid=0 and fee=10 and relationid=" + recharge + " and myid=" + me);
        // The pay log keeps the redirect's query string.
        assertTrue(value("select data from order_paylog_list where orderid=" + o).matches("rssorderid=" + o + "&flowid=\\d+&payid=\\d+"));
        paid(me, "7", "", line(101, 0, "2.00"));
        // A 2.00 line for module 101 gives 200 tokens, counted both on user_list and in
        // currency_token_list.
        assertEquals("200 200", value("select concat(currencytoken,' ',(select amount from currency_token_list where bizid=101 and myid=" + me + ")) from user_list where myid=" + me));
        // The outer brackets are stripped so that f reads fields from the single object.
        assertEquals("10.00", f(signed("/api/recharge/list", "myid", me).replaceAll("^\\[|]$", ""), "fee"));
        assertEquals(recharge, f(signed("/api/recharge/view", "id", recharge, "myid", me), "id"));
        // Viewing with another user's myid answers {}.
        assertEquals("{}", signed("/api/recharge/view", "id", recharge, "myid", user()));
        assertEquals(flow, f(signed("/api/capitalflow/list", "myid", me, "bizid", "0").replaceAll("^\\[|]$", ""), "id"));
        assertEquals("[]", signed("/api/capitalflow/list", "myid", me, "bizid", "100"));
        assertEquals("10.00", f(signed("/api/capitalflow/view", "id", flow, "myid", me), "fee"));
    }

    @Test
    void modulePurchasesSharesAndOutsideNoticesPayOnce() throws Exception {
        signed("/api/plug/comment", "create", "art", "marker", "art");
        sql("insert into art_list (title) values ('paid')");
        String art = value("select max(id) from art_list"), me = user(), friend = user(), bought = "myid=" + me + " and relationid=" + art;
        // Channel 12 pays a 10.00 recharge and a 3.00 token line, which gives 300 tokens.
        paid(me, "12", "", line(0, 0, "10.00"), line(101, 0, "3.00"));
        String o = paid(me, "6", "", line(1, art, "3.00"));
        assertEquals("1", count("art_buy_list", bought + " and orderdetailid=" + value("select id from order_detail_list where orderid=" + o)));
        // Buying the art line for 3.00 takes 10.00 down to 7.00 and writes a -3.00 capital flow
        // with bizid 1.
        assertEquals("7.00/0.00/7.00 -3.00", funds(me) + " " + value("select fee from capital_flow_list where bizid=1 and " + bought));
        paid(me, "11", "", line(1, art, "3.00"));
        // Channel 11 spends the 300 tokens on the same 3.00 line, leaving funds unchanged.
        assertEquals("0 7.00/0.00/7.00", value("select currencytoken from user_list where myid=" + me) + " " + funds(me));
        o = order(me, "[{\"myid\":\"" + friend + "\",\"fee\":\"1.00\",\"orderid\":\"1\"}]", line(1, art, "3.00"));
        pay(me, o, "1");
        // A sign of x is refused; the order is still unpaid when checked below.
        post("/api/pay/notity", "out_trade_no", "rss" + o, "trade_no", "T0", "total_amount", "3.00", "sign", "x");
        // An amount of 0.01 for a 3.00 order, and a TRADE_CLOSED status, are both answered
        // success, yet neither pays the order.
        assertEquals("success", alipayNotice(o, "T0", "0.01", "TRADE_SUCCESS"));
        assertEquals("success", alipayNotice(o, "T0", "3.00", "TRADE_CLOSED"));
        assertEquals("0", state(o));
        for (String trade : new String[]{"T1", "T2"}) {
            assertEquals("success", alipayNotice(o, trade, "3.00", "TRADE_SUCCESS"));
            // T1 pays the order; the T2 notice changes nothing, so payid stays T1, buyamount 3 and
            // one pay log.
            assertEquals("1 T1 3 1", value("select concat_ws(' ',state,payid,(select buyamount from art_list where id=" + art
                    + "),(select count(*) from order_paylog_list where orderid=" + o + ")) from order_list where id=" + o));
            // capitalincome is 13.00, the recharge plus this 3.00. The buyer's funds stay 7.00
            // because the payment came from outside, and the friend's 1.00 share is credited once.
            assertEquals("13.00 7.00/0.00/7.00 1.00/0.00/1.00", value("select capitalincome from user_list where myid=" + me) + " " + funds(me) + " " + funds(friend));
            assertEquals(o, value("select orderid from order_divide_list where myid=" + friend));
        }
        String w = order(me, "", line(0, 0, "2.00"));
        pay(me, w, "4");
        // A notice signed with the wrong key gets an empty body, and the order stays at state 0.
        assertEquals("", wechat(w, "W0", "200", "another_key"));
        assertEquals("0", state(w));
        for (String trade : new String[]{"W1", "W2"}) {
            assertEquals("<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg></xml>", wechat(w, trade, "200", WEIXIN));
            // W1 credits the 2.00 recharge, 7.00 to 9.00; W2 repeats and changes nothing.
            assertEquals("1 W1 9.00/0.00/9.00", state(w) + " " + value("select payid from order_list where id=" + w) + " " + funds(me));
        }
        String twice = order(me, "", line(0, 0, "1.00"));
        List<Thread> notices = new ArrayList<>();
        // Eight threads send the same notice at once; exceptions are dropped because only the
        // outcome is asserted.
        for (int i = 0; i < 8; i++) notices.add(new Thread(() -> { try { wechat(twice, "W3", "100", WEIXIN); } catch (Exception ex) { } }));
        for (Thread t : notices) t.start();
        for (Thread t : notices) t.join();
        // Exactly one pay log, and funds rise by 1.00 only once, from 9.00 to 10.00.
        assertEquals("1 10.00/0.00/10.00", count("order_paylog_list", "orderid=" + twice) + " " + funds(me));
    }

    @Test
    void withdrawFreezesAndCompletes() throws Exception {
        String me = user();
        paid(me, "5", "", line(0, 0, "10.00"));
        String w = f(signed("/api/withdraw/append", "myid", me, "fee", "4.00", "summary", "out"), "id");
        // The withdraw freezes its fee: 10.00/4.00/6.00, with a bizid 100 freeze row.
        assertEquals("10.00/4.00/6.00 1", funds(me) + " " + count("capital_freeze_list", "bizid=100 and fee=4 and relationid=" + w));
        assertEquals(w, f(signed("/api/withdraw/list", "myid", me).replaceAll("^\\[|]$", ""), "id"));
        assertEquals("0 4.00", f(signed("/api/withdraw/view", "id", w, "myid", me), "state") + " " + f(signed("/api/withdraw/view", "id", w, "myid", me), "fee"));
        // A second 1.00 withdraw freezes more, leaving 10.00/5.00/5.00.
        String held = f(signed("/api/withdraw/append", "myid", me, "fee", "1.00"), "id");
        // State 1 is set on w twice and state 2 on held; the result below shows w deducted once,
        // from balance and frozen, while held's 1.00 stays frozen.
        for (String[] done : new String[][]{{w, "1"}, {w, "1"}, {held, "2"}})
            page(pc -> { new WithdrawList(pc).keyvalue("id", done[0]).keyvalue("myid", me).keyvalue("state", done[1]).update().where("id=?", done[0]).submit(); return ""; }, "");
        assertEquals("6.00/1.00/5.00 -4.00", funds(me) + " " + value("select fee from capital_flow_list where bizid=100 and relationid=" + w));
    }

    @Test
    void freezeAndBothUnfreezes() throws Exception {
        String me = user();
        paid(me, "5", "", line(0, 0, "10.00"));
        // Freezing 5.00 under relation 7 gives 10.00/5.00/5.00.
        page(pc -> { CapitalFreezeList.freeze(pc.getServletContext(), me, new BigDecimal("5.00"), "7", me); return ""; }, "");
        assertEquals("10.00/5.00/5.00", funds(me));
        // Unfreezing 2.00 of it gives 10.00/3.00/7.00.
        page(pc -> { CapitalFreezeList.unfreeze(pc.getServletContext(), me, new BigDecimal("2.00"), "7", me); return ""; }, "");
        assertEquals("10.00/3.00/7.00", funds(me));
        // The overload without an amount releases the rest; the second run finds nothing left, and
        // the four calls leave three rows.
        for (int i = 0; i < 2; i++) page(pc -> { CapitalFreezeList.unfreeze(pc.getServletContext(), "7", me); return ""; }, "");
        assertEquals("10.00/0.00/10.00 3", funds(me) + " " + count("capital_freeze_list", "myid=" + me));
    }

    @Test
    void discountRefundAndDivideRowsFromAPage() throws Exception {
        String me = user(), o = order(me, "", line(0, 0, "5.00"));
        page(pc -> {
            // A 1.50 discount lowers the 5.00 order to 3.50 and sets discountsum.
            new OrderDiscountList(pc).keyvalue("orderid", o).keyvalue("sum", "1.50").append().submit();
            new OrderRefundList(pc).keyvalue("myid", me).keyvalue("orderid", o).keyvalue("moduleid", "1").keyvalue("fee", "2.00").append().submit();
            new OrderDivideList(pc).keyvalue("myid", me).keyvalue("orderid", o).keyvalue("moduleid", "1").keyvalue("fee", "0.50").append().submit();
            return "";
        }, "");
        assertEquals("3.50 1.50", value("select concat_ws(' ',fee,discountsum) from order_list where id=" + o));
        assertEquals("refused", page(pc -> {
            // A second discount row for the same order, this one without a sum, throws.
            try { new OrderDiscountList(pc).keyvalue("orderid", o).append().submit(); } catch (Exception ex) { return "refused"; }
            return "taken";
        }, "").body());
        // The 2.00 refund and the 0.50 divide each add a bizid 1 flow for the user, giving 2.50
        // available.
        assertEquals("2.50/0.00/2.50 [2.00, 0.50]", funds(me) + " " + column("select fee from capital_flow_list where bizid=1 and myid=" + me));
    }
}
