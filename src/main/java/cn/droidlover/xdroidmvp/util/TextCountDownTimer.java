/*
 * Countdown timer that drives a TextView. While it runs, the view shows the remaining whole
 * seconds in red on a grey-styled background and cannot be clicked. When it finishes, the view
 * becomes clickable again with a white retry label and another background.
 */
package cn.droidlover.xdroidmvp.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.R;

/**
 * 计时器
 */
public class TextCountDownTimer extends CountDownTimer {

    private TextView textView;

    /**
     * @param millisInFuture 时间单位需要一致
     */
    public TextCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        // Both durations are in milliseconds, as CountDownTimer uses them.
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the fraction, so 59400 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "");
        textView.setBackgroundResource(R.drawable.bt_bg);
        // Grey is set first as the base colour; the red span applied next overrides it for the
        // digits.
        textView.setTextColor(Color.parseColor("#666666"));
        SpannableString spannableString = new SpannableString(textView.getText().toString());   //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        /**
         * 整段数字标红   例：9会被标红    21会被标红
         */
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    //如果计时器正常结束，则执行onFinish()方法
    @Override
    public void onFinish() {
        //重新给Button设置文字
        textView.setText("重新获取");
        //设置可点击
        textView.setClickable(true);
        // Restores the idle look that onTick replaced.
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundResource(R.drawable.bt_color);
    }


}
