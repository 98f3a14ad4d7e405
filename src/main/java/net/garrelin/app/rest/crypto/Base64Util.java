/*
 * Encodes bytes to Base64 text with the given android.util.Base64 flags.
 */
package net.garrelin.app.rest.crypto;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
