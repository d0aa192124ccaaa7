package cn.droidlover.xdroidmvp.c;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads images into ImageViews with Glide. */
public class h {

    /** Placeholder and error drawables of a load. */
    public static class a {
        public final int loadingResId;
        public final int loadErrorResId;

        public a(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }

    /** Loads the url; options may be null. */
    public void a(ImageView target, String url, a options) {
        Glide.with(target).load(url).apply(requestOptions(options)).into(target);
    }

    /** Loads the drawable resource; options may be null. */
    public void a(ImageView target, int resId, a options) {
        Glide.with(target).load(resId).apply(requestOptions(options)).into(target);
    }

    /** Loads the url cropped to a circle, as for a user's head picture; options may be null. */
    public void b(ImageView target, String url, a options) {
        Glide.with(target).load(url).apply(requestOptions(options).circleCrop()).into(target);
    }

    private RequestOptions requestOptions(a options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            requestOptions = requestOptions.placeholder(options.loadingResId).error(options.loadErrorResId);
        }
        return requestOptions;
    }
}
