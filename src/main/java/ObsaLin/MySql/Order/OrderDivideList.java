/*
 * Stores profit-share rows for orders and order details, and credits each appended row to the
 * receiving user as capital flow income.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.CapitalFlowList;

import java.math.BigDecimal;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class OrderDivideList extends MySqlHelper{
    public OrderDivideList(PageContext pageContext) {
        super(pageContext, "order_divide_list");
    }
    
    public OrderDivideList(ServletContext ctx) {
        super(ctx, "order_divide_list");
    }

    @Override
    public void create() throws Exception {
        // fee is unsigned, so every share is zero or more, and the income built from it in
        // onappend is never negative.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`orderid` int(10) unsigned default null comment '订单id',"
                + "`detailid` int(10) unsigned default '0' comment '订单详情（为0时表示订单分润，大于0时为详情表中分润）',"
                + "`moduleid` tinyint(3) unsigned default null,"
                + "`relationid` int(10) unsigned default null comment '相关资源id。',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`fee` decimal(9,2) unsigned default null comment '分成费用',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`summary` varchar(255) default null,"
                + "primary key (`id`),"
                + "key `orderid` (`orderid`),"
                + "key `detailid` (`detailid`),"
                + "key `myid` (`myid`)", "订单分成列表");
    }
    
    /**
     * The module id becomes the flow's business id and the order id its relation id, and the
     * summary is passed on. Nothing is caught here, so any exception from income reaches the
     * caller.
     */
    public void onappend() {
        // 追加分润
        CapitalFlowList.income(servletContext, get("myid"), new BigDecimal(get("fee")), get("moduleid"), get("orderid"), get("summary"));
    }
}
