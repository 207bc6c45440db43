/*
 * Creates order_detail_discount_list, a per-order list of named lines with quantity, unit price,
 * total and a related item id.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class OrderDetailDiscountList  extends MySqlHelper{
    public OrderDetailDiscountList(PageContext pageContext) {
        super(pageContext, "order_detail_discount_list");
    }

    @Override
    public void create() throws Exception {
        // id has no auto_increment, so each insert must bring its own id rather than get one from
        // the database. amount is smallint unsigned, from 0 to 65535.
        super.create("`id` int(11) unsigned not null comment '自动编号',"
                + "`orderid` int(11) unsigned default null comment '订单编号',"
                + "`name` varchar(255) default null comment '名称',"
                + "`amount` smallint(6) unsigned default null comment '数量',"
                + "`price` decimal(9,2) unsigned default null comment '单价',"
                + "`totalfee` decimal(9,2) unsigned default null comment '总费用',"
                + "`relationid` int(10) unsigned default null comment '对应的商品等ID',"
                + "primary key (`id`),"
                + "key `orderid` (`orderid`)", "订单详情列表");
    }
}
