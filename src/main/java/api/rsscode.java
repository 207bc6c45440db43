/*
 * Endpoint that selects every RssCodeList row and prints the result through JsonExtend.toKeyValue.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.JsonExtend;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.RssCodeList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rsscode"})
public class rsscode extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssCodeList list = new RssCodeList(req.pageContext);
        list.select().query();
        // The whole result set is passed with the arguments 0 and 1.
        req.print(JsonExtend.toKeyValue(list.result, 0, 1));
    }
}
