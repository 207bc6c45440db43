/*
 * Servlet for /setup: reads the classpath resource index.html, which is resolved relative to this
 * class's package, as UTF-8 and prints it line by line. readLine strips each line terminator
 * before the line is passed to print.
 */
package setup;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/setup" })
public class index extends ServletRequestHelper {

	@Override
	protected void request(HttpRequestHelper req) throws Exception {
		super.request(req);
		InputStream is = this.getClass().getResourceAsStream("index.html");
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
		String xml;
		while ((xml = br.readLine()) != null) {
			req.print(xml);
		}
		br.close();

	}

}
