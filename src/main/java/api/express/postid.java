/*
 * Passes the type and postid request parameters to the kuaidi100 query endpoint and prints
 * whatever HttpExtend.Get returns. Like the corp lookup, it extends ServletRequestHelper rather
 * than SignVerifyRequestHelper.
 */
package api.express;

import ObsaLin.Core.HttpExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/express/query/postid")
public class postid extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        String type = req.get("type");
        String postid = req.get("postid");
        req.print(HttpExtend.Get("http://www.kuaidi100.com/query?type=" + type + "&postid=" + postid));
    }
}
