/*
 * Binds the feedback category table, builds it with the shared classify layout and regenerates its
 * script under the name "feedback".
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 反馈意见分类
 */
public class FeedBackClassifyList extends MySqlHelper {
	//初始化
	public FeedBackClassifyList(PageContext _pageContext){
		// The table name is spelled exactly as the database expects and must match existing
		// tables.
		super(_pageContext,"feed_back_calssify_list");
	}

	@Override
	public void create() throws Exception {
		super.createclassify("反馈意见分类表");
	}
	/**
	 * 干预修改
	 */
	public void onedit(){
		// Runs the inherited script generation under the name "feedback".
		createclassifyjson("feedback");
	}
	/**
	 * 构建词典js文件
	 * @param pageContext 请求上下文
	 * @throws Exception 错误并输出
	 */
	public static void CreateJson(PageContext pageContext)throws Exception{
		// Static shortcut that builds an instance from the request context and runs the same
		// regeneration as an edit.
		FeedBackClassifyList entity=new FeedBackClassifyList(pageContext);
		entity.onedit();
	}
}
