/*
 * Returns the read records of the myid request parameter from MessageReadListView, paged and
 * sorted by messageid descending, after the base signature handling.
 */
package api.message.read;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.MessageReadListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/message/read/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        MessageReadListView list = new MessageReadListView(req.pageContext);
        list.request();
        list.select().where("myid=?", new String[]{ req.get("myid")}).get_page_desc("messageid");

        req.print(list.toKeyValue());
    }
}
