package com.dratara.zshop.bean;

/**
 * One goods line of an order. Built on the phone for a new order (sent as JSON in orderItems) and
 * read back in the order list.
 */
public class OrderDetailsModel {

    private int goodsId;
    private String goodsName;
    private String goodsPic;
    private String color;
    private String size;
    private int buyNum;
    private double goodsPrice;
    /**
     * Free text sent with a new order line; nothing reads it back.
     */
    private String remark;

    public OrderDetailsModel() {
    }

    public OrderDetailsModel(int buyNum, String color, int goodsId, String size, String goodsPic, String goodsName,
                             String remark) {
        this.buyNum = buyNum;
        this.color = color;
        this.goodsId = goodsId;
        this.size = size;
        this.goodsPic = goodsPic;
        this.goodsName = goodsName;
        this.remark = remark;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
