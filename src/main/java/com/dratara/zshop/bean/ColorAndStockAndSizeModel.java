/*
 * One size and colour pairing of a goods: sizeId and colorId identify it, and stock, price and
 * showPic belong to that pairing. The two phone-only fields are absent from the JSON, so Gson
 * leaves them false and 0, which means every choice starts unchosen and selectable.
 */
package com.dratara.zshop.bean;

/**
 * One size or colour choice of a goods, with the stock, price and picture of that choice.
 * choosed and isChoosedType are set only on the phone: isChoosedType 0 selectable, 1 chosen,
 * 2 not available.
 */
public class ColorAndStockAndSizeModel {

    private int sizeId;
    private String size;
    private int colorId;
    private String color;
    private int stock;
    private double price;
    private String showPic;
    /**
     * choosed and isChoosedType are set independently. Nothing here keeps them in step, so a
     * caller changing one must update the other.
     */
    private boolean choosed;
    private int isChoosedType;

    public int getSizeId() {
        return sizeId;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getShowPic() {
        return showPic;
    }

    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public int getIsChoosedType() {
        return isChoosedType;
    }

    public void setIsChoosedType(int isChoosedType) {
        this.isChoosedType = isChoosedType;
    }
}
