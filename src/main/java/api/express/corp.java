/*
 * Sends the postid parameter to the kuaidi100 autonumber endpoint and prints whatever
 * HttpExtend.Get returns; the class extends ServletRequestHelper, so SignVerifyRequestHelper is
 * not in its path.
 */
package api.express;

import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/express/query/corp")
public class corp extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        String postid = req.get("postid");
        req.print(HttpExtend.Get("https://www.kuaidi100.com/autonumber/autoComNum?text=" + postid));
    }
}
