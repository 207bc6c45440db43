/*
 * Resets the payment password without asking for the old one. After SMS verification, the two new
 * entries must match and be six word characters. The account for myid must exist, and usertoken
 * must equal MD5(account + myid + rssprikey) before the new value is stored.
 */
package api.user;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;
import ObsaLin.Sms.SmsExtend;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/getpaypwd")
public class getpaypwd extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        SmsExtend.verify(req);
        //验证密码是否相等
        if(!req.get("paypwd").equals(req.get("repaypwd"))){
            throw new Exception("107");
        }
        //验证密码是否合格
        if(!req.get("paypwd").matches("^\\w{6}$")){
            throw new Exception("102");
        }
        UserList entity = new UserList(req.pageContext);
        if(!entity.select("account").where("myid=?",new String[]{req.get("myid")}).get_first_rows()){
            throw new Exception("108");
        }
        //验证用户令牌
        if(!req.get("usertoken").equals(Encrypt.Md532(entity.get("account") + req.get("myid") + req.rssprikey))){
            throw new Exception("109");
        }
        entity.keyvalue("paypwd",req.get("paypwd"));
        entity.update().where("myid=?",new String[]{req.get("myid")}).submit();
        req.print(entity.toJson());
    }
}
