/*
 * Reads and writes cookies on the current request and response, with values URL-encoded as UTF-8
 * and the path set to "/". The encrypted pair stores AES-GCM data under the name with an "e_"
 * prefix. EncryptSet draws a fresh 12-byte nonce, encrypts, and writes nonce plus ciphertext as
 * URL-safe Base64 through Set. EncryptGet reverses this through Get. Both call cipher, which
 * derives the key from the rss_prikey context parameter on every call, so changing that parameter
 * makes earlier encrypted cookies unreadable.
 */
package ObsaLin.Core;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie 读写，Encrypt 开头的以 rss_prikey 导出的密钥加密，存于 e_ 前缀的名下，与同名的明文 cookie 并存
 */
public class CookieHelper {

    private final HttpServletRequest request;
    private final HttpServletResponse response;

    public CookieHelper(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public void Set(String name, String value) {
        // URL-encoding keeps characters a cookie value cannot carry, such as spaces, commas or
        // semicolons, out of the header; Get decodes them back.
        Cookie cookie = new Cookie(name, URLEncoder.encode(value, StandardCharsets.UTF_8));
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    public String Get(String name) {
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (cookie.getName().equals(name)) {
                    // The first cookie with a matching name wins, and later duplicates are
                    // ignored.
                    return URLDecoder.decode(cookie.getValue(), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    public void EncryptSet(String name, String value) throws Exception {
        // GCM needs a distinct nonce for each encryption under one key; the 12 random bytes are
        // stored in front of the ciphertext so decryption can read them back.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
        // doFinal appends the 16-byte authentication tag, so the data is 16 bytes longer than the
        // UTF-8 value.
        byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        Set("e_" + name, Base64.getUrlEncoder().encodeToString(ByteBuffer.allocate(12 + data.length).put(iv).put(data).array()));
    }

    /**
     * 不存在或无法解密时为 null
     */
    public String EncryptGet(String name) {
        try {
            // A missing cookie, a short or malformed value, or a value whose tag does not verify
            // all throw here or in doFinal; every such case lands in the catch and yields null.
            byte[] data = Base64.getUrlDecoder().decode(Get("e_" + name));
            return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 12)).doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws Exception {
        String prikey = request.getServletContext().getInitParameter("rss_prikey");
        // The key is the SHA-256 of "cookie" followed by the parameter, and only its first 16
        // bytes are used below, which gives AES-128.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(("cookie" + prikey).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits.
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
