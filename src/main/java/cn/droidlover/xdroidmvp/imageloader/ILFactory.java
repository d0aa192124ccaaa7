/*
 * Hands out one GlideLoader, created when the class loads and shared by every caller.
 */
package cn.droidlover.xdroidmvp.imageloader;

/** Holds the image loader. */
public class ILFactory {

    private static final GlideLoader loader = new GlideLoader();

    public static GlideLoader getLoader() {
        return loader;
    }
}
