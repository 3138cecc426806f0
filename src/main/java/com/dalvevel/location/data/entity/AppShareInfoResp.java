/*
 * Server reply whose data field holds one AppShareInfo, next to Resp's code and message.
 */
package com.dalvevel.location.data.entity;

public class AppShareInfoResp extends Resp {
    private AppShareInfo data;

    public AppShareInfo getData() { return data; }
    public void setData(AppShareInfo data) { this.data = data; }
}
