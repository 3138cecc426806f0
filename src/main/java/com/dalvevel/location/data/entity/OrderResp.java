/*
 * Server reply whose data is one OrderData.
 */
package com.dalvevel.location.data.entity;

public class OrderResp extends Resp {
    private OrderData data;

    public OrderData getData() { return data; }
    public void setData(OrderData data) { this.data = data; }
}
