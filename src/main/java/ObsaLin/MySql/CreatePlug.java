/*
 * Creates the slide_list table, with a caller-supplied table comment, and then calls the inherited
 * createview.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 创建插件数据库
 */
public class CreatePlug extends MySqlHelper {
	//初始化
	public CreatePlug(PageContext _pageContext){
		// Every instance works on slide_list, whatever it is used for.
		super(_pageContext,"slide_list");
	}

	public void createslide()throws Exception{
	}
	/**
	 * 幻灯片
	 * @param tableremark 表备注
	 * @throws Exception
	 */
	public void createslide(String tableremark)throws Exception{
		// marker and querykey are both unique, so a second row with the same non-null value is
		// rejected. rank and pid are indexed for ordering and for lookups by parent. A new row
		// gets the icon 'write.png' unless one is given.
		create("`id` smallint(3) unsigned not null auto_increment comment '自动编号',"
				               +"`name` varchar(255) default null comment '名称',"
				               +"`pid` int(10) unsigned default '0' comment '父级id',"
				               +"`ico` varchar(255) default 'write.png' comment '图标地址',"
				               +"`rank` smallint(5) unsigned default '0',"
				               +"`marker` varchar(255) default null comment '标识',"
				               +"`querykey` bigint(20) default null comment '查询key',"
				               +"primary key (`id`),"
				               +"unique key `marker` (`marker`),"
				               +"unique key `querykey` (`querykey`),"
				               +"key `rank` (`rank`),"
				               +"key `pid` (`pid`)"
				              ,tableremark);
		// Runs only if create returned normally, because an exception from create leaves this
		// method first.
		createview("");
	}
}
