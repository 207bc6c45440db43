/*
 * Fetches one address by id, limited to the given myid, and prints it as JSON.
 */
package api.user.addr;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserAddrList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/addr/view")
public class view extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req)throws Exception{
        super.request(req);
        UserAddrList entity = new UserAddrList(req.pageContext);
        // The boolean from get_first_rows is ignored, so a missing row still produces a reply from
        // whatever the entity holds.
        entity.select().where("id=? and myid=?",new String[]{req.get("id"),req.get("myid")}).get_first_rows();
        req.print(entity.toJson());

    }
}
