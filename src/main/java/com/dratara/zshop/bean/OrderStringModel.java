package com.dratara.zshop.bean;

/**
 * Signed order string that the pay step hands to Alipay unchanged.
 */
public class OrderStringModel {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
