/*
 * One cart line that moves between the cart, goods detail and checkout screens. Lines come from
 * the cart reply through Gson or from the buy-now constructor, and go to other screens in a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, with the check
 * flag packed as one byte. freight is a String here, unlike the double in TopGoodsModel.
 */
package com.dratara.zshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart line: goods, chosen colour and size, quantity, stock, price and freight. check is set
 * only on the phone. Parcelable because checkout passes the lines in Intents ("CardList").
 */
public class ShopCartGoodModel implements Parcelable {

    /**
     * Cart id. It stays 0 for buy-now lines, because that constructor never sets it.
     */
    private int id;
    private int goodsId;
    private String name;
    private String goodsPic;
    private double priceNow;
    private int buyNum;
    private String goodsColor;
    private String goodsSize;
    private int stock;
    private String freight;
    /**
     * Not set by the buy-now constructor, so a new line starts unchecked. It is parcelled, so the
     * flag survives the trip to another screen.
     */
    private boolean check;

    public ShopCartGoodModel() {
    }

    /**
     * A line built on the phone for "buy now"; it has no cart id.
     */
    public ShopCartGoodModel(int goodsId, String goodsPic, String name, double priceNow, int buyNum,
                             String goodsColor, String goodsSize, int stock, String freight) {
        this.goodsId = goodsId;
        this.goodsPic = goodsPic;
        this.name = name;
        this.priceNow = priceNow;
        this.buyNum = buyNum;
        this.goodsColor = goodsColor;
        this.goodsSize = goodsSize;
        this.stock = stock;
        this.freight = freight;
    }

    /**
     * Reads back in exactly the order writeToParcel writes. Reordering either side shifts every
     * later value.
     */
    protected ShopCartGoodModel(Parcel in) {
        id = in.readInt();
        goodsId = in.readInt();
        name = in.readString();
        goodsPic = in.readString();
        priceNow = in.readDouble();
        buyNum = in.readInt();
        goodsColor = in.readString();
        goodsSize = in.readString();
        stock = in.readInt();
        freight = in.readString();
        // Any non-zero byte reads as true.
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(goodsId);
        dest.writeString(name);
        dest.writeString(goodsPic);
        dest.writeDouble(priceNow);
        dest.writeInt(buyNum);
        dest.writeString(goodsColor);
        dest.writeString(goodsSize);
        dest.writeInt(stock);
        dest.writeString(freight);
        // The flag is written as one byte, 1 when checked and 0 otherwise, which the read above
        // turns back into a boolean.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR the platform needs to rebuild lines, and arrays of them, from a Parcel.
     */
    public static final Creator<ShopCartGoodModel> CREATOR = new Creator<ShopCartGoodModel>() {
        @Override
        public ShopCartGoodModel createFromParcel(Parcel in) {
            return new ShopCartGoodModel(in);
        }

        @Override
        public ShopCartGoodModel[] newArray(int size) {
            return new ShopCartGoodModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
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

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
