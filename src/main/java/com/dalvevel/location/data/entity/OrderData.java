/*
 * Order payload: an order id, a boxed payMethod code, a paymentBody string and a payId.
 */
package com.dalvevel.location.data.entity;

public class OrderData {
    private String orderId;
    /**
     * Boxed, so payMethod stays null until set, and unboxing it unchecked throws.
     */
    private Integer payMethod;
    private String paymentBody;
    private String payId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Integer getPayMethod() { return payMethod; }
    public void setPayMethod(Integer payMethod) { this.payMethod = payMethod; }
    public String getPaymentBody() { return paymentBody; }
    public void setPaymentBody(String paymentBody) { this.paymentBody = paymentBody; }
    public String getPayId() { return payId; }
    public void setPayId(String payId) { this.payId = payId; }
}
