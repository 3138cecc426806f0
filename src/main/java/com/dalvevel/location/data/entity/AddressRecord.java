/*
 * Room row holding a user id, an address text, an int count and a long time.
 */
package com.dalvevel.location.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AddressRecord {
    /**
     * With autoGenerate, an id of 0 lets SQLite assign the key, since AppDatabase_Impl creates it
     * as INTEGER PRIMARY KEY AUTOINCREMENT. This id is an int, unlike the long ids of the point
     * entities.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId;
    private String address;
    private int count;
    private long time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
