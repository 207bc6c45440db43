/*
 * Returns a page of the caller's messages, optionally narrowed by classifyid, together with those
 * message ids on the page that the caller has a read row for. The ids from the page drive the
 * second query. Both results are printed in one JSON object under the keys list and read.
 */
package api.user.message;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserMessageList;
import ObsaLin.MySql.User.UserMessageReadList;

import java.util.ArrayList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/message/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserMessageList list = new UserMessageList(req.pageContext);
        list.request();
        list.select().where("myid=?", new String[]{req.get("myid")});
        if (!req.get("classifyid").isEmpty()) {
            list.where("classifyid=?", new String[]{req.get("classifyid")});
        }
        list.get_page_desc("id");
        ArrayList<String> ids = new ArrayList<>();
        while (list.for_in_rows()) {
            ids.add(list.get("id"));
        }
        UserMessageReadList read = new UserMessageReadList(req.pageContext);
        // With an empty page the read query is skipped, so no empty in() list is sent to the
        // database.
        if (ids.size() > 0) {
            read.select("messageid").where("myid=? and messageid in(" + String.join(",", ids) + ")", new String[]{req.get("myid")}).query();
        }
        req.print("{\"list\":" + list.toKeyValue() + ",\"read\":" + read.toKeyValue(0, 0) + "}");
    }
}
