/*
 * Prints every row of the classify list in key-value form. Unlike the bank and message lists, it
 * adds no where clause, so the result does not depend on myid.
 */
package api.user.classify;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserClassifyList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/classify/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserClassifyList list = new UserClassifyList(req.pageContext);
        list.select().query();
        req.print(list.toKeyValue());
    }
}
