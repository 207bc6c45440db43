/*
 * Registers an open account from QQ profile data: it adds sourceid, sex and avatar to the
 * request's key/values, then prints UserOpenAccount.reg's result as JSON.
 */
package api.qq;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserOpenAccount;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/qq/app/reg"})
public class appreg extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        // Gender "男" maps to 1; any other value, including a missing one, maps to 2.
        req.keyvalue("sourceid", UserOpenAccount.sourceid.qq.getValue())
                .keyvalue("sex", "男".equals(req.get("gender")) ? 1 : 2)
                .keyvalue("avatar", req.get("figureurl_2"));
        req.print(UserOpenAccount.reg(req).toJson());
    }
}
