/*
 * Endpoint that prints the current Unix time in whole seconds.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/time"})
public class time extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        // Integer division drops the milliseconds, so 1999 ms since the epoch prints 1.
        req.print(String.valueOf(System.currentTimeMillis() / 1000));
    }
}
