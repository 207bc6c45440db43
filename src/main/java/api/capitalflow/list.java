/*
 * Returns a paged CapitalFlowList listing, newest id first, optionally narrowed by the myid and
 * bizid request parameters, after the base signature handling.
 */
package api.capitalflow;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.CapitalFlowList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/capitalflow/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        CapitalFlowList list = new CapitalFlowList(req.pageContext);
        list.request();
        list.select();
        // Each filter is added only when its parameter is non-empty, so a missing or blank myid or
        // bizid leaves that column unconstrained.
        if(!req.get("myid").isEmpty())
            list.where("myid=?", new String[]{req.get("myid")});
        if(!req.get("bizid").isEmpty())
            list.where("bizid=?",new String[]{req.get("bizid")});
        // Paging runs after every where call, ordered by id descending.
        list.get_page_desc("id");

        req.print(list.toKeyValue());
    }
}
