/*
 * Base of the reply classes here: an int code and a message.
 */
package com.dalvevel.location.data.entity;

public class Resp {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }

    /**
     * Only code 200 counts as success. Any other value, including the default 0, returns false.
     */
    public boolean isSuccessful() { return code == 200; }
}
