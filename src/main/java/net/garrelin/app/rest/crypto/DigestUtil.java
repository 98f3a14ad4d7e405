/*
 * Builds request signatures and hex digests. buildSign puts the timestamp, the two keys and the
 * random value in descending string order, then joins them. hash runs SHA-1 over the joined string
 * and toHex returns it as uppercase hex.
 */
package net.garrelin.app.rest.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DigestUtil {

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    private static final int BYTE = 0xff;
    private static final int BYTE_MOVE = 4;

    /**
     * 字节数组转十六进制字符串（大写）
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & BYTE;
            // Each byte gives two digits, high nibble first, so 0x3C gives "3C". Masking with BYTE
            // keeps negative bytes from indexing below zero.
            chars[i * 2] = HEX_CHARS[b >>> BYTE_MOVE];
            chars[i * 2 + 1] = HEX_CHARS[b & 0xF];
        }
        return new String(chars);
    }

    /**
     * 计算摘要，未指定算法时使用MD5，算法不存在时返回null
     */
    public static String hash(String message, String hashAlgorithm)

    {
        byte[] hashBytes = message.getBytes();
        if (hashAlgorithm == null || hashAlgorithm.equals(""))
            hashAlgorithm = "MD5";
        try {
            MessageDigest alg = MessageDigest.getInstance(hashAlgorithm);
            alg.update(hashBytes);
            return toHex(alg.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }


    }

    public static String buildSign(String SKEY, String BANKCARD_SKEY, String RANDOM, long TIMES) {
        String times = String.valueOf(TIMES);
        // RANDOM is not checked here. A null RANDOM makes Collections.sort throw
        // NullPointerException.
        if (TextUtils.isEmpty(BANKCARD_SKEY) ||
                TextUtils.isEmpty(times) ||
                TextUtils.isEmpty(SKEY)) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        list.add(times);
        list.add(SKEY);
        list.add(BANKCARD_SKEY);
        list.add(RANDOM);
        // Sorting then reversing yields descending order, so the result does not depend on
        // argument order. For example, "1700", "k", "bankcar-k" and "a1" join as
        // "kbankcar-ka11700".
        Collections.sort(list);
        Collections.reverse(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
        }
        String finalSign = DigestUtil.hash(sb.toString(), "SHA-1");
        list.clear();
        return finalSign;
    }


    public static String toBankCardKey(String key) {
        return "bankcar-" + key;
    }
}
