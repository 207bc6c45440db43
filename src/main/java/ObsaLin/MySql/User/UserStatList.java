/*
 * Defines the table of bank-card records tied to users, holding bank, region ids, card number,
 * identity number and reserved phone. myid is required and indexed but not unique, so one user may
 * have several cards. state starts at 0, which its column comment marks as pending verification.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class UserStatList extends MySqlHelper {

    public UserStatList(PageContext pagecontext) {
        super(pagecontext, "user_stat_list");
    }

    @Override
    public void create() throws Exception {
        super.create(
                "`id` int(10) unsigned not null auto_increment,"
                + "`myid` int(10) unsigned not null,"
                + "`bankid` tinyint(3) unsigned default null comment '银行id',"
                + "`shengid` smallint(5) unsigned default null,"
                + "`shiid` smallint(5) unsigned default null,"
                + "`xianid` smallint(5) unsigned default null,"
                + "`cardno` bigint(20) unsigned default null comment '银行卡号',"
                + "`idcard` varchar(18) default null comment '身份证号为',"
                + "`telphone` bigint(20) unsigned default null comment '银行预留手机号',"
                + "`shijian` int(10) unsigned default null,"
                + "`state` tinyint(3) unsigned default '0' comment '0、待认证；1、已认证；2、认证中；3、认证失败',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)",
                "用户银行列表");
    }
}
