/*
 * Message entry with an int id, an int type code and an extras string that nothing in this class
 * parses.
 */
package com.dalvevel.location.data.entity;

public class Msg {
    private int id;
    private int type;
    private String extras;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
}
