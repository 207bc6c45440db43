/*
 * Prints one page of recharge records for the request's myid, ordered by id descending, as
 * key/value output, after the inherited request handling.
 */
package api.recharge;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Fund.RechargeListView;

import javax.servlet.annotation.WebServlet;

/**
 * 充值列表接口
 */
@WebServlet(urlPatterns = {"/api/recharge/list"})
public class list extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        RechargeListView list = new RechargeListView(req.pageContext);
        list.request();
        
        // Filtering on myid limits the page to rows of the given user; get_page_desc pages by id
        // descending.
        list.select().where("myid=?", new String[]{req.get("myid")}).get_page_desc("id");
        req.print(list.toKeyValue());
    }
}
