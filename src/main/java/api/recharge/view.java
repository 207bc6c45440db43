/*
 * Prints a single recharge record as JSON, looked up by both the record id and myid.
 */
package api.recharge;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.Fund.RechargeListView;

import javax.servlet.annotation.WebServlet;

/**
 * 充值记录详情接口
 */
@WebServlet(urlPatterns = {"/api/recharge/view"})
public class view extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        
        RechargeListView entity = new RechargeListView(req.pageContext);
        // Requiring both id and myid means that an id belonging to a different myid returns no
        // row.
        entity.select().where("id=? and myid=?", new String[]{req.get("id"), req.get("myid")}).get_first_rows();
        req.print(entity.toJson());
    }
}
