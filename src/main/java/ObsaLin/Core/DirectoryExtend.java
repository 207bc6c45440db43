/*
 * Filesystem helpers that take paths written with either slash and normalise them through
 * FileExtend.path. Root gives the web application's real directory in backslash form, ending with
 * a separator, so a relative path can be appended before normalising. delete removes a tree
 * depth-first. Copy mirrors a file or directory tree and overwrites existing files.
 */
package ObsaLin.Core;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.ServletRequest;

/**
 * 目录操作，路径中的 \ 换成本机的分隔符
 */
public class DirectoryExtend {

    /**
     * 站点根目录，\ 分隔并以 \ 结尾
     */
    public static String Root(ServletRequest request) {
        String root = request.getServletContext().getRealPath("/").replace('/', '\\');
        return root.endsWith("\\") ? root : root + "\\";
    }

    public static void MakeDir(String path) {
        new File(FileExtend.path(path)).mkdirs();
    }

    public static void delete(String path) {
        delete(new File(FileExtend.path(path)));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file, so the recursion stops there and only that file is
        // deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        // Children are removed first because a directory that still has entries cannot be deleted.
        file.delete();
    }

    /**
     * 复制文件或目录，源不存在时跳过
     */
    public static void Copy(File src, File dest) throws Exception {
        src = new File(FileExtend.path(src.getPath()));
        dest = new File(FileExtend.path(dest.getPath()));
        if (src.isDirectory()) {
            dest.mkdirs();
            for (File f : src.listFiles()) {
                Copy(f, new File(dest, f.getName()));
            }
        } else if (src.exists()) {
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
