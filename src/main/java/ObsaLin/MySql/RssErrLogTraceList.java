/*
 * Maps the table of stack traces. Each row is tied to an error record by logid.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 错误日志的堆栈
 */
public class RssErrLogTraceList extends MySqlHelper {

    public RssErrLogTraceList(PageContext pageContext) {
        super(pageContext, "rss_err_log_trace_list");
    }

    public RssErrLogTraceList(ServletContext ctx) {
        super(ctx, "rss_err_log_trace_list");
    }

    @Override
    public void create() throws Exception {
        // logid is indexed, and the text column allows traces longer than the varchar columns of
        // the error table.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`logid` int(10) unsigned default null comment '错误日志id',"
                + "`trace` text comment '堆栈信息',"
                + "primary key (`id`),"
                + "key `logid` (`logid`)", "错误日志堆栈列表");
    }
}
