/*
 * Encrypts a string with AES in CBC mode using a fixed IV and returns the ciphertext as Base64
 * text. Each encrypt call rebuilds the key from Constants.KEY_BYTES through buildKey.
 */
package net.garrelin.app.rest.crypto;

import net.garrelin.app.rest.constants.Constants;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String encrypt(String plain) throws Exception {
        SecretKeySpec key = buildKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("0102030405060708".getBytes())); // CBC模式的偏移向量
        return Base64Util.encode(cipher.doFinal(plain.getBytes()), 0);
    }

    // 生成AES密钥，取密钥源的前16个字节，不足补0
    private static SecretKeySpec buildKey() throws Exception {
        byte[] keySource = Constants.KEY_BYTES;
        byte[] keyBytes = new byte[16];
        // The loop bound caps the key at 16 bytes, so the key is always AES-128 whatever the
        // source length.
        for (int i = 0; i < keySource.length && i < keyBytes.length; i++) {
            keyBytes[i] = keySource[i];
        }
        return new SecretKeySpec(keyBytes, "AES"); // 密钥
    }

}
