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

        DictListView enity = new DictListView(req.pageContext);
        enity.select().where("id=?", new String[] { req.get("id") }).get_first_rows();

        req.print(enity.toKeyValue());
    }
}
