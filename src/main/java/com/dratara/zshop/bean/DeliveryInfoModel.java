/*
 * Holds two strings, delivery and deliveryNumber, with plain getters and setters. Each stays null
 * until it is set.
 */
package com.dratara.zshop.bean;

public class DeliveryInfoModel {

    private String delivery;
    private String deliveryNumber;
    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryNumber() {
        return deliveryNumber;
    }

    public void setDeliveryNumber(String deliveryNumber) {
        this.deliveryNumber = deliveryNumber;
    }
}
