/*
 * Binds the logistics_list table, holding only an id and a name.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 物流列表
 */
public class LogisticsList extends MySqlHelper {
    //初始化
    public LogisticsList(PageContext _pageContext){
        super(_pageContext,"logistics_list");
    }
    @Override
    public void create()throws Exception{
        // smallint unsigned auto_increment allows ids up to 65535.
        super.create("`id` smallint(5) unsigned not null auto_increment,"
                   +"`name` varchar(255) default null,"
                   +"primary key (`id`)"
                  ,"物流列表");
    }

}
