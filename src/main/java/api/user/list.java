/*
 * Pages through users in descending myid order, optionally filtered by classifyid, and strips pwd
 * and paypwd from each row before printing.
 */
package api.user;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserList;

import java.util.List;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/list")
public class list extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        UserList entity = new UserList(req.pageContext);
        entity.request();
        entity.select();
        // The filter is added only when classifyid is present; otherwise all users are paged.
        if(req.has("classifyid"))entity.where("classifyid=?",new String[]{req.get("classifyid")});
        entity.get_page_desc("myid");
        // Removes the password hash keys from each row map in the result, so they do not reach the
        // reply.
        entity.result.forEach(row -> row.keySet().removeAll(List.of("pwd", "paypwd")));
        req.print(entity.toKeyValue());
    }
}
