/*
 * Defines the order_list table, one row per order holding the buyer's myid, item count, money
 * totals, payment state and channel, delivery address, invoice, parent order, logistics and
 * warehouse links, and a JSON split record. The constructor binds the helper to the page and the
 * table name, and create supplies the column DDL. The onappend hook uses the autoid and the myid
 * value to record an order-creation event.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 订单表
 *
 */
public class OrderList extends MySqlHelper {

    public OrderList(PageContext _pageContext) {
        super(_pageContext, "order_list");
    }

    @Override
    public void create() throws Exception {
        // Unsigned DECIMAL(p,2) leaves p−2 integer digits, so totalprice and fee top out at
        // 999,999,999.99, discountsum at 99,999,999.99 and balance at 9,999,999.99. amount, as
        // SMALLINT UNSIGNED, stops at 65,535 items, and none of these unsigned columns can hold a
        // negative value.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'"
                + ",`myid` int(10) unsigned default null comment '用户id'"
                + ",`name` varchar(255) default null comment '订单名称'"
                + ",`amount` smallint(5) unsigned default null comment '订单总数量'"
                + ",`totalprice` decimal(11,2) unsigned default null comment '订单总金额'"
                + ",`discountsum` decimal(10,2) unsigned default '0.00' comment '总优惠金额'"
                + ",`balance` decimal(9,2) unsigned default '0.00' comment '账户余额支付'"
                + ",`fee` decimal(11,2) unsigned default null comment '支付总金额：（订单总金额-总优惠金额）'"
                + ",`integral` int(10) unsigned default '0' comment '使用积分'"
                + ",`shijian` int(10) unsigned default null comment '生成订单时间'"
                + ",`state` tinyint(3) unsigned default '0' comment '0：未支付；1：已支付'"
                + ",`deviceid` tinyint(3) unsigned default '1' comment '订单设备：1、app，2、h5，3、web'"
                + ",`channelid` tinyint(3) unsigned default null comment '支付渠道：1、支付宝；2、微信'"
                + ",`payid` varchar(255) default null comment '支付方生成的id'"
                + ",`addrid` int(10) unsigned default null comment '收货地址：0、不需要收货（虚拟商品）；'"
                + ",`invoiceid` int(10) unsigned default null comment '发票id。0、不开票'"
                + ",`pid` int(10) unsigned default null comment '父订单号，子订单以不同的出货仓库生成，默认仓库编号为用户id'"
                + ",`logisticsid` smallint(5) unsigned default null comment '物流id'"
                + ",`warehouseid` int(10) unsigned default '0' comment '仓库id。0、默认仓库'"
                + ",`divideinfo` varchar(1000) default null comment '总分成信息，json格式[{},{}]',"
                + "primary key (`id`)"
                + ",key `myid` (`myid`)"
                + ",key `payid` (`payid`) using btree"
                + ",key `channelid` (`channelid`) using btree"
                + ",key `warehouseid` (`warehouseid`)"
                + ",key `logisticsid` (`logisticsid`)", "订单列表");
    }

    // 记录订单创建事件
    public void onappend() {
        // Passes the classify id "0", the autoid as text for the order id, the myid field and a
        // fixed remark to OrderEventList.event.
        OrderEventList.event(servletContext, "0", String.valueOf(autoid), get("myid"), "创建订单");
    }
}
