/*
 * Endpoint that uploads the request's files with size and extension limits taken from
 * configuration, and prints the result as JSON.
 */
package api;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.ServletRequestHelper;
import ObsaLin.Core.UploadFileThumbHelper;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/upload"})
public class upload extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        UploadFileThumbHelper upfile = new UploadFileThumbHelper(req.pageContext);
        // parseInt throws if rss_upfile_size is missing or not a whole number, before any upload
        // starts.
        upfile.maxFileSize = Integer.parseInt(req.getParams("rss_upfile_size"));
        upfile.allowUploadFileType = req.getParams("rss_upfile_ext");
        upfile.Upload();
        req.print(upfile.toJson());
    }
}
