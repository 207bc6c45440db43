/*
 * Throws "112" unless the MD5 of imgcode followed by rss_prikey equals imgtoken; both values are
 * request parameters.
 */
package ObsaLin.Core;

/**
 * 图片验证码校验：md5(imgcode+rss_prikey) 须等于 imgtoken（见 /api/validate/img）
 */
public class ValidateCode {

    public static void verify(HttpRequestHelper req) throws Exception {
        if (!Encrypt.Md532(req.get("imgcode") + req.rssprikey).equals(req.get("imgtoken"))) {
            throw new Exception("112");
        }
    }
}
