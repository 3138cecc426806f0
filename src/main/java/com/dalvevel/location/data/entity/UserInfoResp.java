/*
 * Server reply whose data is the UserInfo type nested in LoginRespData.
 */
package com.dalvevel.location.data.entity;

public class UserInfoResp extends Resp {
    private LoginRespData.UserInfo data;

    public LoginRespData.UserInfo getData() { return data; }
    public void setData(LoginRespData.UserInfo data) { this.data = data; }
}
