/*
 * Defines order_paylog_list, which keeps raw payment data as text against an order id, together
 * with a time value.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 订单支付日志
 *
 */
public class OrderPayLogList extends MySqlHelper {

    public OrderPayLogList(PageContext _pageContext) {
        super(_pageContext, "order_paylog_list");
    }

    @Override
    public void create() throws Exception {
        // orderid and data are NOT NULL, so every insert must set both. A TEXT column holds up to
        // 65,535 bytes of payload.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'"
                + ",`orderid` int(10) unsigned not null comment '订单id'"
                + ",`data` text not null comment '支付数据'"
                + ",`shijian` int(10) unsigned default null comment '支付时间'"
                + ",primary key (`id`)", "订单支付数据日志");
    }
}
