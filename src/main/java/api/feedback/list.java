/*
 * Although the class is named list, it is mapped to /api/feedback/append: it fills a FeedBackList
 * from the request, stamps it, inserts the row and prints the entity as JSON.
 */
package api.feedback;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.FeedBackList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/feedback/append")
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);

        FeedBackList entity = new FeedBackList(req.pageContext);
        entity.request().timestamp();
        entity.append().submit();

        req.print(entity.toJson());
    }
}
