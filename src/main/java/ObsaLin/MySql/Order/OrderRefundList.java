/*
 * Defines order_refund_list, where each refund amount is tied to a user, order, module and order
 * detail. Its onappend hook passes the refund on to CapitalFlowList.income.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.CapitalFlowList;

import javax.servlet.jsp.PageContext;

/**
 * 退款记录表
 *
 */
public class OrderRefundList extends MySqlHelper {

    public OrderRefundList(PageContext _pageContext) {
        super(_pageContext, "order_refund_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'"
                + ",`classifyid` tinyint(3) unsigned default null comment '退款分类id'"
                + ",`myid` int(10) unsigned default null comment '用户id'"
                + ",`orderid` int(10) unsigned default null comment '订单id'"
                + ",`moduleid` int(10) unsigned default null comment '模块id'"
                + ",`detailid` int(10) unsigned default null comment '订单详情id'"
                + ",`fee` decimal(11,2) unsigned default null comment '退款金额'"
                + ",`remark` varchar(255) default null"
                + ",primary key (`id`)", "订单退款列表");
    }

    public void onappend() {
        // The arguments go in the order myid, fee, moduleid, the autoid as text, then remark. All
        // of them are read from this entity's current values.
        CapitalFlowList.income(servletContext, get("myid"), get("fee"), get("moduleid"), String.valueOf(autoid), get("remark"));
    }
}
