/*
 * Builds a new site folder from the running one. request derives srcdir, maps it to a target root,
 * empties and recreates that root with src\java and web subfolders, then calls makefile to copy
 * static content and webconfig to write a filled-in web.xml. The three fields are set in request
 * and read by the helpers, so makefile and webconfig only work after request has set them.
 */
package setup;

import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/setup/submit" })
public class submit extends ServletRequestHelper {

	String root = "";
	String srcdir = "";
	String webroot = "";

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		super.request(req);
		srcdir = DirectoryExtend.Root(req.request);
		// The target is a sibling of the source, found by swapping one backslash path segment, for
		// example D:\site\sys\build\web\ becomes D:\site\newweb\.
		root = DirectoryExtend.Root(req.request).replace("\\sys\\build\\web\\", "\\newweb\\");
		// Deleting first means every run starts from an empty target, so files left by an earlier
		// run don't linger.
		DirectoryExtend.delete(root);
		DirectoryExtend.MakeDir(root);
		DirectoryExtend.MakeDir(root + "src\\java");
		webroot = root + "web\\";
		DirectoryExtend.MakeDir(webroot);
		makefile();// 静态文件
		webconfig(req);// 数据库接靠信息
	}

	/***
	 * 复制静态文件和目录到新站点
	 */
	public void makefile() throws Exception {
		copydir("index.jsp");
		copydir("login.jsp");
		copydir("loginout.jsp");
		copydir("widget");
		copydir("META-INF");
		copydir("WEB-INF");
		// WEB-INF is copied whole, and then its classes folder is removed from the copy only.
		DirectoryExtend.delete(webroot + "WEB-INF\\classes\\");
		copydir("css");
		copydir("js");
		copydir("img");
		copydir("advert");
		copydir("article");
		copydir("data");
		copydir("dict");
		copydir("inc");
		copydir("my");
		copydir("ueditor");
		copydir("notify");
		copydir("welcome");

		copydir("user");
		copydir("staff");

	}

	private void copydir(String path) throws Exception {
		DirectoryExtend.Copy(new File(srcdir + path), new File(webroot + path));
	}

	// 转义写入 web.xml 的值
	private static String xmlEscape(String value) {
		// The & is replaced first; doing it later would turn the &lt; and &gt; just produced into
		// &amp;lt; and &amp;gt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void webconfig(HttpRequestHelper req) throws Exception {
		InputStream is = this.getClass().getResourceAsStream("web.xml");
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
		String webconfig = "";
		String xml = "";
		// Lines are joined with no separator, so each placeholder must sit whole on one template
		// line to be matched below.
		while ((xml = br.readLine()) != null) {
			webconfig += xml;
		}
		br.close();

		if (req.get("rss_prefix").isEmpty()) {
			req.keyvalue("rss_prefix", "rss");
		}
		// Each placeholder is a param-value whose text is the parameter's own name; replace swaps
		// every occurrence of it.
		webconfig = webconfig.replace("<param-value>rss_prefix</param-value>",
				"<param-value>" + xmlEscape(req.get("rss_prefix")) + "</param-value>");

		if (req.get("rss_prikey").isEmpty()) {
			req.keyvalue("rss_prikey", UUID.randomUUID().toString().replace("-", ""));
		}
		webconfig = webconfig.replace("<param-value>rss_prikey</param-value>",
				"<param-value>" + xmlEscape(req.get("rss_prikey")) + "</param-value>");

		// A missing required database field throws before anything is written, so no web.xml is
		// produced, while the files already copied stay.
		if (req.get("rss_db_url").isEmpty()) {
			throw new Exception("数据库地址不能为空！");
		}
		if (req.get("rss_db_name").isEmpty()) {
			throw new Exception("数据库名称不能为空！");
		}
		if (req.get("rss_db_port").isEmpty()) {
			req.keyvalue("rss_db_port", "3306");
		}
		webconfig = webconfig.replace("<param-value>rss_db_url</param-value>",
				"<param-value>jdbc:mysql://" + xmlEscape(req.get("rss_db_url")) + ":" + xmlEscape(req.get("rss_db_port")) + "/"
						+ xmlEscape(req.get("rss_db_name")) + "?autoReconnect=true&amp;characterEncoding=utf8&amp;useSSL=false</param-value>");

		if (req.get("rss_db_username").isEmpty()) {
			throw new Exception("数据库用户名不能为空！");
		}
		webconfig = webconfig.replace("<param-value>rss_db_username</param-value>",
				"<param-value>" + xmlEscape(req.get("rss_db_username")) + "</param-value>");

		if (req.get("rss_db_pwd").isEmpty()) {
			throw new Exception("数据库登录密码不能为空！");
		}
		webconfig = webconfig.replace("<param-value>rss_db_pwd</param-value>",
				"<param-value>" + xmlEscape(req.get("rss_db_pwd")) + "</param-value>");

		FileExtend.Write(webroot + "\\WEB-INF\\web.xml", webconfig);
	}

}
