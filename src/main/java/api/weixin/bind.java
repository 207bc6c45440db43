/*
 * Binds an openid to the caller's myid. If a row for that openid already exists, its myid is
 * overwritten; otherwise a new row is inserted with the openid, the nickname and an avatar taken
 * from headimgurl.
 */
package api.weixin;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.User.UserOpenAccount;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/weixin/bind")
public class bind extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UserOpenAccount entity = new UserOpenAccount(req.pageContext);
        if (entity.select("myid").where("openid=?", new String[]{req.get("openid")}).get_first_rows()) {
            //更新
            entity.keyvalue("myid", req.get("myid")).remove(new String[]{"id"});
            entity.update().where("openid=?", new String[]{req.get("openid")}).submit();
        } else {
            //插入
            entity.keyvalue("myid", req.get("myid")).
                    keyvalue("openid", req.get("openid")).
                    keyvalue("nickname", req.get("nickname")).
                    keyvalue("avatar", req.get("headimgurl")).
                    keyvalue("", "").
                    keyvalue("", "");
            entity.append().submit();
        }
        req.print(entity.toJson());
    }
}
