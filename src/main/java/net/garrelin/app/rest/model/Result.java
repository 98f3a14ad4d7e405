/*
 * Wraps a server reply: a success flag, a code, an error message and type, and a typed payload in
 * result.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;

public class Result<T> implements Serializable {
    private static final long serialVersionUID = -8895005939818095491L;
    public boolean success;
    public String code;
    public String errorMsg;
    public String errorType;
    /**
     * Java serialization of a Result works only when this object is Serializable or null. Gson
     * needs the full parameterized type to build T; without it, result comes back as generic maps
     * and lists.
     */
    public T result;

    @Override
    public String toString() {
        return "Result{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorType='" + errorType + '\'' +
                ", result=" + result +
                '}';
    }
}
