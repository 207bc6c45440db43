/*
 * Maps the table of return codes and their descriptions. CreateJson exports the whole table as a
 * script that fills a shared dictionary object in the browser.
 */
package ObsaLin.MySql;

import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.JsonExtend;
import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 返回码列表
 */
public class RssCodeList extends MySqlHelper {

    public RssCodeList(PageContext pageContext) {
        super(pageContext, "rss_code_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` varchar(10) not null comment '返回码',"
                + "`name` varchar(255) default null comment '返回码说明',"
                + "primary key (`id`)", "返回码列表");
    }

    /**
     * 生成返回码字典 data/rsscode.js
     * @param pageContext 请求上下文
     */
    public static void CreateJson(PageContext pageContext) throws Exception {
        RssCodeList list = new RssCodeList(pageContext);
        list.select("id,name").query();
        // The emitted script creates dictdata only when it is absent, then sets its rsscode entry
        // from result columns 0 and 1, which are id and name.
        String json = "if(!window.dictdata)\n var dictdata={};\n"
                + "dictdata[\"rsscode\"]=" + JsonExtend.toKeyValue(list.result, 0, 1) + "\n";
        // The file is rewritten whole, so it reflects the table only as of the last call.
        FileExtend.Write(DirectoryExtend.Root(pageContext.getRequest()) + "/data/rsscode.js", json);
    }
}
