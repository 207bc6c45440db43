/*
 * Redirects the browser to the WeChat OAuth authorize page with the configured app id and return
 * URL. It asks for the snsapi_userinfo scope, which the later code exchange needs in order to
 * fetch the user's profile.
 */
package api.weixin;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/authorize")
public class authorize extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        req.response.sendRedirect("https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + req.getParams("weixin_appid") + "&"
                + "redirect_uri=" + req.getParams("weixin_authorize_return_url") + "&"
                + "response_type=code&"
                + "scope=snsapi_userinfo&"
                + "state=STATE#wechat_redirect");
    }
}
