package com.dratara.zshop.bean;

/**
 * Contact text shown on the goods detail screen.
 */
public class ContactUsModel {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
