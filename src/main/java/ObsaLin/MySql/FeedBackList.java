/*
 * Binds the feed_back_list table that stores user feedback entries.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 反馈列表
 */
public class FeedBackList extends MySqlHelper {
	/**
	 * 初始化
	 * @param _pageContext 请求上下文
	 */
	public FeedBackList(PageContext _pageContext){
		super(_pageContext,"feed_back_list");
	}
	@Override
	public void create()throws Exception{
		// myid defaults to 0, which the column comment gives as anonymous, and is indexed for
		// lookups by user. classifyid is tinyint unsigned, so it holds category ids only up to
		// 255.
		super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                   +"`myid` int(10) unsigned default '0' comment '用户编号。匿名为0',"
                   +"`classifyid` tinyint(3) unsigned default null comment '分类id',"
                   +"`title` varchar(255) default null comment '返回标题',"
                   +"`description` text comment '反馈信息描述',"
                   +"`shijian` int(10) unsigned default null comment '反馈时间',"
                   +"primary key (`id`),"
                   +"key `myid` (`myid`)"
                  ,"反馈信息列表");
	}
}
