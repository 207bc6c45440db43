/*
 * JSAPI WeChat Pay variant that requires an openid.
 */
package WelviTia.WeiXin;

import javax.servlet.jsp.PageContext;

public class WeiXinInner extends WeiXinPay {

    public WeiXinInner(PageContext pageContext) {
        super(pageContext);
        this.trade_type = "JSAPI";
    }

    @Override
    public void submit_2() throws Exception {
        // An empty openid fails before any request is built. Adding it before super.submit_2 puts
        // it among the sorted, signed fields.
        if (get("openid").isEmpty()) throw new Exception("250");
        params.keyvalue("openid", get("openid"));
        super.submit_2();
    }
}
