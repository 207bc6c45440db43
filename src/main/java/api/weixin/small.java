/*
 * Exchanges a mini-program login code for session data by calling jscode2session with the
 * configured small_appid and secret. It prints the raw reply unchanged, so any errcode reaches the
 * caller as is.
 */
package api.weixin;

import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/small/openid")
public class small extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        req.print(HttpExtend.Get("https://api.weixin.qq.com/sns/jscode2session?appid=" + req.getParams("small_appid") + "&secret=" + req.getParams("small_appsecret") + "&js_code=" + req.get("code") + "&grant_type=authorization_code"));
    }
}
