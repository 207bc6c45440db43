package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户地址
 * @name UserAddrList
 */
public class UserAddrList extends MySqlHelper {

    public UserAddrList(PageContext pageContext) {
        super(pageContext, "user_addr_list");
    }

    @Override
    public void create() throws Exception {
        // The area code is text, so an area code typed as 010 keeps its leading zero. The other
        // phone parts are unsigned numbers; int(10) tops out at 4294967295.
        // lng and lat decimal(9,6) keep three integer and six fractional digits, e.g. 116.397128,
        // and being unsigned take no values below zero.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`realname` varchar(255) default null comment '姓名',"
                + "`telphone` bigint(20) unsigned default null comment '手机号码',"
                + "`areacode` varchar(10) default null comment '区号',"
                + "`phone` int(10) unsigned default null comment '座机号（固定电话号码、不带区号）',"
                + "`provinceid` smallint(5) unsigned default null comment '省id',"
                + "`cityid` smallint(5) unsigned default null comment '市id',"
                + "`countyid` smallint(5) unsigned default null comment '县id',"
                + "`addr` varchar(255) default null comment '详细地址',"
                + "`lng` decimal(9,6) unsigned default null comment '经度',"
                + "`lat` decimal(9,6) unsigned default null comment '纬度',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`isdef` bit(1) default b'0' comment '是否默认值：0、不是；1、是',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)", "用户地址列表");
    }
}
