/*
 * Reads the bank rows from the view whose myid equals the request's myid and prints them in
 * key-value form.
 */
package api.user.bank;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserBankListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/bank/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserBankListView list = new UserBankListView(req.pageContext);
        list.request();
        // Filtering on myid limits each caller to its own rows.
        list.select().where("myid=?", new String[]{req.get("myid")}).query();
        req.print(list.toKeyValue());
    }
}
