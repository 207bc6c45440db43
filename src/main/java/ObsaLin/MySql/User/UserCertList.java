/*
 * Maps the user_cert_list table of certification records and passes its schema and table comment
 * to the inherited create().
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户实名认证
 *
 * @name UserCertList
 */
public class UserCertList extends MySqlHelper {

    public UserCertList(PageContext pageContext) {
        super(pageContext, "user_cert_list");
    }

    @Override
    public void create() throws Exception {
        // state defaults to 0 and uses 0 for under review, 1 for passed and 2 for rejected, with
        // the reason kept in remark. grade is a signed tinyint, -128 to 127, unlike the unsigned
        // columns around it. There is no myid column and no index besides the primary key.
        super.create("`id` int(10) unsigned not null auto_increment,"
                + "`classifyid` tinyint(3) unsigned default null comment '证件类型',"
                + "`name` varchar(255) default null comment '姓名',"
                + "`unit` varchar(255) default null comment '单位/学校名称',"
                + "`technical` varchar(255) default null comment '专业、技术、岗位',"
                + "`grade` tinyint(4) default null,"
                + "`front` varchar(255) default null comment '正面',"
                + "`reverse` varchar(255) default null comment '背面',"
                + "`shijian` int(10) unsigned default null,"
                + "`state` tinyint(3) unsigned default '0' comment '0、审核中；1、通过；2、未通过（未通过在remark中备注原因）',"
                + "`remark` varchar(255) default null comment '备注，或未通过原因',"
                + "primary key (`id`)", "用户认证信息列表");
    }
}
