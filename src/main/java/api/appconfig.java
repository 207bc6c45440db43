/*
 * Endpoint that returns the first AppConfig row as JSON, after the base handler's request step.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.AppConfig;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/appconfig"})
public class appconfig extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {

        super.request(req);
        AppConfig entity = new AppConfig(req.pageContext);
        // Only the first row of the selection is loaded and printed.
        entity.select().get_first_rows();
        req.print(entity.toJson());

    }
}
