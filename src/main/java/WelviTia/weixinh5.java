/*
 * Bridge page that sends the browser to the payment address given in mweb_url by printing a script
 * that sets location.href.
 */
package WelviTia;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/pay/weixinh5")
public class weixinh5 extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        // 只跳往 http(s) 网址；转义后放入脚本字符串，防止脚本注入
        String url = req.get("mweb_url").replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
        // The scheme check runs on the escaped value and ignores case.
        if (!url.matches("(?i)https?://.*")) {
            throw new Exception("mweb_url 不是网址");
        }
        req.print("<script type='text/javascript'>location.href='" + url + "'</script>");
    }
}
