package cn.droidlover.xdroidmvp;

/** Framework settings: page switch animations and logging. */
public class AppConfig {

    public static final int ENTER_ANIM = R.anim.slide_in_right;
    public static final int EXIT_ANIM = R.anim.slide_out_left;

    public static final boolean DEBUG = true;
    public static final String TAG = "zshop";
}
