/*
 * Defines message_read_list_view, which joins each read record to the message it refers to.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 已读视图
 */
public class MessageReadListView extends MySqlHelper {
	//初始化
 	public MessageReadListView(PageContext _pageContext){
		super(_pageContext,"message_read_list_view");
	}
	//创建
	@Override
	public void create()throws Exception{
		// An inner join returns one row per read record. A message nobody has read does not
		// appear, and one read by three users appears three times, each row with a different myid.
		super.createview("select `message_list`.`id` AS `id`,"
				                +"`message_list`.`classifyid` AS `classifyid`,"
				                +"`message_list`.`title` AS `title`,"
				                +"`message_list`.`matter` AS `matter`,"
				                +"`message_list`.`shijian` AS `shijian`,"
				                +"`message_list`.`state` AS `state`,"
				                +"`message_read_list`.`myid` AS `myid`,"
				                +"`message_read_list`.`messageid` AS `messageid` "
				           +"from (`message_list` "
				          +"join `message_read_list` on((`message_read_list`.`messageid` = `message_list`.`id`)))");
	}
}
