/*
 * A quantity stepper: an EditText between a minus and a plus button, inflated from a layout and
 * added as this frame's child. Every change goes through the text. The buttons, setCurrentValue
 * and the bound setters only write new text. The TextWatcher then clamps the text into [minValue,
 * maxValue], toggles the buttons at the bounds and notifies the listener. getCurrentValue parses
 * the text rather than reading the currentValue field.
 */
package com.dratara.zshop.viewcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dratara.zshop.R;
import com.dratara.zshop.StyleableAttrs;

public class AmountView extends FrameLayout {

    private Context context;
    private AttributeSet attrs;
    private View rootView;
    private EditText amountEditText;
    private Button reduceButton;
    private Button increaseButton;

    private float textSize;
    private int currentValue;
    /**
     * These bounds apply when no XML attributes are given. The attribute path instead defaults the
     * maximum to 99 and keeps the minimum at least 1.
     */
    private int minValue = 1;
    private int maxValue = 200;
    private OnValueChangeListener onChangeListener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_amount, null);
        amountEditText = rootView.findViewById(R.id.amount_et);
        // The watcher uses reduceButton and increaseButton, which are assigned below. It must not
        // fire before then, which is why the first setText comes at the end of initView.
        amountEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否为空文本
                if (TextUtils.isEmpty(s.toString())) {
                    // Replacing the text re-enters this watcher with the new value, so an emptied
                    // field is refilled with minValue and then handled like any other value.
                    amountEditText.setText(String.valueOf(minValue));
                } else {
                    int value = Integer.parseInt(amountEditText.getText().toString());
                    // Clamping with setText and returning leaves the button and listener work to
                    // the re-entrant call, which runs once on the clamped value. For example, with
                    // max 99, typing 150 becomes 99, and the listener sees 99, never 150.
                    if (value < minValue) {
                        amountEditText.setText(String.valueOf(minValue));
                        return;
                    } else if (value > maxValue) {
                        amountEditText.setText(String.valueOf(maxValue));
                        return;
                    }

                    /* ---------------------------
                     * 设置EditText的显示值
                     * 如果当前数量大于最小值，启用“ - ”按钮
                     * 否则，禁用“ - ”按钮
                     * 如果数量小于最大值，启用“＋”按钮
                     * 否则，禁用“ +”按钮
                     * --------------------------- */
                    if (value > minValue) {
                        reduceButton.setEnabled(true);
                    } else {
                        reduceButton.setEnabled(false);
                    }
                    if (value < maxValue) {
                        increaseButton.setEnabled(true);
                    } else {
                        increaseButton.setEnabled(false);
                    }

                    // The listener hears every accepted text change, including those caused by
                    // setCurrentValue, setMinValue and setMaxValue.
                    if (null != onChangeListener) {
                        onChangeListener.onValueChanged(value);
                    }
                }
            }
        });
        reduceButton = rootView.findViewById(R.id.reduce_btn);
        reduceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Bounds are left to the watcher. For example, from 1 with a minimum of 1 the text
                // would become 0 and be reset to 1, though the button is already disabled at that
                // value.
                int value = Integer.parseInt(amountEditText.getText().toString()) - 1;
                amountEditText.setText(String.valueOf(value));
            }
        });
        increaseButton = rootView.findViewById(R.id.increase_btn);
        increaseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int value = Integer.parseInt(amountEditText.getText().toString()) + 1;
                amountEditText.setText(String.valueOf(value));
            }
        });
        // Without attributes, the field defaults apply and currentValue stays 0, which the watcher
        // raises to minValue 1 on the setText below.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.AmountView);
            textSize = typedArray.getDimension(StyleableAttrs.Styleable.AmountView_av_textSize, spToPx(8));
            amountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            reduceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            increaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            minValue = typedArray.getInteger(StyleableAttrs.Styleable.AmountView_av_minValue, 1);
            // Attribute values are normalised so that 1 <= minValue <= maxValue. For example, min
            // 0 and max -5 become min 1 and max 1.
            minValue = minValue < 1 ? 1 : minValue;
            maxValue = typedArray.getInteger(StyleableAttrs.Styleable.AmountView_av_maxValue, 99);
            maxValue = maxValue < minValue ? minValue : maxValue;
            // currentValue is not clamped here; the watcher clamps what is displayed.
            currentValue = typedArray.getInteger(StyleableAttrs.Styleable.AmountView_av_currentValue, minValue);
            typedArray.recycle();
        }
        amountEditText.setText(String.valueOf(currentValue));
        // The layout was inflated without a parent, so it is attached here as this frame's
        // content.
        addView(rootView);
    }

    /**
     * 获取文本大小
     *
     * @return 文本大小
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * 设置文本大小
     *
     * @param textSize 文本大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // These calls use TextView's default unit, scaled pixels, while initView applies the
        // attribute size in pixels. textSize therefore holds whichever unit was set last.
        amountEditText.setTextSize(textSize);
        reduceButton.setTextSize(textSize);
        increaseButton.setTextSize(textSize);
    }

    /**
     * 获取最小值
     *
     * @return 最小值
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值
     *
     * @param minValue 最小值
     */
    public void setMinValue(int minValue) {
        // Keeps minValue <= maxValue, then rewrites the current text so the watcher re-clamps it
        // and refreshes the buttons. Unlike the attribute path, this accepts values below 1.
        this.minValue = minValue > maxValue ? maxValue : minValue;
        setCurrentValue(getCurrentValue());
    }

    /**
     * 获取最大值
     *
     * @return 最大值
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     *
     * @param maxValue 最大值
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue < minValue ? minValue : maxValue;
        // Keeps maxValue >= minValue, then re-runs the watcher on the current text so a value
        // above the new maximum is pulled down.
        setCurrentValue(getCurrentValue());
    }

    /**
     * 设置监听事件
     *
     * @param onChangeListener OnValueChangeListener
     */
    public void setOnChangeListener(OnValueChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 获取当前值
     *
     * @return 当前值
     */
    public int getCurrentValue() {
        // Parses the displayed text, so it reflects clamping and typing rather than the last
        // argument passed to setCurrentValue.
        return Integer.parseInt(amountEditText.getText().toString());
    }

    /**
     * 设置当前值
     *
     * @param currentValue 当前值
     */
    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        // Only the text update reaches the watcher; the field itself is not clamped.
        amountEditText.setText(String.valueOf(currentValue));
    }

    private int spToPx(float sp) {
        float fScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Uses the system display metrics, not this view's context. Adding 0.5 before truncating
        // rounds to the nearest pixel: 8 sp at a scaled density of 1.35 gives 10.8 + 0.5 = 11.3,
        // which becomes 11.
        return (int) (sp * fScale + 0.5F);
    }

    public interface OnValueChangeListener {
        /**
         * 值变化时
         */
        void onValueChanged(int value);
    }

}
