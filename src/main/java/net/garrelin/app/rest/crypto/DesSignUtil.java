/*
 * Decrypts Base64 DES-CBC text with a caller-given key, and signs request URLs by appending a
 * SHA-1 sign, a timestamp and a random UUID as query parameters. buildSignedUrl gets its key and
 * sign from DigestUtil. It also writes each sign to the shared static lastSign, and being
 * synchronized makes concurrent calls write it one at a time.
 */
package net.garrelin.app.rest.crypto;

import android.util.Base64;

import java.security.Key;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesSignUtil {

    private static String lastSign;

    /**
     * 解密
     */
    public static String decrypt(String data, String KEY) throws Exception {

        byte[] sourceBytes = DesSignUtil.decodeBase64(data);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // 进行CBC解码，必须有IV向量，IV向量用KEY的值
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(keySpec);
        // DES-CBC needs an 8-byte IV, so init throws unless KEY is exactly 8 UTF-8 bytes.
        // DESKeySpec reads only the first 8 bytes and throws if there are fewer.
        IvParameterSpec iv = new IvParameterSpec(KEY.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] targetBytes = cipher.doFinal(sourceBytes);
        return new String(targetBytes);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }


    /**
     * 处理签名，在url后追加sign、times和random参数
     */
    public static synchronized String buildSignedUrl(String url) {
        long times = System.currentTimeMillis();
        String bankcard_skey = DigestUtil.toBankCardKey("YOUR_SIGN_KEY");
        String random = UUID.randomUUID().toString();
        lastSign = DigestUtil.buildSign("YOUR_SIGN_KEY", bankcard_skey, random, times);
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has a query gets the sign joined with "&"; otherwise the sign starts
        // the query with "?". For example, "/a?x=1" becomes "/a?x=1&sign=…&times=…&random=…".
        if (url.contains("?")) {
            sb.append("&sign=");
        } else {
            sb.append("?sign=");
        }
        sb.append(lastSign).append("&times=").append(String.valueOf(times)).append("&random=").append(random);
        return sb.toString();
    }

}
