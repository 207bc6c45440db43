/*
 * Fetches one CapitalFlowList record and prints it as JSON.
 */
package api.capitalflow;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.CapitalFlowList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/capitalflow/view")
public class view extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        CapitalFlowList entity = new CapitalFlowList(req.pageContext);
        // Both id and myid must match, so a record is found only when it belongs to the given
        // myid.
        entity.select().where("id=? and myid=?", new String[] { req.get("id"),req.get("myid")}).get_first_rows();

        req.print(entity.toJson());
    }
}
