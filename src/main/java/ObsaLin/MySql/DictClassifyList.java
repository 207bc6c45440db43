/*
 * Binds the dict_classify_list table, builds it with the shared classify layout and regenerates
 * its script under the name "dict".
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 词典分类列表
 */
public class DictClassifyList extends MySqlHelper {
	//初始化
	public DictClassifyList(PageContext _pageContext){
		super(_pageContext,"dict_classify_list");
	}

	@Override
	public void create() throws Exception {
		// The column layout comes from the inherited createclassify, so this table shares its
		// shape with the other classify tables.
		super.createclassify("词典分类列表");
	}
	/**
	 * 干预修改
	 */
	public void onedit(){
		// Runs the inherited script generation under the name "dict".
		createclassifyjson("dict");
	}
	/**
	 * 构建词典js文件
	 * @param pageContext 请求上下文
	 * @throws Exception 错误并输出
	 */
	public static void CreateJson(PageContext pageContext)throws Exception{
		// The static entry point needs only a request context: it builds an instance and triggers
		// the same regeneration as an edit.
		DictClassifyList entity=new DictClassifyList(pageContext);
		entity.onedit();
	}
}
