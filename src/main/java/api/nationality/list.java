/*
 * Prints every NationalityList row, reading only the id and name columns, with no filter or
 * paging, using toKeyValue(0,1) as the output form.
 */
package api.nationality;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.NationalityList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/nationality/list")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        NationalityList list = new NationalityList(req.pageContext);
        list.select("id,name").query();

        req.print(list.toKeyValue(0,1));
    }
}
