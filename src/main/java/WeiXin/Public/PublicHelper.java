/*
 * Produces the values a web page needs to configure the WeChat JS-SDK. getTicketData fetches an
 * access token, exchanges it for a jsapi ticket and signs the page address with a fresh nonce and
 * time. errcode turns any error answer from either call into an exception.
 */
package WeiXin.Public;

import ObsaLin.Core.DateTimeExtend;
import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.UUID;

/**
 * 微信公众号 JS-SDK 签名
 */
public class PublicHelper {

    private final HttpRequestHelper req;

    public PublicHelper(HttpRequestHelper req) {
        this.req = req;
    }

    /**
     * 取 JS-SDK 的 config 数据：appId、timestamp、nonceStr、signature
     * @param url 当前网页的地址
     */
    public DictionaryExtend getTicketData(String url) throws Exception {
        String appid = req.getParams("weixin_appid");
        // A new access token is requested on every call, and nothing is cached.
        DictionaryExtend token = errcode(HttpExtend.Get("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=" + appid + "&secret=" + req.getParams("weixin_appsecret")));
        // The ticket request needs the access token from the call before it.
        DictionaryExtend ticket = errcode(HttpExtend.Get("https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=" + token.get("access_token") + "&type=jsapi"));

        long timestamp = DateTimeExtend.timestamp();
        String nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The fields are joined in alphabetical key order, and the url is used exactly as passed.
        String str = "jsapi_ticket=" + ticket.get("ticket") + "&noncestr=" + nonceStr + "&timestamp=" + timestamp + "&url=" + url;
        // The SHA-1 digest is rendered as lowercase hex, 40 characters long.
        String signature = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(str.getBytes(StandardCharsets.UTF_8)));

        return new DictionaryExtend()
                .keyvalue("appId", appid)
                .keyvalue("timestamp", timestamp)
                .keyvalue("nonceStr", nonceStr)
                .keyvalue("signature", signature);
    }

    // 解析微信的回答，errcode 不为0时以 errcode 抛出
    private static DictionaryExtend errcode(String json) throws Exception {
        DictionaryExtend dict = new DictionaryExtend().parseJson(json);
        // A success answer either has no errcode or has "0", so both pass; any other value becomes
        // the exception message.
        if (dict.has("errcode") && !dict.get("errcode").equals("0")) {
            throw new Exception(dict.get("errcode"));
        }
        return dict;
    }
}
