/*
 * Marks a message as read for myid. Any existing read row for that myid and messageid is deleted
 * first, so repeating the call does not stack duplicates. Then the request values are inserted.
 */
package api.user.message.read;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserMessageReadList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/message/read/append")
public class append extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserMessageReadList entity = new UserMessageReadList(req.pageContext);
        entity.request();
        entity.delete().where("myid=? and messageid=?", new String[]{req.get("myid"), req.get("messageid")}).submit();
        entity.append().submit();
        req.print(entity.toJson());
    }
}
