/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, through a single shared instance.
 * resolve() decodes the Base64, decrypts with a key and IV built from fixed text, and reads the
 * plaintext as UTF-8. Any failure yields an empty string.
 */
package cn.com.welvinor.app.irdata.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密工具
 */
public class UrlResolver {
    private static final UrlResolver INSTANCE = new UrlResolver();
    private String aesKey;
    private String aesIv;
    private String transformation;

    private UrlResolver() {
        // Key and IV both take the first 16 characters of the same constant, and crypt turns each
        // into UTF-8 bytes.
        aesKey = "AES_KEY_PLACEHOLDER".substring(0, 16);
        aesIv = "AES_KEY_PLACEHOLDER".substring(0, 16);
        transformation = "AES/CBC/PKCS5Padding";
    }

    public static UrlResolver getInstance() {
        return INSTANCE;
    }

    public String resolve(String data) {
        return process(data, false);
    }

    private String process(String data, boolean enc) {
        String ret = "";
        try {
            // Null input is treated as empty text.
            data = data == null ? "" : data;
            byte[] src = !enc ? com.c.a.h.Base64Utils.decode(data) : data.getBytes("UTF-8");
            byte[] res = crypt(enc, aesKey, src);
            if (enc) {
                ret = com.c.a.h.Base64Utils.encode(res);
            } else {
                ret = new String(res, "UTF-8");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    private byte[] crypt(boolean enc, String password, byte[] src) {
        byte[] res = new byte[0];
        // An empty or null input skips the cipher and returns an empty array.
        if (src != null && src.length != 0) {
            try {
                // The values 1 and 2 match Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
                int mode = enc ? 1 : 2;
                byte[] key = password.getBytes("UTF-8");
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance(transformation);
                // The transformation set in the constructor is CBC, so the IV branch is the one
                // taken.
                if (transformation.equals("AES/CBC/PKCS5Padding")) {
                    cipher.init(mode, secretKeySpec, new IvParameterSpec(aesIv.getBytes(Charset.forName("utf-8"))));
                } else if (transformation.equals("AES/ECB/PKCS5Padding")) {
                    cipher.init(mode, secretKeySpec);
                }
                if (enc) {
                    res = cipher.doFinal(src);
                } else {
                    res = cipher.doFinal(src);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // After a failed decryption, the input is re-encoded as Base64 and printed to
                // standard output, and the empty array is returned.
                if (!enc) {
                    try {
                        System.out.println(com.c.a.h.Base64Utils.encode(src));
                    } catch (Exception printError) {
                        printError.printStackTrace();
                    }
                }
            }
        }

        return res;
    }
}
