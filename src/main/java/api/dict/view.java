/*
 * Returns one DictListView row matched by id, printed with toKeyValue rather than the toJson used
 * by the classify view.
 */
package api.dict;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.DictListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/dict/view")
public class view extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        DictListView entity = new DictListView(req.pageContext);
        entity.select().where("id=?", new String[] { req.get("id") }).get_first_rows();

        req.print(entity.toKeyValue());
    }
}
