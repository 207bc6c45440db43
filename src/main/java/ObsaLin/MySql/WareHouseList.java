/*
 * Maps the table of warehouses. Each row records an owner user, a name, an address and a time.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 仓库列表
 */
public class WareHouseList extends MySqlHelper {

    public WareHouseList(PageContext pageContext) {
        super(pageContext, "ware_house_list");
    }

    @Override
    public void create() throws Exception {
        // myid is indexed to list a user's warehouses.
        super.create("`id` int(10) unsigned not null auto_increment comment '仓库id',"
                + "`myid` int(10) unsigned default null comment '仓库所属用户id',"
                + "`name` varchar(255) default null comment '仓库名称',"
                + "`addr` varchar(255) default null comment '仓库地址',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)", "仓库列表");
    }
}
