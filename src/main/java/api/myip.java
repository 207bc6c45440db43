/*
 * Endpoint that prints the caller's address, as resolved by IpExtend.getIp from the raw servlet
 * request.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.IpExtend;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/myip"})
public class myip extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        req.print(IpExtend.getIp(req.request));
    }
}
