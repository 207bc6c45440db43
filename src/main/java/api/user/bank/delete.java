/*
 * Deletes the bank-list row that matches both the given id and the given myid, so a row is removed
 * only when it belongs to that myid, then prints the entity as JSON.
 */
package api.user.bank;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserBankList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/bank/delete")
public class delete extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserBankList entity = new UserBankList(req.pageContext);
        entity.delete().where("id=? and myid=?", new String[]{req.get("id"), req.get("myid")}).submit();
        req.print(entity.toJson());
    }
}
