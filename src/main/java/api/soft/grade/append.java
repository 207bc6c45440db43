package api.soft.grade;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.SoftGradeList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/soft/grade/append")
public class append extends SignVerifyRequestHelper{
    @Override
    protected void request(HttpRequestHelper req) throws Exception{
        super.request(req);
        SoftGradeList entity = new SoftGradeList(req.pageContext);
        entity.request();
        entity.append().submit();
        // Runs before the id is added, so whatever remove() drops from req is gone before
        // req.toJson() builds the reply.
        req.remove();
        req.keyvalue("id",entity.autoid);
        req.print(req.toJson());
    }
}
