/*
 * Server reply whose data is a page object. The page's records list carries the LatlngPoints.
 */
package com.dalvevel.location.data.entity;

import java.util.List;

public class LocationPointsResp extends Resp {
    private Page data;

    public Page getData() { return data; }
    public void setData(Page data) { this.data = data; }

    public static class Page {
        private List<LatlngPoint> records;

        public List<LatlngPoint> getRecords() { return records; }
        public void setRecords(List<LatlngPoint> records) { this.records = records; }
    }
}
