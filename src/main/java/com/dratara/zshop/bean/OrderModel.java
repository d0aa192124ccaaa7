/*
 * Gson target for one order: its number, money and state, plus its goods lines in orderItemsList.
 * totalPrice and freight are separate fields and nothing here adds them, so whether the total
 * includes freight depends on the reply.
 */
package com.dratara.zshop.bean;

import java.util.List;

/**
 * One order of the order list. orderState: 1 unpaid, 2 to deliver, 3 to receive, 4 to evaluate,
 * 5 refunded.
 */
public class OrderModel {

    private int id;
    private String orderNumber;
    private double totalPrice;
    private double freight;
    /**
     * Read as the int codes listed above; any other value passes through unchanged.
     */
    private int orderState;
    /**
     * Null when the reply has no items. Each entry has the same shape a new order sends.
     */
    private List<OrderDetailsModel> orderItemsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public List<OrderDetailsModel> getOrderItemsList() {
        return orderItemsList;
    }

    public void setOrderItemsList(List<OrderDetailsModel> orderItemsList) {
        this.orderItemsList = orderItemsList;
    }
}
