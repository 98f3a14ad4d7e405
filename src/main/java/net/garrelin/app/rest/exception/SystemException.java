/*
 * Unchecked exception whose message is a fixed system-error text.
 */
package net.garrelin.app.rest.exception;

/**
 * 描述: 系统异常
 */
public class SystemException extends RuntimeException {
    public SystemException() {
        super("系统异常");
    }

}
