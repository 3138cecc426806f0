/*
 * Server reply whose payload is an AdData, next to Resp's code and message.
 */
package com.dalvevel.location.data.entity;

import com.github.fendarel.AdData;

public class AdResp extends Resp {
    private AdData data;

    public AdData getData() { return data; }
    public void setData(AdData data) { this.data = data; }
}
