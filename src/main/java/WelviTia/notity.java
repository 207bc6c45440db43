/*
 * Payment notification endpoint that marks an order paid and delivers what it bought. It accepts
 * three forms: an internal redirect carrying rssorderid, an Alipay form checked with RSA-SHA256
 * against the configured public key, or an XML body checked with paramsign and the weixin key. The
 * resulting id and reported amount must match an unpaid order. A conditional update then moves the
 * order from state 0 to 1. Each detail row is then processed by moduleid, followed by divide rows
 * and a pay log.
 */
package WelviTia;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.CapitalFlowList;
import ObsaLin.MySql.CurrencyTokenList;
import ObsaLin.MySql.Fund.RechargeList;
import ObsaLin.MySql.Order.OrderDetailList;
import ObsaLin.MySql.Order.OrderDivideList;
import ObsaLin.MySql.Order.OrderList;
import ObsaLin.MySql.Order.OrderPayLogList;
import ObsaLin.MySql.RssBuyList;
import ObsaLin.MySql.RssList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/notity")
public class notity extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        //region 支付通知
        OrderList entity = new OrderList(req.pageContext);
        String orderid = "";
        String paidfee = ""; // 通知所报的支付金额（元），与订单 fee 相符才入账
        // Internal path used by order's redirects: no signature and no amount are supplied, so
        // paidfee stays empty and the amount comparison below is skipped; flowid becomes the
        // payid.
        if (req.has("rssorderid")) {
            orderid = req.get("rssorderid");
            req.keyvalue("payid", req.get("flowid"));
        } else if (req.has("out_trade_no")) { //支付宝通知：以支付宝公钥验签
            // The signed text is every parameter except sign and sign_type, sorted and joined as a
            // query string; if verification fails nothing is printed and orderid stays empty.
            if (Encrypt.rsa256verify(new DictionaryExtend().keyvalue(req.dict).remove(new String[]{"sign", "sign_type"}).sort().toQuery(), req.get("sign"), req.getParams("alipay_pubkey"))) {
                orderid = req.get("trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED") ? req.get("out_trade_no") : ""; //关闭的交易不入账
                paidfee = req.get("total_amount");
                req.keyvalue("payid", req.get("trade_no"));
                // "success" acknowledges the notification once the signature verifies, even when
                // trade_status is not a paid one.
                req.print("success");
            }
        } else {//XML格式的通知
            StringBuilder sb = HttpExtend.parseStream(req.request.getInputStream());
            req.parseXml(sb.toString());
            // return_code is checked before the signature, and the computed sign is compared
            // ignoring case.
            if (req.get("return_code").equals("SUCCESS") && req.paramsign(req.getParams("weixin_prikey")).equalsIgnoreCase(req.get("sign"))) {
                orderid = req.get("result_code").equals("SUCCESS") ? req.get("out_trade_no") : ""; //支付失败的通知不入账
                // total_fee is reported in fen; moving the point two places gives yuan to compare
                // with the order fee, e.g. "1234" becomes "12.34".
                paidfee = new BigDecimal(req.get("total_fee")).movePointLeft(2).toPlainString();
                req.keyvalue("payid", req.get("transaction_id"));
                req.print("<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg></xml>");
            }
        }
        // Removes the rssprefix that order added before sending the id to the gateway.
        orderid = orderid.replace(req.rssprefix, "");
        // compareTo is used instead of equals so that "12.3" and "12.30" count as the same amount.
        if (entity.select().where("id=? and state=0", new String[]{orderid}).get_first_rows()
                && (paidfee.isEmpty() || new BigDecimal(paidfee).compareTo(new BigDecimal(entity.get("fee"))) == 0)) {
            entity.keyvalue("state", "1").keyvalue("payid", req.get("payid"));
            // Repeating state=0 in the update makes it a claim: of several concurrent
            // notifications for one order, only the one whose update changes a row goes on to
            // deliver.
            if (entity.update().where("id=? and state=0", new String[]{orderid}).submit() < 1) {
                return; //同一通知已由另一请求入账
            }

            String channelid = entity.get("channelid");
            OrderDetailList detail = new OrderDetailList(req.pageContext);
            detail.select().where("orderid=?", new String[]{orderid}).query();
            DictionaryExtend map = new DictionaryExtend();
            // rss_module is a JSON map from moduleid to the value passed to the RssBuyList and
            // RssList constructors below.
            map.parseJson(req.getParams("rss_module"));
            while (detail.for_in_rows()) {
                switch (detail.get("moduleid")) {
                    case "0": //充值
                        RechargeList recharge = new RechargeList(req.pageContext);
                        recharge.keyvalue("myid", entity.get("myid"))
                                .keyvalue("orderdetailid", detail.get("id"))
                                .keyvalue("fee", new BigDecimal(req.getParams("recharge_ratio")).multiply(new BigDecimal(detail.get("payamount"))))
                                .timestamp();
                        recharge.append().submit();
                        break;
                    case "101": //币充值
                        // payamount in yuan times 100, truncated by intValue: 1.99 gives 199
                        // tokens and 1.999 also gives 199.
                        CurrencyTokenList.income(req.servletContext, entity.get("myid"), new BigDecimal(detail.get("payamount")).multiply(new BigDecimal(100)).intValue(), "101", detail.get("id"));
                        break;
                    default: //购买
                        RssBuyList buylist = new RssBuyList(req.pageContext, map.get(detail.get("moduleid")));
                        buylist.keyvalue("myid", entity.get("myid"))
                                .keyvalue("relationid", detail.get("relationid"))
                                .timestamp()
                                .keyvalue("orderdetailid", detail.get("id"));
                        buylist.append().submit();
                        //扣款
                        switch (channelid) {
                            case "6"://余额购买
                                CapitalFlowList.expenditure(req.servletContext, entity.get("myid"), new BigDecimal(detail.get("payamount")), detail.get("moduleid"), detail.get("relationid"), detail.get("remark"));
                                break;
                            case "11"://币购买
                                CurrencyTokenList.expenditure(req.servletContext, entity.get("myid"), new BigDecimal(detail.get("payamount")).multiply(new BigDecimal(100)).intValue(), detail.get("moduleid"), detail.get("relationid"), detail.get("remark"));
                                break;
                            default://第三方购买
                                CapitalFlowList.expenditurepay(req.servletContext, entity.get("myid"), new BigDecimal(detail.get("payamount")), detail.get("moduleid"), detail.get("relationid"), detail.get("remark"));
                                break;
                        }
                        //购买次数加一
                        RssList rssList = new RssList(req.pageContext, map.get(detail.get("moduleid")));
                        // The value is the expression buyamount+1 rather than a number read
                        // earlier.
                        rssList.columnvalue("buyamount", "buyamount+1").update().where("id=?", new String[]{detail.get("relationid")}).submit();

                        break;
                }
            }

            //region 分成
            String divideinfo = entity.get("divideinfo");
            if (!divideinfo.isEmpty()) {
                OrderDivideList divide = new OrderDivideList(req.pageContext);
                // orderid and the timestamp are set once; each array element then adds its own
                // keys, and orderid is set again so that a key of that name in the JSON cannot
                // replace it.
                divide.keyvalue("orderid", orderid).timestamp();

                // divideinfo must be a JSON array of objects, or Gson throws here — after the
                // state is already 1 and the details are delivered.
                JsonArray jarr = new JsonParser().parse(divideinfo).getAsJsonArray();
                for (JsonElement jsonElement : jarr) {
                    JsonObject jobj = jsonElement.getAsJsonObject();
                    divide.keyvalue(jobj).keyvalue("orderid", orderid);
                    divide.append().submit();
                }
            }
            //endregion

            //region 支付日志
            OrderPayLogList paylog = new OrderPayLogList(req.pageContext);
            // The log stores every request parameter as a query string, including the payid set
            // earlier.
            paylog.keyvalue("orderid", orderid).keyvalue("data", req.toQuery()).timestamp();
            paylog.append().submit();
            //endregion
        }
        //endregion
    }
}
