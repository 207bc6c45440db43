/*
 * Binds the message_list table of system messages; read receipts live in message_read_list.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 消息列表
 */
public class MessageList extends MySqlHelper {
	//初始化
	public MessageList(PageContext _pageContext){
		super(_pageContext,"message_list");
	}

	@Override
	public void create()throws Exception{
		// state defaults to 0 when an insert omits it. classifyid is indexed for lookups by
		// category. The publisher is kept in staffmyid.
		super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                   +"`classifyid` tinyint(3) unsigned default null comment '通知分类id',"
                   +"`title` varchar(255) default null comment '标题',"
                   +"`matter` text comment '内容',"
                   +"`staffmyid` int(10) unsigned default null comment '发布者id',"
                   +"`shijian` int(10) unsigned default null comment '发布时间',"
                   +"`state` tinyint(3) unsigned default '0' comment '状态。',"
                   +"primary key (`id`),"
                   +"key `classifyid` (`classifyid`)"
                  ,"系统消息列表");
	}
}
