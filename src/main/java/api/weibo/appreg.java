/*
 * Registers a weibo open account. The request's uid becomes openid, userName fills both nickname
 * and realname, and sourceid is set to the weibo value. UserOpenAccount.reg then processes the
 * enriched request, and its result is printed as JSON.
 */
package api.weibo;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserOpenAccount;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weibo/app/reg")
public class appreg extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        req.keyvalue("sourceid", UserOpenAccount.sourceid.weibo.getValue()).
                keyvalue("openid", req.get("uid")).
                keyvalue("nickname", req.get("userName")).
                keyvalue("realname", req.get("userName"));
        req.print(UserOpenAccount.reg(req).toJson());
    }
}
