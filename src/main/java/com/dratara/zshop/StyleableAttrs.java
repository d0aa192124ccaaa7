package com.dratara.zshop;

/**
 * Attribute arrays of the app's custom views, for obtainStyledAttributes. Each array lists its
 * attrs (declared in res/values/attrs.xml) sorted by name, which is their id order, and the index
 * constants follow that order.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * viewcontrol.AmountView: current, max and min value (integers), text size (dimension).
         */
        public static final int[] AmountView = {
                R.attr.av_currentValue, R.attr.av_maxValue, R.attr.av_minValue, R.attr.av_textSize
        };
        public static final int AmountView_av_currentValue = 0;
        public static final int AmountView_av_maxValue = 1;
        public static final int AmountView_av_minValue = 2;
        public static final int AmountView_av_textSize = 3;

        /**
         * view.MyHorizontalView: left icon, left text, left text size (integer, sp), left icon
         * visibility, right icon, right icon visibility, right text, right text size (integer,
         * sp), right text visibility. Visibilities are the strings "visible", "invisible", "gone".
         */
        public static final int[] MyHorizontalView = {
                R.attr.mhv_leftIcon, R.attr.mhv_leftText, R.attr.mhv_leftTextSize, R.attr.mhv_leftVisibility,
                R.attr.mhv_rightIcon, R.attr.mhv_rightIconVisibility, R.attr.mhv_rightText,
                R.attr.mhv_rightTextSize, R.attr.mhv_rightTextVisibility
        };
        public static final int MyHorizontalView_mhv_leftIcon = 0;
        public static final int MyHorizontalView_mhv_leftText = 1;
        public static final int MyHorizontalView_mhv_leftTextSize = 2;
        public static final int MyHorizontalView_mhv_leftVisibility = 3;
        public static final int MyHorizontalView_mhv_rightIcon = 4;
        public static final int MyHorizontalView_mhv_rightIconVisibility = 5;
        public static final int MyHorizontalView_mhv_rightText = 6;
        public static final int MyHorizontalView_mhv_rightTextSize = 7;
        public static final int MyHorizontalView_mhv_rightTextVisibility = 8;

        /**
         * view.MyItemView: image, title, title size (integer, sp).
         */
        public static final int[] MyItemView = {
                R.attr.miv_img, R.attr.miv_title, R.attr.miv_titleSize
        };
        public static final int MyItemView_miv_img = 0;
        public static final int MyItemView_miv_title = 1;
        public static final int MyItemView_miv_titleSize = 2;
    }
}
