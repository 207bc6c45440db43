/*
 * Serves /api/dict/classify/list: after the parent's handling, it reads a page of
 * dict_classify_list rows and prints them as key-value output.
 */
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.MySql.DictClassifyList;

import javax.servlet.annotation.WebServlet;

/**
 * 词典分类列表
 */
@WebServlet(urlPatterns = {"/api/dict/classify/list"})
public class list extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        // The parent's handling runs before anything is queried.
        super.request(req);
        DictClassifyList list = new DictClassifyList(req.pageContext);
        //查询
        list.request();
        // Passes id as the ordering column for the paged read.
        list.select().get_page_desc("id");
        // Prints the rows returned by the query above as key-value output.
        req.print(list.toKeyValue());
    }
}
