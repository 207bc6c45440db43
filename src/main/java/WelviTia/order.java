/*
 * Starts payment of an unpaid order owned by the caller. It requires myid, loads the order by id,
 * state 0 and owner, and saves the requested channelid and deviceid. Internal channels (5, 6, 7,
 * 11, 12) redirect to notity after any balance check. The others build a channel adapter, fill
 * fee, name and the prefixed order id, validate with submit_2, and print JSON shaped by channel.
 */
package WelviTia;

import ObsaLin.Core.DateTimeExtend;
import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.Order.OrderList;
import ObsaLin.MySql.User.UserList;

import WelviTia.Ali.AliPayH5;
import WelviTia.Ali.AliPayWeb;
import WelviTia.WeiXin.WeiXinH5;
import WelviTia.WeiXin.WeiXinInner;

import java.math.BigDecimal;
import java.util.Random;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/order")
public class order extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        //region 授权
        if (req.get("myid").isEmpty()) {
            throw new Exception("997");//未授权
        }
        //endregion

        //region 更新渠道ID
        OrderList orderList = new OrderList(req.pageContext);
        if (req.get("orderid").isEmpty()) {
            throw new Exception("300");//定单号验证失败
        }
        // Only fee is selected; the channelid switched on below is the one set from the request on
        // the next line.
        if (!orderList.select("fee").where("id=? and state=0 and myid=?", new String[]{req.get("orderid"), req.get("myid")}).get_first_rows()) {
            throw new Exception("125");//订单不存在或已支付
        }
        orderList.keyvalue("channelid", req.get("channelid")).keyvalue("deviceid", req.get("deviceid"));
        orderList.update().where("id=?", new String[]{req.get("orderid")}).submit();
        //endregion

        if (req.get("name").isEmpty()) {
            // A default name lets submit_2's 1–50 character name rule pass when the client sends
            // none.
            req.keyvalue("name", "充值购物");
        }

        WelviTiaDefined pay = null;
        switch (orderList.get("channelid")) {
            case "1"://支付宝H5支付
            case "8":
                pay = new AliPayH5(req.pageContext);
                break;
            case "2"://微信内支付
                pay = new WeiXinInner(req.pageContext);
                break;
            case "3"://支付宝网页支付
                pay = new AliPayWeb(req.pageContext);
                break;
            case "4"://微信H5支付
            case "9":
                pay = new WeiXinH5(req.pageContext);
                break;
            case "5": {
                // Internal channels skip any gateway: notity receives rssorderid and the current
                // timestamp as flowid, and, with no reported amount, does not compare it against
                // the fee.
                req.response.sendRedirect("/api/pay/notity?rssorderid=" + req.get("orderid") + "&flowid=" + DateTimeExtend.timestamp());
                return;
            }
            case "6": //余额购买
                BigDecimal availablefunds = UserList.getAvailableFunds(req.servletContext, req.get("myid"));
                // Only a balance strictly below the fee is rejected: balance 10.00 and fee 10.00
                // proceeds.
                if (availablefunds.compareTo(new BigDecimal(orderList.get("fee"))) == -1) {
                    throw new Exception("113");//余额不足
                }
                req.response.sendRedirect("/api/pay/notity?rssorderid=" + req.get("orderid") + "&flowid=" + DateTimeExtend.timestamp());
                return;
            case "7":
            {
                req.response.sendRedirect("/api/pay/notity?rssorderid=" + req.get("orderid") + "&flowid=" + DateTimeExtend.timestamp());
                return;
            }
            case "11": { //币购买
                UserList token = new UserList(req.pageContext);
                token.select("currencytoken").where("myid=?", new String[]{req.get("myid")}).get_first_rows();
                BigDecimal tokenbalance = new BigDecimal(token.get("currencytoken"));
                // Tokens are compared with fee × 100, matching notity's ×100 debit: a fee of 2.50
                // needs at least 250 tokens.
                if (tokenbalance.compareTo(new BigDecimal(orderList.get("fee")).multiply(new BigDecimal(100))) == -1) {
                    throw new Exception("130");//币不足
                }
                req.response.sendRedirect("/api/pay/notity?rssorderid=" + req.get("orderid") + "&flowid=" + DateTimeExtend.timestamp());
                return;
            }
            case "12":
                req.response.sendRedirect("/api/pay/notity?rssorderid=" + req.get("orderid") + "&flowid=" + DateTimeExtend.timestamp());
                return;
        }

        // Any channelid not listed above leaves pay null.
        if (pay == null) {
            throw new Exception("124"); //开通的支付管道没有定义
        }

        // request() runs before fee, name and orderid are assigned, so any values it set for those
        // fields are replaced below.
        pay.request();
        pay.fee = orderList.get("fee");
        pay.name = req.get("name");
        // The gateway sees the prefixed id; back and notity strip rssprefix again.
        pay.orderid = req.rssprefix + req.get("orderid");
        if (req.has("backurl")) {
            pay.returnurl = req.get("backurl");
        }
        //region 统一下单
        pay.submit_2();
        //endregion

        switch (orderList.get("channelid")) {
            case "2": {//微信内支付
                // An empty return_msg prints the adapter's result unchanged; otherwise the
                // parameters are rebuilt in mini-program form.
                if (pay.get("return_msg").isEmpty()) {
                    req.print(pay.toJson());
                    break;
                }
                //按小程序格式再加工一次
                DictionaryExtend extend = new DictionaryExtend();
                extend.keyvalue("appId", pay.account).keyvalue("timeStamp", System.currentTimeMillis() / 1000).keyvalue("nonceStr", Math.abs(new Random().nextInt())).keyvalue("package", "prepay_id=" + pay.get("prepay_id")).keyvalue("signType", "MD5");
                // Sorted before signing, so paySign covers exactly the five fields above in key
                // order; the fields added after it are not signed.
                extend.sort();
                extend.keyvalue("paySign", extend.md5sign("&key=" + pay.prikey));
                extend.keyvalue("prepay_id", pay.get("prepay_id"));
                extend.keyvalue("orderid", req.get("orderid"));
                extend.keyvalue("return_msg", pay.get("return_msg"));
                req.print(extend.toJson());
            }
            break;
            case "4"://微信H5支付
            case "9":
            {
                pay.keyvalue("orderid", req.get("orderid"));
                req.print(pay.toJson());
                break;
            }
            default:
                // Channels such as 1, 3 and 8 return the adapter's html in data, with the bare
                // order id.
                req.print(new DictionaryExtend().keyvalue("data", pay.html).keyvalue("orderid", req.get("orderid")).toJson());
                break;
        }
    }
}
