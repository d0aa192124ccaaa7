/*
 * Keeps one loading dialog in a static field. showLoading inflates the loading layout and sets the
 * message. It then dismisses any dialog already held, and creates, styles, shows and stores a new
 * one. dismissLoading closes the held dialog and forgets it.
 */
package cn.droidlover.xdroidmvp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.R;

public class DialogUtils {

    private static Dialog dialog;

    /**
     * 加载中提示框
     */
    public static Dialog showLoading(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字

        tipTextView.setText(message);// 设置加载信息

        // The previous dialog is closed before the field is overwritten; otherwise it would stay
        // on screen with no reference left to dismiss it.
        dismissLoading();
        dialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog

        // The back key cancels the dialog, but a touch outside does not. Cancelling leaves the
        // field set until the next dismissLoading or showLoading call.
        dialog.setCancelable(true);// 点击返回可取消
        dialog.setCanceledOnTouchOutside(false);//点击其他地方不可取消

        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        Window window = dialog.getWindow();
        // The window is made full width and content height, centred, with a pop-up animation.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle); //设置窗口弹出动画

        if(!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;

    }

    /**
     * 关闭等待加载窗口
     *
     */
    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
