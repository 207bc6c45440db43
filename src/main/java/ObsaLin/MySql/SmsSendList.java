/*
 * Maps the log of sent text messages. SmsExtend.send writes a row here after each message the
 * gateway accepts.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 短信发送记录列表
 */
public class SmsSendList extends MySqlHelper {

    public SmsSendList(PageContext pageContext) {
        super(pageContext, "sms_send_list");
    }

    public SmsSendList(ServletContext ctx) {
        super(ctx, "sms_send_list");
    }

    @Override
    public void create() throws Exception {
        // sendid holds the gateway's id for the message, and telphone is indexed to look up a
        // number's history.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`telphone` varchar(20) default null comment '手机号码',"
                + "`matter` text comment '短信内容',"
                + "`sendid` varchar(64) default null comment '短信网关返回的id',"
                + "`shijian` int(10) unsigned default null comment '发送时间',"
                + "primary key (`id`),"
                + "key `telphone` (`telphone`)", "短信发送记录列表");
    }
}
