/*
 * Gson target shared by goods lists and the goods detail reply, so fields that a list reply leaves
 * out stay 0 or null. Prices and freight are doubles here. isChange and isCollect stay int flags,
 * as the server sends them, rather than booleans.
 */
package com.dratara.zshop.bean;

/**
 * One goods entry of a goods list, also the goods info of a detail reply. isChange and isCollect
 * are 0/1 flags.
 */
public class TopGoodsModel {

    private int id;
    private String name;
    private String goodsPic;
    private double priceNow;
    /**
     * 0 when the reply carries no old price.
     */
    private double priceOld;
    private double freight;
    private int sales;
    private int isChange;
    private int isCollect;
    private String contents;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public double getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(double priceNow) {
        this.priceNow = priceNow;
    }

    public double getPriceOld() {
        return priceOld;
    }

    public void setPriceOld(double priceOld) {
        this.priceOld = priceOld;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
