/*
 * Changes the payment password for a myid. The new value must match its repeat and be exactly six
 * word characters. oldpaypwd must equal the stored value, compared as plain strings, before the
 * new value is written.
 */
package api.user;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/paypwd")
public class paypwd extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);

        //验证密码是否相等
        if(!req.get("paypwd").equals(req.get("repaypwd"))){
            throw new Exception("107");
        }
        //验证密码是否合格
        if(!req.get("paypwd").matches("^\\w{6}$")){
            throw new Exception("102");
        }
        UserList entity = new UserList(req.pageContext);
        // Only paypwd is selected, so the entity holds just that column for the comparison below.
        if(!entity.select("paypwd").where("myid=?",new String[]{req.get("myid")}).get_first_rows()){
            throw new Exception("108");
        }
        //验证旧密码是否正确
        if(!entity.get("paypwd").equals(req.get("oldpaypwd"))){
            throw new Exception("106");
        }
        //开始更新
        entity.keyvalue("paypwd",req.get("paypwd"));
        entity.update().where("myid=?",new String[]{req.get("myid")}).submit();
        req.print(entity.toJson());
    }
}
