/*
 * Deletes an address row only when both its id and its myid match the request, so a row stored
 * under another myid is left alone, and prints the entity as JSON.
 */
package api.user.addr;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserAddrList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/addr/delete")
public class delete extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);

        UserAddrList entity = new UserAddrList(req.pageContext);
        // The two placeholders bind in order: id first, then myid.
        entity.delete().where("id=? and myid=?",new String[]{req.get("id"),req.get("myid")}).submit();
        req.print(entity.toJson());
    }
}
