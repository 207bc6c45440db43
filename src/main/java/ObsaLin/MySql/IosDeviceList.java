/*
 * Maps a table of device tokens, each registered for a user with a time. The class only declares
 * the table's columns.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * iOS设备列表
 */
public class IosDeviceList extends MySqlHelper {

    public IosDeviceList(PageContext pageContext) {
        super(pageContext, "ios_device_list");
    }

    @Override
    public void create() throws Exception {
        // myid is indexed, and nothing prevents one user from holding several tokens.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`devicetoken` varchar(255) default null comment '设备令牌',"
                + "`shijian` int(10) unsigned default null comment '登记时间',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)", "iOS设备列表");
    }
}
