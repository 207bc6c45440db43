/*
 * Binds the corp_list table and defines its columns.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 公司列表
 */
public class CorpList extends MySqlHelper {
    //初始化
    public CorpList(PageContext _pageContext){
        super(_pageContext,"corp_list");
    }
    @Override
    public void create() throws Exception {
        // classifyid is smallint unsigned (0 to 65535) and may be null. matter is mediumtext so
        // long content fits. Only id is indexed, so lookups on classifyid scan the table.
        super.create("`id` int(11) unsigned not null auto_increment comment '自动编号',"
                   +"`classifyid` smallint(5) unsigned default null comment '分类id',"
                   +"`title` varchar(255) default null comment '文章标题',"
                   +"`summary` varchar(255) default null comment '文章摘要',"
                   +"`matter` mediumtext comment '文章内容',"
                   +"`shijian` int(10) unsigned default null comment '增加时间',"
                   +"primary key (`id`)"
                  ,"词典列表");
    }
}
