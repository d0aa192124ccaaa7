/*
 * Holds one integer isCollect value for JSON mapping.
 */
package com.dratara.zshop.bean;

public class CollectModel {

    private int isCollect;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
