/*
 * Looks up one DictClassifyList row by the id request parameter alone and prints it as JSON, once
 * the signature-checking base handling has run.
 */
package api.dict.classify;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.DictClassifyList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/dict/classify/view")
public class view extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        DictClassifyList entity = new DictClassifyList(req.pageContext);
        entity.select().where("id=?", new String[] { req.get("id") }).get_first_rows();
        req.print(entity.toJson());
    }
}
