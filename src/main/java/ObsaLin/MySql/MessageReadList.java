/*
 * Binds the message_read_list table, which records which user has read which message.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 已读信息列表
 */
public class MessageReadList extends MySqlHelper {
	//初始化
	public MessageReadList(PageContext _pageContext){
		super(_pageContext,"message_read_list");
	}
	@Override
	public void create()throws Exception{
		// The table declares no primary or unique key, so the schema itself accepts the same myid
		// and messageid pair more than once.
		super.create("`myid` int(10) unsigned not null comment '用户id',"
                   +"`messageid` int(10) unsigned not null comment '消息id'"
                  ,"已读系统消息列表");
	}
}
