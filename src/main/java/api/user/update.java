/*
 * Updates a user's own profile fields. It loads the account for myid and checks usertoken against
 * MD5(account + myid + rssprikey). It then writes the remaining request fields to that row.
 */
package api.user;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/update")
public class update extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);

        UserList entity = new UserList(req.pageContext);
        if(!entity.select("account").where("myid=?",new String[]{req.get("myid")}).get_first_rows()){
            throw new Exception("108");
        }
        //验证用户令牌
        if(!req.get("usertoken").equals(Encrypt.Md532(entity.get("account") + req.get("myid") + req.rssprikey))){
            throw new Exception("109");
        }
        // request() loads every request field, and then the listed keys are dropped so identity,
        // password, fund, state and permission columns are not changed here. Any other field sent
        // is written.
        entity.request().remove(new String[]{"myid", "account", "pwd", "paypwd", "capitalincome", "capitalexpenditure", "recharge", "currencytoken", "withdraw", "balance", "frozencapital", "availablefunds", "integral", "cert", "state", "flowpower", "powergroupid", "powerlist", "corpid"});
        entity.update().where("myid=?",new String[]{req.get("myid")}).submit();
        req.print(entity.toJson());
    }
}
