/*
 * Builds a labelled horizontal row from XML attributes: a left icon and text, plus a right-side
 * text block and a right-side image block. Only the (Context, AttributeSet) constructor inflates
 * the layout, binds the views through ButterKnife and applies the attributes. The other
 * constructors leave every bound field null, so setTvRight works only on a view built that way.
 * Each of the three visibility attributes is read as a string and mapped to GONE, VISIBLE or
 * INVISIBLE. Anything unrecognised or absent falls back to GONE.
 */
package com.dratara.zshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratara.zshop.R;
import com.dratara.zshop.StyleableAttrs;

public class MyHorizontalView extends LinearLayout{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Container shown or hidden by the right-text visibility attribute; tvRight itself is never
     * toggled.
     */
    @BindView(R.id.ll_text_right)
    LinearLayout text_right;
    /**
     * Container shown or hidden by the right-icon visibility attribute. The right icon resource
     * goes to right_img, not to ivRight, which this class binds but never sets.
     */
    @BindView(R.id.ll_img_right)
    LinearLayout img_right;
    @BindView(R.id.iv_right_img)
    ImageView right_img;

    public void setTvRight(String tvRight) {
        this.tvRight.setText(tvRight);
    }

    public MyHorizontalView(Context context) {
        super(context);
    }


    public MyHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }
    public MyHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Inflation must come before binding, because ButterKnife finds the views among this
        // view's children.
        View.inflate(context, R.layout.item_horizontal_view, this);
        ButterKnife.bind(this, this);

        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.MyHorizontalView);
        String tvLeftContent = styledAttributes.getString(StyleableAttrs.Styleable.MyHorizontalView_mhv_leftText);
        String tvRightContent = styledAttributes.getString(StyleableAttrs.Styleable.MyHorizontalView_mhv_rightText);
        int ivLeftRes = styledAttributes.getResourceId(StyleableAttrs.Styleable.MyHorizontalView_mhv_leftIcon, 0);
        int ivRightRes = styledAttributes.getResourceId(StyleableAttrs.Styleable.MyHorizontalView_mhv_rightIcon, 0);
        // Both sizes are plain integers, applied below as sp, with defaults of 14 and 10.
        int leftTextSize = styledAttributes.getInteger(StyleableAttrs.Styleable.MyHorizontalView_mhv_leftTextSize, 14);
        int tvRightSize = styledAttributes.getInteger(StyleableAttrs.Styleable.MyHorizontalView_mhv_rightTextSize, 10);
        String tvLeftVisibilityStringResult = styledAttributes.getString(StyleableAttrs.Styleable.MyHorizontalView_mhv_leftVisibility);
        String tvRightVisibilityStringResult = styledAttributes.getString(StyleableAttrs.Styleable.MyHorizontalView_mhv_rightTextVisibility);
        String rightIconVisibility = styledAttributes.getString(StyleableAttrs.Styleable.MyHorizontalView_mhv_rightIconVisibility);
        // Every value is copied into locals first, because the TypedArray must not be read after
        // recycle.
        styledAttributes.recycle();

        ivLeft.setImageResource(ivLeftRes);
        right_img.setImageResource(ivRightRes);
        tvLeft.setText(tvLeftContent);
        tvRight.setText(tvRightContent);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP,leftTextSize);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,tvRightSize);
        // A missing attribute gives null, and a switch on a null String throws. Each visibility
        // string is therefore replaced with a value that lands in the default branch.
        if (tvLeftVisibilityStringResult == null || tvLeftVisibilityStringResult.isEmpty()) {
            tvLeftVisibilityStringResult = "default";
        }
        if (tvRightVisibilityStringResult == null || tvRightVisibilityStringResult.isEmpty()) {
            tvRightVisibilityStringResult = "default";
        }
        if (rightIconVisibility == null || rightIconVisibility.isEmpty()) {
            rightIconVisibility = "default";
        }
        // This attribute drives the left ImageView, not tvLeft. For example, mhv_leftVisibility
        // set to "visible" shows ivLeft, while tvLeft keeps whatever visibility the layout gave
        // it.
        switch (tvLeftVisibilityStringResult) {
            case "gone":
                ivLeft.setVisibility(GONE);
                break;
            case "visible":
                ivLeft.setVisibility(VISIBLE);
                break;
            case "invisible":
                ivLeft.setVisibility(INVISIBLE);
                break;
            default:
                ivLeft.setVisibility(GONE);
        }
        switch (tvRightVisibilityStringResult) {
            case "gone":
                text_right.setVisibility(GONE);
                break;
            case "visible":
                text_right.setVisibility(VISIBLE);
                break;
            case "invisible":
                text_right.setVisibility(INVISIBLE);
                break;
            default:
                text_right.setVisibility(GONE);
        }
        switch (rightIconVisibility) {
            case "gone":
                img_right.setVisibility(GONE);
                break;
            case "visible":
                img_right.setVisibility(VISIBLE);
                break;
            case "invisible":
                img_right.setVisibility(INVISIBLE);
                break;
            default:
                img_right.setVisibility(GONE);
        }
    }


}
