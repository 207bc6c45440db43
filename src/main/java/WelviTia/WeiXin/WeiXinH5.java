/*
 * WeChat Pay variant that sends the unified order with trade type MWEB.
 */
package WelviTia.WeiXin;

import javax.servlet.jsp.PageContext;

public class WeiXinH5 extends WeiXinPay {

    public WeiXinH5(PageContext pageContext) {
        super(pageContext);
        this.trade_type = "MWEB";
    }

}
