/*
 * Resets the login password by account after SMS verification. The two entries must match and be
 * at least six characters, and the stored value is the MD5 of the account followed by the new
 * password.
 */
package api.user;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;
import ObsaLin.Sms.SmsExtend;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/getpwd")
public class getpwd extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        SmsExtend.verify(req);
        //验证密码是否相等
        if(!req.get("pwd").equals(req.get("repwd"))){
            throw new Exception("107");
        }
        //验证密码是否合格
        if(!req.get("pwd").matches(".{6,}")){
            throw new Exception("102");
        }
        UserList entity = new UserList(req.pageContext);
        // Same account+password MD5 form that login and pwd compare against, so the new password
        // works at the next login.
        entity.keyvalue("pwd", Encrypt.Md532(req.get("account") + req.get("pwd")));
        entity.update().where("account=?",new String[]{req.get("account")}).submit();
        req.print(entity.toJson());
    }
}
