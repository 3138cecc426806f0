/*
 * Server reply whose data is a single String.
 */
package com.dalvevel.location.data.entity;

public class StringResp extends Resp {
    private String data;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
