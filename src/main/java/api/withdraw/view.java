/*
 * Servlet for /api/withdraw/view: fetches the first WithdrawListView row matching both the
 * requested id and myid, with both values bound as parameters, and prints that row as JSON.
 */
package api.withdraw;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Fund.WithdrawListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/withdraw/view" })
public class view extends SignVerifyRequestHelper {

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		req.request();
		WithdrawListView entity = new WithdrawListView(req.pageContext);
		entity.select().where("id=? and myid=?", new String[] { req.get("id"), req.get("myid") }).get_first_rows();
		req.print(entity.toJson());
	}

}
