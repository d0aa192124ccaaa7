/*
 * Gson target for one category: its id, name and icon, plus a choose flag kept on the phone. The
 * flag starts false for every parsed category, so a screen that marks the selected one must set it
 * and clear the others itself.
 */
package com.dratara.zshop.bean;

/**
 * One goods category. choose is set only on the phone to mark the selected category.
 */
public class FindTypeModel {

    private int typeId;
    private String typeName;
    private String iconImg;
    private boolean choose;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
