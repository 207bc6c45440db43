/*
 * Changes the login password by account. The new entries must match and have six or more
 * characters. The stored hash is loaded and must equal MD5(account + oldpwd), and then MD5(account
 * + new pwd) is stored.
 */
package api.user;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/pwd")
public class pwd extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);

        //验证密码是否相等
        if(!req.get("pwd").equals(req.get("repwd"))){
            throw new Exception("107");
        }
        //验证密码是否合格
        if(!req.get("pwd").matches(".{6,}")){
            throw new Exception("102");
        }
        UserList entity = new UserList(req.pageContext);
        if(!entity.select("pwd").where("account=?",new String[]{req.get("account")}).get_first_rows()){
            throw new Exception("104");
        }
        //验证旧密码是否正确
        if(!entity.get("pwd").equals(Encrypt.Md532(req.get("account")+req.get("oldpwd")))){
            throw new Exception("106");
        }
        //开始更新
        entity.keyvalue("pwd",Encrypt.Md532(req.get("account")+req.get("pwd")));
        entity.update().where("account=?",new String[]{req.get("account")}).submit();
        req.print(entity.toJson());
    }
}
