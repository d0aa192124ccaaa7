package cn.droidlover.xdroidmvp.mvp;

/** Dialogs of a screen; destroy() runs when the screen's view goes. */
public interface DialogHelper {

    void destroy();
}
