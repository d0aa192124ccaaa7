package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads images into ImageViews with Glide. */
public class GlideLoader {

    /** Placeholder and error drawables of a load. */
    public static class Options {
        public final int loadingResId;
        public final int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }

    /** Loads the url; options may be null. */
    public void loadNet(ImageView target, String url, Options options) {
        Glide.with(target).load(url).apply(requestOptions(options)).into(target);
    }

    /** Loads the drawable resource; options may be null. */
    public void loadResource(ImageView target, int resId, Options options) {
        Glide.with(target).load(resId).apply(requestOptions(options)).into(target);
    }

    /** Loads the url cropped to a circle, as for a user's head picture; options may be null. */
    public void loadCircle(ImageView target, String url, Options options) {
        Glide.with(target).load(url).apply(requestOptions(options).circleCrop()).into(target);
    }

    private RequestOptions requestOptions(Options options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            requestOptions = requestOptions.placeholder(options.loadingResId).error(options.loadErrorResId);
        }
        return requestOptions;
    }
}
