/*
 * Exposes the config KeyHolder's key bytes under the rest package.
 */
package net.garrelin.app.rest.constants;

public class Constants {

    public static final byte[] KEY_BYTES = net.garrelin.app.config.Constants.KeyHolder.keyBytes;

}
