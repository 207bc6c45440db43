/*
 * Payment handler whose submit_2 only runs the inherited step and adds no fields or remote call of
 * its own.
 */
package WelviTia.Inner;

import WelviTia.WelviTiaDefined;

import javax.servlet.jsp.PageContext;

public class RssBalance extends WelviTiaDefined{

    public RssBalance(PageContext pageContext) {
        super(pageContext);
    }

    @Override
    public void submit_2() throws Exception {
        super.submit_2();
    }

}
