/*
 * Registers a user. After SMS verification it checks the phone-style account and the password
 * length and rejects an account that already exists. It then inserts the row with the hashed
 * password and a timestamp. When inviter is given, it also records an invite row linking the new
 * myid to it. Replies with the inserted values plus the new myid.
 */
package api.user;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserInviteList;
import ObsaLin.MySql.User.UserList;
import ObsaLin.Sms.SmsExtend;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/reg")
public class reg extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        //验证验证码
        SmsExtend.verify(req);
        UserList entity = new UserList(req.pageContext);

        //验证手机号码
        if(!req.get("account").matches("^1\\d{10}")){
            throw new Exception("101");
        }
        //验证密码是否合格
        if(!req.get("pwd").matches(".{6,}")){
            throw new Exception("102");
        }
        //验证是否存在
        if(entity.select().where("account=?",new String[]{req.get("account")}).get_first_rows()){
            throw new Exception("103");
        }
        // Only these fields go into the user row; other request fields such as inviter are not
        // stored on it.
        entity.keyvalue("account",req.get("account"))
                .keyvalue("pwd", Encrypt.Md532(req.get("account") + req.get("pwd")))
                .keyvalue("classifyid",req.get("classifyid"))
                .keyvalue("nickname",req.get("nickname"))
                .timestamp();
        entity.append().submit();
        //邀请人
        if(!req.get("inviter").isEmpty()){
            UserInviteList invite = new UserInviteList(req.pageContext);
            // autoid is read after append().submit(), so the invite uses the id just generated.
            invite.keyvalue("myid",entity.autoid).keyvalue("invitemyid",req.get("inviter"));
            invite.append().submit();
        }
        // Added after the insert, so myid goes into the reply and not into the inserted row.
        entity.keyvalue("myid",entity.autoid);
        req.print(entity.toJson());
    }
}
