/*
 * Servlet for /api/withdraw/append: fills a WithdrawList entity from the request, inserts it with
 * append().submit(), adds the new autoid under key "id", then prints the entity as JSON.
 */
package api.withdraw;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Fund.WithdrawList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/withdraw/append" })
public class append extends SignVerifyRequestHelper {

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		req.request();
		WithdrawList entity = new WithdrawList(req.pageContext);
		entity.request();
		entity.append().submit();
		entity.keyvalue("id", entity.autoid);
		req.print(entity.toJson());
	}

}
