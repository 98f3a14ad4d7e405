/*
 * Holds the default timeout, read from AppConstants, and a fixed eight-byte array nested in
 * KeyHolder.
 */
package net.garrelin.app.config;

import net.garrelin.app.AppConstants;

public class Constants {

    public static final long defaultTimeout = AppConstants.BACKGROUND_TIMEOUT_MS;

    public static class KeyHolder {
        public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
    }
}
