/*
 * Endpoint that reports a newer software version record for the client.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.MySql.SoftGradeList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/version"})
public class version extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {

        super.request(req);


        SoftGradeList entity = new SoftGradeList(req.pageContext);
        // Keeps rows whose version exceeds the name parameter and loads the one with the highest
        // id among them.
        entity
        .select()
        .where("version>?", req.get("name"))
        .orderby("id desc")
        .get_first_rows();
        req.print(entity.toJson());
    }
}
