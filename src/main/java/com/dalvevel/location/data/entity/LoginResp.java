/*
 * Server reply whose data is a LoginRespData, next to Resp's code and message.
 */
package com.dalvevel.location.data.entity;

public class LoginResp extends Resp {
    private LoginRespData data;

    public LoginRespData getData() { return data; }
    public void setData(LoginRespData data) { this.data = data; }
}
