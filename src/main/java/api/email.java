/*
 * Sends an email built from the title, matter and to request values, then calls rsscode.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.MailExtend;
import ObsaLin.Core.SignVerifyRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/email"})
public class email extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {

        super.request(req);
        MailExtend mail = new MailExtend(req);
        mail.title = req.get("title");
        mail.matter = req.get("matter");
        mail.to = req.get("to");
        // If Send throws, rsscode is skipped and the exception propagates out of request.
        mail.Send();
        req.rsscode();
    }
}
