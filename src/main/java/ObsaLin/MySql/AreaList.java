/*
 * Binds the area_list table of places, where each row points to its parent through pid.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 省市县数据库
 */
public class AreaList extends MySqlHelper {
	//初始化
	public AreaList(PageContext _pageContext){
		super(_pageContext,"area_list");
	}
	@Override
	public void create()throws Exception{
		// id has no auto_increment, so inserts must supply it. pid defaults to 0, meaning no
		// parent. A querykey may be null, but two rows can never share a non-null value.
		super.create("`id` smallint(5) unsigned not null,"
	               + "`name` varchar(255) default null comment '地名',"
	               + "`pid` smallint(5) unsigned default '0' comment '父级id，默认0',"
	               + "`marker` varchar(255) default null comment '标识',"
	               +"`querykey` bigint(20) unsigned default null comment '查询key',"
	               + "primary key (`id`),"
	               + "unique key `querykey` (`querykey`) using btree,"
	               + "key `marker` (`marker`)"
	              ,"全国省市县数据");
	}
}
