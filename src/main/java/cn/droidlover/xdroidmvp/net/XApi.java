package cn.droidlover.xdroidmvp.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Transformers for request Flowables. */
public class XApi {

    /** Runs the request on the io scheduler and delivers on the main thread. */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reply check: an empty reply fails with NetError type 3, a rejected userId/token with type 2;
     * any other reply passes on unchanged.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(model -> {
            if (model.isNull()) {
                return Flowable.error(new NetError(model.getErrorMsg(), NetError.NO_DATA_ERROR));
            }
            if (model.isAuthError()) {
                return Flowable.error(new NetError(model.getErrorMsg(), NetError.AUTH_ERROR));
            }
            return Flowable.just(model);
        });
    }
}
