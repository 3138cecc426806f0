/*
 * Item with a boxed Integer id, a name, a price held as a String rather than a number, and a
 * checked flag.
 */
package com.dalvevel.location.data.entity;

public class Goods {
    private Integer id;
    private String name;
    private String nowPrice;
    /**
     * A primitive boolean, so it starts as false. Its getter is named getChecked, not isChecked.
     */
    private boolean checked;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNowPrice() { return nowPrice; }
    public void setNowPrice(String nowPrice) { this.nowPrice = nowPrice; }
    public boolean getChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
