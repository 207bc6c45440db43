/*
 * Creates or drops a set of tables that share a validated name prefix, after the inherited request
 * handling has run. A "create" parameter gives the prefix and "marker" gives a label that is
 * written into each table's comment. A "delete" parameter drops the same set in the same order.
 * The set is seven SqlHelper tables with fixed suffixes plus the table handled by RssBuyList. Both
 * branches are checked on their own, so one request carrying both parameters would create the
 * tables and then drop them.
 */
package api.plug;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;
import ObsaLin.DAL.SqlHelper;
import ObsaLin.MySql.RssBuyList;

import javax.servlet.annotation.WebServlet;

/**
 * 插件
 */
@WebServlet(urlPatterns = {"/api/plug/comment"})
public class plug extends SignVerifyRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        // The inherited handling runs before any table work, so if it throws, nothing is created
        // or dropped.
        super.request(req);
        if (req.has("create")) {
            // The marker is spliced into quoted DDL comment text, so it is escaped first; if it is
            // absent, literal returns null and Java concatenation produces labels that begin with
            // "null".
            String marker = literal(req.get("marker"));
            // The prefix is checked before use, so "news" yields tables such as news_comment_list,
            // while "news-x" throws before any SQL runs.
            String name = tablename(req.get("create"));
            SqlHelper db = new SqlHelper(req.pageContext, name + "_classify_list");
            db.createclassify(marker + "分类列表");

            db = new SqlHelper(req.pageContext, name + "_comment_list");
            // Comment rows are indexed on relationid and myid, so both columns can be looked up
            // without a full scan.
            db.create("`id` int(10) unsigned not null auto_increment,"
                    + "`relationid` int(10) unsigned default null comment '数据关联id',"
                    + "`myid` int(10) unsigned default null comment '评论者',"
                    + "`title` varchar(255) default null comment '评论标题',"
                    + "`matter` text comment '评论内容',"
                    + "`shijian` int(10) unsigned default null comment '评论时间',"
                    + "`praiseamount` int(10) unsigned default null comment '评论点赞数',"
                    + "primary key (`id`),key `relationid` (`relationid`),key `myid` (`myid`)", marker + "评论列表");

            db = new SqlHelper(req.pageContext, name + "_comment_praise_list");
            db.create("`id` int(10) unsigned not null auto_increment,"
                    + "`commentid` int(10) unsigned default null comment '评论id',"
                    + "`myid` int(10) unsigned default null comment '点赞者id',"
                    + "primary key (`id`),"
                    + "key `commentid` (`commentid`)", marker + "评论点赞列表");

            db = new SqlHelper(req.pageContext, name + "_event_list");
            db.create("`id` int(10) unsigned not null auto_increment,"
                    + "`relationid` int(10) unsigned default null comment '数据关联id',"
                    + "`myid` int(10) unsigned default null comment '事件处理相关用户',"
                    + "`shijian` int(10) unsigned default null comment '事件发生时间',"
                    + "`state` int(10) unsigned default null comment '状态',"
                    + "`remarks` varchar(255) default null comment '备注',"
                    + "primary key (`id`),"
                    + "key `relationid` (`relationid`),"
                    + "key `myid` (`myid`)", marker + "事件列表");

            db = new SqlHelper(req.pageContext, name + "_list");
            // The state column's own comment defines its codes, 0 to 3; the counters
            // commentamount, praiseamount and buyamount start at 0.
            db.create("`id` int(11) unsigned not null auto_increment,"
                    + "`classifyid` smallint(5) unsigned default null comment '分类id',"
                    + "`title` varchar(255) default null comment '文章标题',"
                    + "`summary` varchar(255) default null comment '文章摘要',"
                    + "`matter` mediumtext comment '文章内容',"
                    + "`shijian` int(10) unsigned default null comment '发布时间',"
                    + "`ico` varchar(255) default null comment '文章标题图地址',"
                    + "`url` varchar(500) default null comment '文章地址（外部、或静态页地址）',"
                    + "`pageview` int(10) unsigned default null comment '访问数（唯一、防刷新）',"
                    + "`commentamount` smallint(5) unsigned default '0' comment '评论数量',"
                    + "`myid` int(10) unsigned default null comment '发布人',"
                    + "`state` tinyint(3) unsigned default '0' comment '0、草稿；1、审核；2、发布；3、审核未通过',"
                    + "`remarks` varchar(255) default null comment '备注',"
                    + "`praiseamount` smallint(5) unsigned default '0' comment '点赞数',"
                    + "`iscomment` bit(1) default b'1' comment '是否允许评论',"
                    + "`buyamount` int(10) unsigned default '0' comment '购买次数',"
                    + "primary key (`id`),"
                    + "key `myid` (`myid`),"
                    + "key `classifyid` (`classifyid`)", marker + "列表");

            // RssBuyList builds its table from the bare prefix, and it is created between the main
            // list and the praise list.
            new RssBuyList(req.pageContext, name).create();

            db = new SqlHelper(req.pageContext, name + "_praise_list");
            db.create("`id` int(10) unsigned not null auto_increment,`relationid` int(10) unsigned default null comment '数据关联id',`myid` int(10) unsigned default null,primary key (`id`),key `relationid` (`relationid`),key `myid` (`myid`)", marker + "点赞列表");

            db = new SqlHelper(req.pageContext, name + "_slide_list");
            db.create("`id` int(10) unsigned not null auto_increment,`relationid` int(10) unsigned default null comment '数据关联id',`url` varchar(255) default null comment '地址',primary key (`id`),key `relationid` (`relationid`)", marker + "幻灯列表");
        }
        // This branch is not an else, so it also runs after create when both parameters are sent.
        if (req.has("delete")) {
            String name = tablename(req.get("delete"));
            SqlHelper db = new SqlHelper(req.pageContext, name + "_classify_list");
            db.drop();
            db = new SqlHelper(req.pageContext, name + "_comment_list");
            db.drop();
            db = new SqlHelper(req.pageContext, name + "_comment_praise_list");
            db.drop();
            db = new SqlHelper(req.pageContext, name + "_event_list");
            db.drop();
            db = new SqlHelper(req.pageContext, name + "_list");
            db.drop();
            // The drops follow the create order, including the RssBuyList table in the same
            // position.
            new RssBuyList(req.pageContext, name).drop();
            db = new SqlHelper(req.pageContext, name + "_praise_list");
            db.drop();
            db = new SqlHelper(req.pageContext, name + "_slide_list");
            db.drop();
        }
    }

    // Accepts only a whole string of one or more word characters (ASCII letters, digits,
    // underscore), so null, empty or any other character throws IllegalArgumentException.
    private static String tablename(String name) {
        if (name == null || !name.matches("\\w+")) {
            throw new IllegalArgumentException("table name");
        }
        return name;
    }

    // Doubles each backslash and each single quote, so it's becomes it''s and a\b becomes a\\b;
    // null passes through unchanged.
    private static String literal(String text) {
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "''");
    }
}
