/*
 * Handles multipart uploads. For each file part, Upload checks the extension against
 * allowUploadFileType and the size against maxFileSize. It saves the file under upfile/<yyyyMMdd>/
 * in the site root with a random name and records its original name and URL. Files that ImageIO
 * can decode also get a PNG thumbnail of at most 200 pixels on a side. Results collect in files,
 * and toJson returns them as a JSON array. An error partway through leaves the earlier files saved
 * and listed.
 */
package ObsaLin.Core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 文件上传：保存到站点的 upfile 目录，图片另存一张缩略图
 */
public class UploadFileThumbHelper {

    /**
     * 单个文件的最大值，单位 KB
     */
    public int maxFileSize;

    /**
     * 允许的扩展名，逗号分隔，如 jpg,png,gif
     */
    public String allowUploadFileType = "";

    private final PageContext pageContext;
    /**
     * Kept for the life of the instance, so a second Upload call appends to the same list.
     */
    private final JsonArray files = new JsonArray();

    public UploadFileThumbHelper(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public void Upload() throws Exception {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        if (!ServletFileUpload.isMultipartContent(request)) {
            // The exception message is an error code, which ServletRequestHelper returns as
            // rsscode.
            throw new Exception("140");
        }
        // The folder name uses the server's local date, and dir keeps forward slashes so it can
        // form the URL as well.
        String dir = "upfile/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/";
        // root ends with a separator, so root + dir is a full path; java.io.File also accepts the
        // forward slashes in dir on Windows.
        String root = FileExtend.path(DirectoryExtend.Root(request));
        for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
            // Skips plain form fields and file inputs submitted with no file chosen.
            if (item.isFormField() || item.getName().isEmpty()) {
                continue;
            }
            // getName keeps only the last path segment, dropping any directory part included in
            // the submitted name.
            String name = new File(item.getName()).getName();
            // The extension is the text after the last dot, lowercased: "a.tar.GZ" gives "gz", and
            // a name without a dot gives "".
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
            // Entries are compared exactly after lowercasing: with "jpg,png", "A.PNG" passes and
            // "a.gif" throws "141".
            if (!Arrays.asList(allowUploadFileType.toLowerCase().split(",")).contains(ext)) {
                throw new Exception("141");
            }
            // maxFileSize is in KB, and the long multiply avoids int overflow; 2048 allows up to
            // 2097152 bytes.
            if (item.getSize() > maxFileSize * 1024L) {
                throw new Exception("142");
            }
            // 32 hex characters from a random UUID, so stored names do not depend on the uploaded
            // name.
            String id = UUID.randomUUID().toString().replace("-", "");
            File file = new File(root + dir + id + "." + ext);
            file.getParentFile().mkdirs();
            item.write(file);
            JsonObject json = new JsonObject();
            json.addProperty("name", name);
            json.addProperty("url", "/" + dir + file.getName());
            // ImageIO.read returns null for formats it cannot decode, so only decodable images get
            // a thumb entry.
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                json.addProperty("thumb", "/" + dir + thumb(image, new File(root + dir + id + "_thumb.png")));
            }
            files.add(json);
        }
    }

    /**
     * 缩略图：按比例缩到不超过 200×200 的 png
     */
    private String thumb(BufferedImage image, File file) throws Exception {
        // The scale is capped at 1, so small images are not enlarged; 800×400 gives a scale of
        // 0.25 and a 200×100 thumbnail.
        double scale = Math.min(1, 200.0 / Math.max(image.getWidth(), image.getHeight()));
        // Truncation can reach 0 on very thin images, for example 1000×2 scaled by 0.2, so each
        // side is at least 1 pixel.
        int width = Math.max(1, (int) (image.getWidth() * scale)), height = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        thumb.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        ImageIO.write(thumb, "png", file);
        return file.getName();
    }

    public String toJson() {
        return files.toString();
    }
}
