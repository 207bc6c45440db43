/*
 * Hashing and RSA signature helpers. Md532 returns the lowercase hex MD5 of the UTF-8 text and is
 * used for query signatures and image codes. rsa256 signs UTF-8 content with SHA256withRSA using a
 * Base64 PKCS#8 private key and returns standard Base64. rsa256verify checks such a signature
 * against a Base64 X.509 public key.
 */
package ObsaLin.Core;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;

/**
 * 加密与签名
 */
public class Encrypt {

    /**
     * 32位小写 md5
     */
    public static String Md532(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * SHA256withRSA 签名（支付宝 RSA2），私钥为 base64 的 PKCS#8
     */
    public static String rsa256(String content, String prikey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        // The MIME decoder ignores line breaks, so key text wrapped over several lines decodes as
        // one block.
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(prikey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * 验证 SHA256withRSA 签名（支付宝 RSA2 通知），公钥为 base64 的 X.509
     */
    public static boolean rsa256verify(String content, String sign, String pubkey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(pubkey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        // The signature is decoded the same way, and verify returns false when it does not match
        // the content.
        return signature.verify(Base64.getMimeDecoder().decode(sign));
    }
}
