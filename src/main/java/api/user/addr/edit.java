/*
 * Saves an address. An empty id inserts a new timestamped row, and any other id updates an
 * existing row only after checking that it belongs to the given myid. Replies with the entity's
 * values as JSON.
 */
package api.user.addr;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.Core.Validated;
import ObsaLin.MySql.User.UserAddrList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/user/addr/edit")
public class edit extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        Validated validated = new Validated(req);
        // Checked up front because both branches rely on myid to decide ownership.
        validated.isNotEmpty("myid");

        //初始化
        UserAddrList entity = new UserAddrList(req.pageContext);
        // id is dropped from the loaded fields so an insert gets an automatic id and an update
        // does not rewrite it.
        entity.request().remove(new String[]{"id"});
        if(req.get("id").isEmpty()){
            entity.timestamp();
            entity.append().submit();
            // Puts the generated id into the reply.
            entity.keyvalue("id",entity.autoid);
        }else{
            // Throws "111" when no row has this id under this myid, so one myid cannot edit
            // another's address.
            if(!entity.select("myid").where("id=? and myid=?",new String[]{req.get("id"),req.get("myid")}).get_first_rows()){
                throw new Exception("111");
            }
            entity.remove(new String[]{"myid"});                    //不需要更新id和myid
            entity.update().where("id=? and myid=?",new String[]{req.get("id"),req.get("myid")}).submit();
        }
        req.print(entity.toJson());
    }
}
