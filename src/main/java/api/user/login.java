/*
 * Logs a user in by account and password, replying with the user row minus pwd and paypwd, plus a
 * usertoken.
 */
package api.user;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/login")
public class login extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        UserList entity = new UserList(req.pageContext);
        //验证手机号码
        if(!req.get("account").matches("^1\\d{10}")){
            throw new Exception("101");
        }
        //验证密码是否合格
        if(!req.get("pwd").matches(".{6,}")){
            throw new Exception("102");
        }
        // The password is compared as MD5(account + pwd), the same form that reg and pwd store.
        if(!entity.select().where("account=? and pwd=?",new String[]{
                req.get("account"),Encrypt.Md532(req.get("account")+req.get("pwd"))
        }).get_first_rows()){
            throw new Exception("127");
        }
        // usertoken = MD5(account + myid + rssprikey). The update and getpaypwd endpoints
        // recompute it from the stored account to check the caller.
        entity.remove(new String[]{"pwd", "paypwd"}).keyvalue("usertoken",Encrypt.Md532(req.get("account")+entity.get("myid")+req.rssprikey));
        req.print(entity.toJson());
    }
}
