// Stand-in for Banner's image loader (com.youth.banner.loader.ImageLoader), which is not served in
// a support-library build. The app subclasses it to load each banner picture.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Shows the picture at path (an entry of Banner.setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
