/*
 * Binds the app_config table and defines it with a single nullable name column.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * APP配置表
 */
public class AppConfig extends MySqlHelper {
    //初始化
    public AppConfig(PageContext _pageContext){
        super(_pageContext,"app_config");
    }
    @Override
    public void create()throws Exception{
        super.create("`name` varchar(255) default null comment '名称'","APP配置");
    }

}
