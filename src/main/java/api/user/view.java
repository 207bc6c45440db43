/*
 * Returns one user's row for myid as JSON with pwd and paypwd removed. The get_first_rows result
 * is not checked, so a missing user still gets a reply.
 */
package api.user;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/view")
public class view extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        UserList entity = new UserList(req.pageContext);
        entity.select().where("myid=?",new String[]{req.get("myid")}).get_first_rows();
        req.print(entity.remove(new String[]{"pwd", "paypwd"}).toJson());
    }
}
