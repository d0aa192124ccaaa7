package cn.droidlover.xdroidmvp.c;

/** Holds the image loader. */
public class g {

    private static final h loader = new h();

    public static h a() {
        return loader;
    }
}
