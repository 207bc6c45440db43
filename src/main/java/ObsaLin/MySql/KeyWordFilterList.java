/*
 * Binds the keyword_filter_list table of filtered words.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 关键词过滤列表
 */
public class KeyWordFilterList extends MySqlHelper {
    //初始化
    public KeyWordFilterList(PageContext _pageContext)throws Exception {
        super(_pageContext,"keyword_filter_list");
    }
    @Override
    public void create()throws Exception{
        // name is not null and has a unique key, so inserting a word already in the table fails.
        super.create(" `id` int(10) unsigned not null auto_increment,"
                   +"`name` varchar(255) not null,"
                   +"primary key (`id`),"
                   +"unique key `name` (`name`)"
                  ,"关键词过滤列表");
    }
}
