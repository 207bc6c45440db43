/*
 * Thin base for table classes that forwards both constructor forms to SqlHelper, one taking a page
 * context and one taking only the servlet context.
 */
package ObsaLin.DAL;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * 各表的基类
 */
public class MySqlHelper extends SqlHelper {

    public MySqlHelper(PageContext pageContext, String tablename) {
        super(pageContext, tablename);
    }

    public MySqlHelper(ServletContext servletContext, String tablename) {
        super(servletContext, tablename);
    }
}
