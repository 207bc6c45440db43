/*
 * Records that the caller's myid invited the user with the given account. The account is first
 * looked up to get that user's myid. A pair that already exists is then rejected, and only after
 * that is the invite row inserted.
 */
package api.user.invite;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserInviteList;
import ObsaLin.MySql.User.UserList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/invite/append")
public class append extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserList user = new UserList(req.pageContext);
        // Throws with code 114 when no user has that account, before any invite row is touched.
        if (!user.select("myid").where("account=?", new String[]{req.get("account")}).get_first_rows()) {
            throw new Exception("114");
        }
        UserInviteList entity = new UserInviteList(req.pageContext);
        if (entity.select().where("myid=? and invitemyid=?", new String[]{req.get("myid"), user.get("myid")}).get_first_rows()) {
            throw new Exception("115");
        }
        entity.keyvalue("myid", req.get("myid")).keyvalue("invitemyid", user.get("myid"));
        entity.append().submit();
        req.print(req.toJson());
    }
}
