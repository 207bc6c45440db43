/*
 * Servlet for /api/weixin/app/reg: sets sourceid to the wxopen enum value and copies nickname into
 * realname on the request, then prints the JSON result of UserOpenAccount.reg.
 */
package api.wxopen;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserOpenAccount;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/weixin/app/reg" })
public class appreg extends SignVerifyRequestHelper {

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		super.request(req);
		req.keyvalue("sourceid", UserOpenAccount.sourceid.wxopen.getValue())
		.keyvalue("realname", req.get("nickname"));
		req.print(UserOpenAccount.reg(req).toJson());
	}
	
}
