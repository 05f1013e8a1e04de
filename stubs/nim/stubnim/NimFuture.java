// Stands in for the NetEase IM SDK's pending calls (com.netease.nimlib.sdk.InvocationFuture): the
// answer is handed to the callback on the main thread, whether it comes before or after
// setCallback.
package stubnim;

import android.os.Handler;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

final class NimFuture<T> implements InvocationFuture<T> {

    private final Handler main;
    private RequestCallback<T> callback;
    private boolean done;
    private T result;
    private Integer code;
    private Throwable error;

    NimFuture(Handler main) {
        this.main = main;
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            main.post(this::fire);
        }
    }

    void succeed(T value) {
        finish(value, null, null);
    }

    void fail(int failCode) {
        finish(null, failCode, null);
    }

    void raise(Throwable t) {
        finish(null, null, t);
    }

    private synchronized void finish(T value, Integer failCode, Throwable t) {
        result = value;
        code = failCode;
        error = t;
        done = true;
        main.post(this::fire);
    }

    private void fire() {
        RequestCallback<T> cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb == null) {
            return;
        }
        if (error != null) {
            cb.onException(error);
        } else if (code != null) {
            cb.onFailed(code);
        } else {
            cb.onSuccess(result);
        }
    }
}
