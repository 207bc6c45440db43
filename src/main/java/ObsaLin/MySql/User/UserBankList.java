package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户银行
 *
 * @name UserBankList
 */
public class UserBankList extends MySqlHelper {

    public UserBankList(PageContext pageContext) {
        super(pageContext, "user_bank_list");
    }

    @Override
    public void create() throws Exception {
        // cardno and telphone are unsigned bigint, at most 18446744073709551615, and lose leading
        // zeros; idcard is text, so a check letter X is kept. bankid is tinyint unsigned, 0 to
        // 255, and is the key matched to bank_list.id in user_bank_list_view. typeid defaults to 1.
        super.create("`id` int(10) unsigned not null auto_increment,"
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
                + "`typeid` tinyint(3) unsigned default 1 comment '银行卡类型：1、储蓄卡；2、信用卡',"
                + "primary key (`id`),"
                + "key `myid` (`myid`)", "用户银行列表");
    }
}
