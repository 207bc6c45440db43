/*
 * Returns every address row stored under the request's myid, printed through toKeyValue as a
 * multi-row result.
 */
package api.user.addr;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserAddrList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/addr/list")
public class list extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);

        UserAddrList entity = new UserAddrList(req.pageContext);
        // query() loads all matching rows, unlike the single-row fetch used by view.
        entity.select().where("myid=?",new String[]{req.get("myid")}).query();
        req.print(entity.toKeyValue());
    }
}
