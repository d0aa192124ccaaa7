/*
 * Holds two lists, one for sizes and one for colors, which share the ColorAndStockAndSizeModel
 * element type. Either list is null until its setter runs.
 */
package com.dratara.zshop.bean;

import java.util.List;

public class SizeColorModel {

    private List<ColorAndStockAndSizeModel> goodsSizeList;

    private List<ColorAndStockAndSizeModel> goodsColorList;

    public List<ColorAndStockAndSizeModel> getGoodsSizeList() {
        return goodsSizeList;
    }

    public void setGoodsSizeList(List<ColorAndStockAndSizeModel> goodsSizeList) {
        this.goodsSizeList = goodsSizeList;
    }

    public List<ColorAndStockAndSizeModel> getGoodsColorList() {
        return goodsColorList;
    }

    public void setGoodsColorList(List<ColorAndStockAndSizeModel> goodsColorList) {
        this.goodsColorList = goodsColorList;
    }

}
