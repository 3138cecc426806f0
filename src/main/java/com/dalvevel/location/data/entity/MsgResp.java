/*
 * Server reply whose data is a page object. The page's records field holds the list of Msg
 * entries.
 */
package com.dalvevel.location.data.entity;

import java.util.List;

public class MsgResp extends Resp {
    private Page data;

    public Page getData() { return data; }
    public void setData(Page data) { this.data = data; }

    /**
     * A page wrapper whose records list stays null until it is set.
     */
    public static class Page {
        private List<Msg> records;

        public List<Msg> getRecords() { return records; }
        public void setRecords(List<Msg> records) { this.records = records; }
    }
}
