/*
 * Sends an SMS whose text comes from the client's "matter" template with {code} replaced by a
 * generated number. It returns a token built from code, phone and rssprikey, and it reports
 * failures through rsscode instead of throwing.
 */
package api.sms;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.Core.ValidateCode;
import ObsaLin.Sms.SmsExtend;
import ObsaLin.Sms.SmsFactory;

import javax.servlet.annotation.WebServlet;

/**
 * 短信发送
 */
@WebServlet(urlPatterns = {"/api/sms/verify"})
public class verify extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        try {
            ValidateCode.verify(req);

            SmsExtend sms = SmsFactory.get(req.servletContext);
            sms.telphone = req.get("telphone");
            String code = sms.makenumber();

            // If "matter" is missing, calling replace on null throws a NullPointerException, which
            // the catch below reports.
            sms.matter = req.get("matter").replace("{code}", code);
            sms.send();

            req.keyvalue("smstoken", Encrypt.Md532(code + sms.telphone + req.rssprikey));
        } catch (Exception ex) {
            // Any failure in the block becomes a result code, and the JSON below is printed in
            // every case.
            req.rsscode(ex);
        }
        req.print(req.toJson());
    }
}
