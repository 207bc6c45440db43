/*
 * Records purchases of one module's data. The table name comes from the module, so each module
 * gets its own purchase table.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 模块购买记录：表名为“模块名_buy_list”
 */
public class RssBuyList extends MySqlHelper {

    public RssBuyList(PageContext pageContext, String module) {
        // For a module named news the table is news_buy_list. Each row links the buyer, the
        // purchased data id and the order detail.
        super(pageContext, module + "_buy_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '购买者id',"
                + "`relationid` int(10) unsigned default null comment '购买的数据id',"
                + "`orderdetailid` int(10) unsigned default null comment '订单详情id',"
                + "`shijian` int(10) unsigned default null comment '购买时间',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `relationid` (`relationid`)", "购买列表");
    }
}
