/*
 * Turns any error from a request stream into a typed NetError and hands it to onFail. NetErrors
 * raised by the reply check in XApi pass through unchanged. The JSON check comes before the
 * IOException check because Gson's MalformedJsonException extends IOException and would otherwise
 * be counted as a connection failure.
 */
package cn.droidlover.xdroidmvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Subscriber for requests: callers override onNext(Object); every error reaches onFail(NetError).
 */
public abstract class ApiSubscriber extends ResourceSubscriber<Object> {

    @Override
    public void onError(Throwable t) {
        NetError error;
        if (t instanceof NetError) {
            error = (NetError) t;
        } else if (t instanceof JsonParseException || t instanceof MalformedJsonException) {
            // JsonSyntaxException is a JsonParseException
            error = new NetError(t, NetError.PARSE_ERROR);
        } else if (t instanceof IOException) {
            // UnknownHostException, ConnectException, SocketTimeoutException and the like
            error = new NetError(t, NetError.NO_CONNECT_ERROR);
        } else {
            // Anything else, such as a NullPointerException thrown in a mapping step, becomes
            // OTHER_ERROR.
            error = new NetError(t, NetError.OTHER_ERROR);
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError e);
}
