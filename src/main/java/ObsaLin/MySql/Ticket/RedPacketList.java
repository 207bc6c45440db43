/*
 * Binds the inherited MySQL helper to the red_packet_list table and supplies its column
 * definitions through create().
 */
package ObsaLin.MySql.Ticket;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 红包定义
 * @name RedPacketList
 */
public class RedPacketList extends MySqlHelper {

    public RedPacketList(PageContext pageContext) {
        super(pageContext, "red_packet_list");
    }

    @Override
    public void create() throws Exception {
        // The column list matches DiscountCouponList's line for line, so a schema change made to
        // one table does not reach the other.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '店铺创建者',"
                + "`classifyid` smallint(5) unsigned default '0',"
                + "`name` varchar(255) default null comment '店铺名称',"
                + "`ico` varchar(255) default null,"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "primary key (`id`)");
    }
}
