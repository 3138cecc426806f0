/*
 * Room row for a point that NotUploadedPointDao queues. Unlike LatlngPoint, it has no userId
 * column.
 */
package com.dalvevel.location.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class NotUploadedPoint {
    /**
     * An id left at 0 gets a fresh key on insert through nullif(?, 0) in NotUploadedPointDaoImpl,
     * and delete later matches on this id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private double latitude;
    private double longitude;
    private long time;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
