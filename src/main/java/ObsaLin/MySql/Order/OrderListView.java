/*
 * Defines order_list_view, which pairs each order with the account, realname, nickname and avatar
 * of the user whose myid matches, so order listings can show buyer details without a second query.
 * The constructor binds the helper to the view name, and create hands the SELECT to createview.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class OrderListView extends MySqlHelper{

    public OrderListView(PageContext _pageContext) {
        super(_pageContext, "order_list_view");
    }
    @Override
    public void create() throws Exception {
        // This is an inner join, so an order whose myid has no user_list row drops out of the
        // view. The order name and divideinfo columns of order_list are not selected, so code that
        // needs them must read order_list itself.
        super.createview("select `user_list`.`account` AS `account`"
                            + ",`user_list`.`realname` AS `realname`"
                            + ",`user_list`.`nickname` AS `nickname`"
                            + ",`user_list`.`avatar` AS `avatar`"
                            + ",`order_list`.`id` AS `id`"
                            + ",`order_list`.`myid` AS `myid`"
                            + ",`order_list`.`amount` AS `amount`"
                            + ",`order_list`.`totalprice` AS `totalprice`"
                            + ",`order_list`.`discountsum` AS `discountsum`"
                            + ",`order_list`.`balance` AS `balance`"
                            + ",`order_list`.`fee` AS `fee`"
                            + ",`order_list`.`integral` AS `integral`"
                            + ",`order_list`.`shijian` AS `shijian`"
                            + ",`order_list`.`state` AS `state`"
                            + ",`order_list`.`deviceid` AS `deviceid`"
                            + ",`order_list`.`channelid` AS `channelid`"
                            + ",`order_list`.`payid` AS `payid`"
                            + ",`order_list`.`addrid` AS `addrid`"
                            + ",`order_list`.`invoiceid` AS `invoiceid`"
                            + ",`order_list`.`pid` AS `pid`"
                            + ",`order_list`.`logisticsid` AS `logisticsid`"
                            + ",`order_list`.`warehouseid` AS `warehouseid`"
                            + " from (`order_list` join `user_list` on((`order_list`.`myid` = `user_list`.`myid`)))");
    }
}
