/*
 * Serves /api/bank/list: after the base signature handling in super.request, it queries every
 * BankList row, with no filter or paging, and prints them as key-value output.
 */
package api.bank;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.BankList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/bank/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        BankList list = new BankList(req.pageContext);
        list.select().query();

        req.print(list.toKeyValue());
    }
}
