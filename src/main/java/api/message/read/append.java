/*
 * Marks a message as read for a myid. It deletes any earlier MessageReadList row for the same myid
 * and messageid, then appends a new row built from the request and prints it as JSON.
 */
package api.message.read;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.MessageReadList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/message/read/append")
public class append extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        MessageReadList entity = new MessageReadList(req.pageContext);
        entity.request();
        // Deleting first clears an earlier row for this pair before the append below adds the new
        // one.
        entity.delete().where("myid=? and messageid=?",new String[]{req.get("myid"),req.get("messageid")}).submit();
        entity.append().submit();

        req.print(entity.toJson());
    }
}
