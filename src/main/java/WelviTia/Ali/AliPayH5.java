/*
 * Alipay variant for mobile browsers that sets the wap.pay method and the QUICK_WAP_WAY product
 * code.
 */
package WelviTia.Ali;

import javax.servlet.jsp.PageContext;

public class AliPayH5  extends AliPay {

    public AliPayH5(PageContext pageContext) {
        super(pageContext);
        input.keyvalue("method", "alipay.trade.wap.pay");
        product_code = "QUICK_WAP_WAY";
    }

}
