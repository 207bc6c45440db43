/*
 * Points at the data table of a module, named after it with _list appended, and it declares no
 * columns of its own.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 模块数据列表：表名为“模块名_list”，由插件（api/plug/plug.java）建表
 */
public class RssList extends MySqlHelper {

    public RssList(PageContext pageContext, String module) {
        super(pageContext, module + "_list");
    }
}
