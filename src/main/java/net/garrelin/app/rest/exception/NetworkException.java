/*
 * An IOException that always carries the same user-facing message.
 */
package net.garrelin.app.rest.exception;

import java.io.IOException;

/**
 * 描述: 无网络时不发请求
 */
public class NetworkException extends IOException {
    public NetworkException() {
        super("网络不可用，请检查网络设置");
    }
}
