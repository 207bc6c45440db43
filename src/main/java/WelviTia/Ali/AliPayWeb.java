/*
 * Alipay variant for desktop pages that sets the page.pay method and the FAST_INSTANT_TRADE_PAY
 * product code.
 */
package WelviTia.Ali;

import javax.servlet.jsp.PageContext;

public class AliPayWeb  extends AliPay {

    public AliPayWeb(PageContext pageContext) {
        super(pageContext);
        input.keyvalue("method", "alipay.trade.page.pay");
        product_code = "FAST_INSTANT_TRADE_PAY";
    }

}
