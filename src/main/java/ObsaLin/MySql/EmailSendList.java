/*
 * Binds the email_send_list table that records each email sent.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 邮件发送记录列表
 */
public class EmailSendList extends MySqlHelper {
    //初始化
    public EmailSendList(PageContext _pageContext)throws Exception {
        // This constructor declares throws Exception, so callers must handle or declare it, as
        // they must for the other throwing constructors.
        super(_pageContext,"email_send_list");
    }
    /**
     * Sent time is kept as an unsigned int in shijian. The column comment for myid gives 0 as a
     * system send.
     */
    @Override
    public void create()throws Exception{
        // matter is text, so longer message bodies fit. The myid index serves
        // lookups by sender.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                   +"`myid` int(10) unsigned default null comment '发送者id。默认0、系统发送',"
                   +"`email` varchar(255) default null comment 'email地址',"
                   +"`title` varchar(255) default null comment '发送者标题',"
                   +"`matter` text comment '发送内容',"
                   +"`shijian` int(10) unsigned default null comment '发送时间',"
                   +"primary key (`id`),"
                   +"key `myid` (`myid`)"
                  ,"Email发送记录列表");
    }
}
