package com.dratara.zshop.bean;

import java.util.List;

/**
 * Reply to a cart quantity change: cart ids and their new quantities, index by index.
 */
public class CartNumModel {

    private List<Integer> carIdList;
    private List<Integer> numList;

    public List<Integer> getCarIdList() {
        return carIdList;
    }

    public void setCarIdList(List<Integer> carIdList) {
        this.carIdList = carIdList;
    }

    public List<Integer> getNumList() {
        return numList;
    }

    public void setNumList(List<Integer> numList) {
        this.numList = numList;
    }
}
