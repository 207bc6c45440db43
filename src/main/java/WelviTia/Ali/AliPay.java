/*
 * Builds a signed Alipay gateway address for a payment order. The constructor loads account
 * settings, and subclasses add the method entry and product_code. submit_2 fills the common fields
 * and wraps the order details as JSON in biz_content. It then signs the sorted fields with RSA2
 * and stores the final address in html.
 */
package WelviTia.Ali;

import ObsaLin.Core.DateTimeExtend;
import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.Encrypt;

import WelviTia.WelviTiaDefined;

import javax.servlet.jsp.PageContext;

public class AliPay extends WelviTiaDefined{

    public AliPay(PageContext pageContext) {
        super(pageContext);
        apihost = "https://openapi.alipay.com/gateway.do";
        userid = getParams("alipay_userid");
        prikey = getParams("alipay_prikey");
        account = getParams("alipay_account");

    }

    /**
     * Subclasses add their method entry here in their constructors, before submit_2 runs.
     */
    public DictionaryExtend input = new DictionaryExtend();
    public String product_code = "";

    @Override
    public void submit_2() throws Exception {
        super.submit_2();
        input
        .keyvalue("app_id", userid)
        .keyvalue("charset", "utf-8")
        .keyvalue("format", "json")
        .keyvalue("notify_url", this.notifyurl)
        .keyvalue("return_url", this.returnurl)
        .keyvalue("trade_no", this.orderid)
        .keyvalue("sign_type", "RSA2")
        .keyvalue("timestamp", DateTimeExtend.format())
        .keyvalue("version", "1.0")
        ;
        DictionaryExtend dict = new DictionaryExtend();
        dict
            .keyvalue("subject", this.name)
            .keyvalue("out_trade_no", this.orderid)
            .keyvalue("total_amount", this.fee)
            .keyvalue("product_code", this.product_code)
            ;
        // Optional fields are added only when non-empty, so empty values never reach biz_content.
        if (!description.isEmpty()) dict.keyvalue("body", description);
        if (!exparams.isEmpty()) dict.keyvalue("passback_params", exparams);
        if (!quiturl.isEmpty()) dict.keyvalue("quit_url", quiturl);
        input.keyvalue("biz_content", dict.toJson());
        // toQuery is read after sorting and before sign is added, so the signature covers every
        // other field but not itself.
        input.sort();
        input.keyvalue("sign", Encrypt.rsa256(input.toQuery(), prikey));
        html = this.apihost + "?" + input.toQueryUtf8();
    }

}
