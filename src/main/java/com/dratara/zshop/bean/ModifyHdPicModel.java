/*
 * Holds one headerPic string with a getter and setter.
 */
package com.dratara.zshop.bean;

public class ModifyHdPicModel {

    private String headerPic;

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }
}
