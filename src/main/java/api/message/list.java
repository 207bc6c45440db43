/*
 * Lists state=1 messages page by page, newest id first, and attaches this myid's read records for
 * just those messages. The result is one JSON object whose list key holds the messages and whose
 * read key holds the matching MessageReadList rows.
 */
package api.message;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.MessageList;
import ObsaLin.MySql.MessageReadList;

import java.util.ArrayList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/message/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        MessageList list = new MessageList(req.pageContext);
        list.request();
        list.select().where("state=1").get_page_desc("id");
        ArrayList<String> ids=new ArrayList<>();
        // Collect the ids on this page so the read lookup is limited to them.
        while (list.for_in_rows())
        {
            ids.add(list.get("id"));
        }
        MessageReadList read = new MessageReadList(req.pageContext);
        // With no ids the clause would be an empty in(), so the query is skipped and read is
        // printed without having been queried.
        if(ids.size()>0)
            read.select("messageid").where("myid=? and messageid in("+String.join(",",ids)+")",new String[]{req.get("myid")}).query();
        req.print("{\"list\":" + list.toKeyValue() + ",\"read\":" + read.toKeyValue(0,0) + "}");
    }
}
