/*
 * Returns a paged DictListView listing, newest id first, after the base signature handling,
 * optionally limited to a single marker.
 */
package api.dict;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.DictListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/dict/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        DictListView list = new DictListView(req.pageContext);
        list.request();
        list.select();
        // The marker filter applies only when the request carries a marker parameter; otherwise
        // every row is paged.
        if (req.has("marker"))
            list.where("marker=?",new String[] { req.get("marker") });
        list.get_page_desc("id");

        req.print(list.toKeyValue());
    }
}
