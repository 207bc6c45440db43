/*
 * Binds the helper to user_classify_list. create() builds the table from the inherited
 * classification schema, and onedit() passes "user" to createclassifyjson.
 */
package ObsaLin.MySql.User;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

/**
 * 用户分类
 *
 * @name UserClassifyList
 */
public class UserClassifyList extends MySqlHelper {

    public UserClassifyList(PageContext pageContext) {
        super(pageContext, "user_classify_list");
    }

    @Override
    public void create() throws Exception {
        super.createclassify("用户分类表");
    }

    /**
     * 修改之后重新输出json
     */
    public void onedit() {
        super.createclassifyjson("user");
    }
}
