/*
 * Receives either a successful result or a failure code and message.
 */
package net.garrelin.app.rest.callback;

public interface ResultCallback<Result extends net.garrelin.app.rest.model.Result<?>> {
    boolean onSuccess(Result result);

    void onFailure(String code, String msg);
}
