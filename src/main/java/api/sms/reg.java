/*
 * Sends a registration SMS code, but only to a phone number that has no account yet. After the
 * validate-code check passes, it returns a token built from the code, the phone number and
 * rssprikey, rather than the code itself.
 */
package api.sms;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.Core.ValidateCode;
import ObsaLin.MySql.User.UserList;
import ObsaLin.Sms.SmsExtend;
import ObsaLin.Sms.SmsFactory;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/sms/reg"})
public class reg extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        
        // Runs first, so a failed check stops the lookup and the SMS send.
        ValidateCode.verify(req);
        
        UserList entity = new UserList(req.pageContext);
        // An existing account for this phone number aborts with the message "103" before any SMS
        // is sent.
        if (entity.select("myid").where("account=?", new String[]{req.get("telphone")}).get_first_rows()) {
            throw new Exception("103");
        }
        
        SmsExtend sms = SmsFactory.get(req.servletContext);
        sms.telphone = req.get("telphone");
        String code = sms.makenumber();

        sms.matter = "您的短信验证码是：" + code;
        sms.send();

        // Only the Encrypt.Md532 hash of code, phone and rssprikey is returned, not the plain
        // code.
        req.keyvalue("smstoken", Encrypt.Md532(code + sms.telphone + req.rssprikey));
        req.print(req.toJson());
    }
}
