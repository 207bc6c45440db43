/*
 * Servlet for /api/withdraw/list: selects WithdrawListView rows whose myid equals the request's
 * myid, which is passed as a bound parameter, fetches one page ordered by id descending, and
 * prints the rows as key-value output.
 */
package api.withdraw;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Fund.WithdrawListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/withdraw/list" })
public class list extends SignVerifyRequestHelper {

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		req.request();
		WithdrawListView withdrawList = new WithdrawListView(req.pageContext);
		withdrawList.request();
		withdrawList.select().where("myid=?", new String[]{ req.get("myid") }).get_page_desc("id");
		req.print(withdrawList.toKeyValue());
	}

}
