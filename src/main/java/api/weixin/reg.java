/*
 * Completes the WeChat OAuth login. The code from the authorize redirect is exchanged for an
 * access token and openid, and these fetch the user's profile. The profile is registered through
 * UserOpenAccount.reg, and the browser is sent to the configured login URL with the result as a
 * UTF-8 query string.
 */
package api.weixin;

import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.User.UserOpenAccount;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/reg")
public class reg extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        String data = HttpExtend.Get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + req.getParams("weixin_appid") + "&secret=" + req.getParams("weixin_appsecret") + "&code=" + req.get("code") + "&grant_type=authorization_code");
        req.parseJson(data);
        // An errcode in the token reply means the exchange failed. The parsed reply is printed,
        // and neither the profile call nor registration happens.
        if (req.has("errcode")) {
            req.print();
            return;
        }
        data = HttpExtend.Get("https://api.weixin.qq.com/sns/userinfo?access_token=" + req.get("access_token") + "&openid=" + req.get("openid") + "&lang=zh_CN");
        req.parseJson(data);
        req.keyvalue("sourceid", UserOpenAccount.sourceid.weixin.getValue()).
                keyvalue("avatar", req.get("headimgurl"));
        req.response.sendRedirect(req.getParams("weixin_login_url") + "?" + UserOpenAccount.reg(req).toQueryUtf8());
    }

}
