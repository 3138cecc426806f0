/*
 * Server reply whose data is a list of ObserverObserved entries.
 */
package com.dalvevel.location.data.entity;

import java.util.List;

public class ObserverObservedResp extends Resp {
    private List<ObserverObserved> data;

    public List<ObserverObserved> getData() { return data; }
    public void setData(List<ObserverObserved> data) { this.data = data; }
}
