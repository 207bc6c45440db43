/*
 * Maps the table of error records. Each record holds the user, the request address, a message and
 * a time.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 错误日志
 */
public class RssErrLogList extends MySqlHelper {

    public RssErrLogList(PageContext pageContext) {
        super(pageContext, "rss_err_log_list");
    }

    public RssErrLogList(ServletContext ctx) {
        super(ctx, "rss_err_log_list");
    }

    @Override
    public void create() throws Exception {
        // The url and message columns hold at most 1000 characters each, and myid is indexed for
        // per-user lookups.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`url` varchar(1000) default null comment '请求地址',"
                + "`message` varchar(1000) default null comment '错误信息',"
                + "`shijian` int(10) unsigned default null comment '发生时间',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)", "错误日志列表");
    }
}
