/* Stand-in for the outside library's com.elvano.android.framework.http.callback.RequestCallBack: what HttpUtils.send reports to, on the main thread. */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/** T is the type the answer's body is parsed into (String: the body as it came). */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(HttpException error, String msg) {
    }
}
