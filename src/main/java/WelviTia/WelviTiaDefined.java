/*
 * Base for the payment channel adapters. It holds the merchant, order and callback fields that a
 * channel needs to place an order. The constructor fills the notify, return and quit addresses
 * from configuration through getParams. The caller then sets the order fields, and submit_2 checks
 * them, throwing an Exception whose message is a numeric code.
 */
package WelviTia;

import ObsaLin.Core.HttpRequestHelper;

import javax.servlet.jsp.PageContext;

public abstract class WelviTiaDefined extends HttpRequestHelper {
    public WelviTiaDefined(PageContext pageContext) {
        super(pageContext);
        // These addresses come from configuration at construction, so a caller that needs a
        // different return address overwrites returnurl afterwards, as order does with backurl.
        notifyurl = this.getParams("pay_notify_url");
        returnurl = this.getParams("pay_return_url");
        quiturl = this.getParams("pay_quit_url");
    }

    //region Fields
    /**
     * 商户身份ID
     */
    public String account = "";

    /**
     * 子商户ID
     */
    public String userid = "";

    /**
     * 签名密钥
     */
    public String prikey = "";

    /**
     * 商户订单ID
     */
    public String orderid = "";

    /**
     * 支付平台订单ID
     */
    public String payid = "";

    /**
     * 商品名称
     */
    public String name = "";

    /**
     * 商品描述
     */
    public String description = "";

    /**
     * 扩展参数
     */
    public String exparams = "";

    /**
     * 付款金额，单位元
     */
    public String fee = "0";

    /**
     * 支付通知
     */
    public String notifyurl = "";

    /**
     * 返回调用地址
     */
    public String returnurl = "";

    /**
     * 取消调用地址
     */
    public String quiturl = "";

    /**
     * API接口地址
     */
    public String apihost;
    //endregion

    //region Overrides
    /**
     * 统一下单第二步，验证输入参数
     */
    public void submit_2() throws Exception {
        // The checks run in this order, so the first bad field decides the code: with both
        // notifyurl and orderid empty the result is 304, not 300.
        if (notifyurl.isEmpty()) { // 支付通知
            throw new Exception("304");
        }
        if (orderid.isEmpty()) { // 商户订单号
            throw new Exception("300");
        }
        // One to nine integer digits and an optional one or two decimals: "12.5" and "7" pass,
        // while "12.345", ".5" and "-1" fail with 301.
        if (!fee.matches("^\\d{1,9}(?:\\.\\d{1,2})?$")) { // 付款金额，单位元
            throw new Exception("301");
        }
        // "." does not match line breaks, so the name must be 1–50 characters on a single line; an
        // empty name fails with 302.
        if (!name.matches("^.{1,50}$")) { // 商品名称
            throw new Exception("302");
        }
        // The description is optional: empty skips the check, otherwise it follows the same 1–50
        // character, single-line rule as name.
        if (!description.isEmpty()) {//商品描述
            if (!description.matches("^.{1,50}$")) {
                throw new Exception("303");
            }
        }
        if (userid.isEmpty()) {//自身的商户ID
            throw new Exception("252");
        }
    }

    public String html = "";

    public String data;
    //endregion
}
