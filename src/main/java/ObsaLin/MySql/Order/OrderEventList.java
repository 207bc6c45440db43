/*
 * Keeps order_event_list, a log of order events, each with a category, user, remark and time. The
 * static event helper lets code that has only a ServletContext append one entry in a single call.
 */
package ObsaLin.MySql.Order;

import ObsaLin.DAL.MySqlHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 订单事件列表 ，order_event_list
 * 订单创建会追加记录，根据应用情况自行添加记录
 */
public class OrderEventList extends MySqlHelper{
    public OrderEventList(PageContext pageContext) {
        super(pageContext, "order_event_list");
    }
    
    public OrderEventList(ServletContext ctx) {
        super(ctx, "order_event_list");
    }
    
    @Override
    public void create() throws Exception {
        // myid is int(3), but the 3 is only a display width, so it holds the same unsigned int
        // range as myid in the other tables. classifyid is limited to 0 to 255.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(3) unsigned default null,"
                + "`orderid` int(10) unsigned default null comment '订单id',"
                + "`classifyid` tinyint(10) unsigned default '0' comment '订单事件分类id。0、订单创建',"
                + "`remark` varchar(255) default null comment '相关资源id。',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "primary key (`id`),"
                + "key `orderid` (`orderid`)", "订单事件列表");
    }

    /**
     * 根据事件进行追加记录 
     * @param ctx
     * @param classifyid
     * @param orderid
     * @param myid
     * @param remark 
     */
    static public void event(ServletContext ctx, String classifyid, String orderid, String myid, String remark) {
        // Each call builds its own instance, so fields from one event never carry into the next.
        // Exceptions are logged and swallowed, so a failed event record does not stop the caller.
        try {
            OrderEventList oel = new OrderEventList(ctx);
            oel.keyvalue("classifyid", classifyid).keyvalue("orderid", orderid).keyvalue("myid", myid).keyvalue("remark", remark).timestamp();
            oel.append().submit();
        } catch (Exception ex) {
            Logger.getLogger(OrderEventList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
