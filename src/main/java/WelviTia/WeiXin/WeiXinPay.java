/*
 * Places a WeChat Pay unified order. The constructor loads merchant settings, and subclasses set
 * trade_type. submit_2 runs the parent step, then unifiedorder fills params, signs them with MD5
 * and the key, posts them as XML and passes the reply to clear and parseXml.
 */
package WelviTia.WeiXin;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.IpExtend;

import WelviTia.WelviTiaDefined;

import java.math.BigDecimal;
import java.util.Random;

import javax.servlet.jsp.PageContext;

public abstract class WeiXinPay extends WelviTiaDefined{

    private String xml;
    protected String trade_type;

    public WeiXinPay(PageContext pageContext) {
        super(pageContext);
        userid = getParams("weixin_mchid");
        account = getParams("weixin_appid");
        prikey = getParams("weixin_prikey");
        apihost = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    }

    public DictionaryExtend params = new DictionaryExtend();
    private void unifiedorder() throws Exception {
        // The createip parameter is used when given; otherwise the address is taken from the
        // request.
        params.keyvalue("spbill_create_ip",get("createip").isEmpty() ? IpExtend.getIp(request)  : get("createip"));
        if(!get("attach").isEmpty())
        params.keyvalue("attach", get("attach"));
        params
        .keyvalue("appid", account)
        .keyvalue("mch_id", userid)
        .keyvalue("nonce_str", Math.abs(new Random().nextInt()))
        .keyvalue("body", name)
        .keyvalue("out_trade_no", orderid)
        .keyvalue("total_fee", new BigDecimal(fee).multiply(new BigDecimal(100)).intValue())
        .keyvalue("notify_url", this.notifyurl)
        .keyvalue("trade_type", this.trade_type);

        params.sort();
        // The sign is computed after sorting, with the key appended, and is added last so it is
        // not part of its own input.
        params.keyvalue("sign", params.md5sign("&key=" + prikey).toUpperCase());
        xml ="<xml>";
        // Each entry becomes a child element in dictionary order.
        xml = params.dict.entrySet().stream().map(en -> "<" + en.getKey() + ">" +  en.getValue() + "</" + en.getKey() + ">").reduce(xml, String::concat);
        xml = xml + "</xml>";
        xml = HttpExtend.Post(apihost, xml, HttpExtend.texttype.xml);
        clear();
        parseXml(xml);
    }


    @Override
    public void submit_2() throws Exception {
        super.submit_2();
        unifiedorder();
    }
}
