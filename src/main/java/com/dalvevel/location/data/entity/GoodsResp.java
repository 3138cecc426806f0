/*
 * Server reply whose data is a list of Goods, next to Resp's code and message.
 */
package com.dalvevel.location.data.entity;

import java.util.List;

public class GoodsResp extends Resp {
    private List<Goods> data;

    public List<Goods> getData() { return data; }
    public void setData(List<Goods> data) { this.data = data; }
}
