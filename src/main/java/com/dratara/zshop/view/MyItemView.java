/*
 * Shows an image and a title, configured from the XML attributes miv_img, miv_title and
 * miv_titleSize. Only the (Context, AttributeSet) constructor inflates the layout and binds the
 * two fields. setTitle and setImage therefore need an instance built that way; otherwise the
 * fields are null.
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

public class MyItemView extends LinearLayout{
    @BindView(R.id.iv_img)
    ImageView mHomeimg;
    @BindView(R.id.tv_title)
    TextView mHometitle;

    public MyItemView(Context context) {
        super(context);
    }


    public MyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }
    public MyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The layout is inflated into this view before binding, because ButterKnife looks for
        // iv_img and tv_title among this view's children.
        View.inflate(context, R.layout.item_my_view, this);
        ButterKnife.bind(this, this);

        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.MyItemView);
        String title = styledAttributes.getString(StyleableAttrs.Styleable.MyItemView_miv_title);
        int imageRes = styledAttributes.getResourceId(StyleableAttrs.Styleable.MyItemView_miv_img,0);
        // The title size is an integer applied as sp, 14 when the attribute is absent.
        int titleSize = styledAttributes.getInteger(StyleableAttrs.Styleable.MyItemView_miv_titleSize,14);
        // Values were read into locals first, because the array must not be used after recycle.
        styledAttributes.recycle();
        mHomeimg.setImageResource(imageRes);
        mHometitle.setText(title);
        mHometitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleSize);
    }


    public void setTitle(String title) {
        this.mHometitle.setText(title);
    }
    public void setImage(int imageRes) {
        this.mHomeimg.setImageResource(imageRes);
    }

}
