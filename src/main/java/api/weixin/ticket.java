/*
 * Passes the url parameter to PublicHelper.getTicketData and prints the data it returns as JSON.
 */
package api.weixin;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import WeiXin.Public.PublicHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/ticket")
public class ticket extends ServletRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        PublicHelper pub = new PublicHelper(req);
        req.print(pub.getTicketData(req.get("url")).toJson());
    }
}
