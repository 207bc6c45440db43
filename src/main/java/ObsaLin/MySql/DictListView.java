/*
 * Defines dict_list_view, which pairs each dictionary entry with the name, marker and querykey of
 * its category.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 词典视图
 */
public class DictListView extends MySqlHelper {
	//初始化
	public DictListView(PageContext _pageContext){
		super(_pageContext,"dict_list_view");
	}
	//创建
	@Override
	public void create()throws Exception{
		// An inner join returns only entries whose classifyid matches a dict_classify_list id.
		// Entries with a null or unmatched classifyid do not appear in the view.
		super.createview("select `dict_list`.`id` AS `id`,"
				                  +"`dict_list`.`classifyid` AS `classifyid`,"
				                  +"`dict_list`.`title` AS `title`,"
				                  +"`dict_list`.`summary` AS `summary`,"
				                  +"`dict_list`.`matter` AS `matter`,"
				                  +"`dict_list`.`shijian` AS `shijian`,"
				                  +"`dict_classify_list`.`name` AS `name`,"
				                  +"`dict_classify_list`.`marker` AS `marker`,"
				                  +"`dict_classify_list`.`querykey` AS `querykey` "
				           +"from (`dict_list` "
				          +"join `dict_classify_list` on((`dict_list`.`classifyid` = `dict_classify_list`.`id`)))");
	}
}
