/*
 * Path normalisation and UTF-8 file writing.
 */
package ObsaLin.Core;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件操作，路径中的 \ 换成本机的分隔符
 */
public class FileExtend {

    public static String path(String path) {
        // Both slashes become the platform separator: "a\b/c" is "a/b/c" on Linux and "a\b\c" on
        // Windows.
        return path.replace('\\', '/').replace('/', File.separatorChar);
    }

    public static void Write(String path, String text) throws Exception {
        File file = new File(path(path));
        // Missing parent directories are created first; Files.write then creates or truncates the
        // file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
