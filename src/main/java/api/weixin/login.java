/*
 * Looks up the user view row linked to the given openid and throws with code 104 when there is
 * none. It prints that row as JSON with the pwd and paypwd columns removed, so neither is sent
 * back.
 */
package api.weixin;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserOpenAccountView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/login")
public class login extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserOpenAccountView entity = new UserOpenAccountView(req.pageContext);
        if (!entity.select().where("openid=?", new String[]{req.get("openid")}).get_first_rows()) {
            throw new Exception("104");
        }
        req.print(entity.remove(new String[]{"pwd", "paypwd"}).toJson());
    }
}
