/*
 * Adds or multiplies numbers through BigDecimal values built from their decimal string forms. This
 * way 0.1 + 0.2 returns 0.3 instead of 0.30000000000000004, and 3 × 0.1 returns 0.3.
 */
package cn.droidlover.xdroidmvp.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */

public class DecimalUtils {

    /**
     * 精确加法
     */
    public static double  add(double v1, double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.add(b2).doubleValue();
    }


    /**
     * 精确乘法
     */
    public static double  multiply(int v1, double v2){
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.multiply(b2).doubleValue();
    }

}
