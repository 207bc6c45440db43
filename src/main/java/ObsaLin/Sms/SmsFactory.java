/*
 * Builds an SmsExtend from the rss_sms_url setting and uses an empty address when the setting is
 * missing.
 */
package ObsaLin.Sms;

import javax.servlet.ServletContext;

/**
 * 短信发送工厂：网关地址取设置 rss_sms_url
 */
public class SmsFactory {

    public static SmsExtend get(ServletContext ctx) {
        String url = ctx.getInitParameter("rss_sms_url");
        return new SmsExtend(ctx, url == null ? "" : url);
    }
}
