/*
 * Defines the order_pay_list table and a static event helper that inserts one row per call,
 * storing classifyid, orderid, myid and remark. The ServletContext constructor lets event build an
 * entity where no PageContext is at hand.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

//订单支付列表
public class OrderPayList extends MySqlHelper{

    public OrderPayList(PageContext _pageContext) {
        super(_pageContext, "order_pay_list");
    }
    public OrderPayList(ServletContext _servletContext ) {
        super(_servletContext, "order_pay_list");
    }

    @Override
    public void create() throws Exception {
        // Display widths such as int(3) do not limit range, so myid still accepts any INT UNSIGNED
        // value. classifyid is TINYINT UNSIGNED and holds 0 to 255.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'"
                + ",`myid` int(3) unsigned default null"
                + ",`orderid` int(10) unsigned default null comment '订单id'"
                + ",`classifyid` tinyint(10) unsigned default '0' comment '订单事件分类id。0、订单创建'"
                + ",`remark` varchar(255) default null comment '相关资源id。'"
                + ",`shijian` int(10) unsigned default null comment '增加时间'"
                + ",primary key (`id`)"
                + ",key `orderid` (`orderid`)", "订单事件列表");
    }

    /**
     * Any exception from building or submitting the row is logged at SEVERE and swallowed, so the
     * caller gets no signal that the insert failed.
     */
    public static void event(ServletContext _servletContext,String classifyid,String orderid,String myid,String remark){
        try {
            OrderPayList entity = new OrderPayList(_servletContext);
            entity.keyvalue("classifyid", classifyid).
                    keyvalue("orderid", orderid).
                    keyvalue("myid", myid).
                    keyvalue("remark", remark).
                    timestamp();
            entity.append().submit();
        } catch ( Exception ex) {
            Logger.getLogger(OrderPayList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
