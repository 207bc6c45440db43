/*
 * Binds the auto_task_list table of scheduled tasks and defines its columns.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 自动执行任务列表
 */
public class AutoTaskList extends MySqlHelper {
	//初始化
 	public AutoTaskList(PageContext _pageContext){
		super(_pageContext,"auto_task_list");
	}
	/**
	 * Lets the table be used where only a ServletContext is available and there is no per-request
	 * PageContext.
	 */
	public AutoTaskList(ServletContext _servletContext){
		super(_servletContext,"auto_task_list");
    }
	@Override
	public void create()throws Exception{
		 // The composite index lists period before runtime, so it helps queries that filter on
		 // period, or on period and runtime together. The column comment gives period 0 as a
		 // one-off task that is removed after it runs.
		 super.create("`id` int(10) unsigned not null auto_increment,"
               +"`name` varchar(255) default null,"
               +"`period` tinyint(3) unsigned default null comment '周期。0、一次性，执行完毕后删除',"
               +"`runtime` int(10) unsigned default null comment '运行时间',"
               +"`marker` varchar(255) default null comment '任务标识',"
               +"`json` varchar(1000) default null comment '执行任务内容',"
               +"`shijian` int(10) unsigned default null comment '增加时间',"
               +"primary key (`id`),"
			   +"key `period` (`period`,`runtime`)"
              ,"自动任务执行列表");
	}
}
