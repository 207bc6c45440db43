/*
 * Creates order_detail_list, with one row per order item holding quantities, points, prices,
 * discount, amount paid and a JSON profit-split field. Indexes on orderid and relationid serve
 * lookups by order and by item.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class OrderDetailList extends MySqlHelper{
    public OrderDetailList(PageContext pageContext) {
        super(pageContext, "order_detail_list");
    }

    @Override
    public void create() throws Exception {
        // The column types set these ranges: amount runs from 0 to 65535, and moduleid from 0 to
        // 255 despite its display width of 10. unitprice, totalprice and payamount go up to
        // 9999999.99, discountsum only up to 99999.99, and divideinfo holds at most 1000
        // characters.
        super.create("`id` int(11) unsigned not null auto_increment comment '自动编号',"
                + "`orderid` int(11) unsigned default null comment '总订单编号（子订单编号、以仓库生成订单）',"
                + "`moduleid` tinyint(10) unsigned default '0' comment '交易业务id：0、充值；其它见模块表',"
                + "`relationid` int(10) unsigned default '0' comment '对应的商品等id。0、充值',"
                + "`name` varchar(255) default null comment '名称',"
                + "`amount` smallint(6) unsigned default null comment '数量',"
                + "`unitintegral` smallint(5) unsigned default null comment '单个支付积分',"
                + "`totalintegral` int(10) unsigned default null comment '总使用积分',"
                + "`unitprice` decimal(9,2) unsigned default null comment '单价',"
                + "`totalprice` decimal(9,2) unsigned default null comment '总费用',"
                + "`discountsum` decimal(7,2) unsigned default '0.00' comment '优惠金额',"
                + "`payamount` decimal(9,2) unsigned default null comment '实际支付金额，汇总到订单列表中的fee字段',"
                + "`divideinfo` varchar(1000) default null comment '此商品的分润明细，json格式[{},{}]',"
                + "`remark` varchar(255) default null comment '备注',"
                + "primary key (`id`),"
                + "key `orderid` (`orderid`),"
                + "key `relationid` (`relationid`)", "订单详情列表");
    }
}
