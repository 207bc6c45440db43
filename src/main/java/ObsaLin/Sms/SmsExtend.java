/*
 * Sends a text message by posting the number and the text to a configured gateway, and logs
 * accepted messages in SmsSendList. telphone and matter must be set before send is called. verify
 * checks a code against its token without any stored state.
 */
package ObsaLin.Sms;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.MySql.SmsSendList;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.servlet.ServletContext;

/**
 * 短信发送
 */
public class SmsExtend {

    public String telphone;
    public String matter;
    private final ServletContext servletContext;
    private final String url;

    public SmsExtend(ServletContext servletContext, String url) {
        this.servletContext = servletContext;
        this.url = url;
    }

    /**
     * 生成6位数字验证码
     */
    public String makenumber() {
        // nextInt gives 0 to 999999, and %06d pads with zeros, so 42 becomes "000042".
        return String.format("%06d", new SecureRandom().nextInt(1000000));
    }

    /**
     * 发送短信，网关成功时回答 {"code":"0","id":"N"}，并记入短信发送记录
     */
    public void send() throws Exception {
        DictionaryExtend ret = new DictionaryExtend();
        try {
            ret.parseJson(HttpExtend.Post(url, "telphone=" + URLEncoder.encode(telphone, "UTF-8") + "&matter=" + URLEncoder.encode(matter, "UTF-8"), HttpExtend.texttype.form));
        } catch (Exception ex) {
            // Any network or parsing failure is reported as the same code, 131, as a refusal.
            throw new Exception("131");
        }
        if (!ret.get("code").equals("0")) {
            throw new Exception("131");
        }
        SmsSendList list = new SmsSendList(servletContext);
        list.keyvalue("telphone", telphone).keyvalue("matter", matter).keyvalue("sendid", ret.get("id")).timestamp();
        // Only messages the gateway accepts reach the log.
        list.append().submit();
    }

    /**
     * 验证短信验证码：smstoken = md5(smscode + 手机号 + rss_prikey)。
     * 手机号取 account（注册、找回密码以 account 为账号），没有 account 时取 telphone。
     */
    public static void verify(HttpRequestHelper req) throws Exception {
        // When account is present it wins, even if telphone is also sent.
        String telphone = req.has("account") ? req.get("account") : req.get("telphone");
        // The token only binds code, number and key; nothing here limits its age or reuse.
        if (!Encrypt.Md532(req.get("smscode") + telphone + req.rssprikey).equals(req.get("smstoken"))) {
            throw new Exception("110");
        }
    }
}
