/*
 * One recorded location: a Room row with a user id, coordinates and a long time, and also the
 * point type in LocationPointsResp replies. toLatLng turns it into the map library's LatLng.
 * Equality and hashing ignore the id, so points compare by content only.
 */
package com.dalvevel.location.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.amap.api.maps.model.LatLng;

import java.util.Objects;

@Entity
public class LatlngPoint {
    /**
     * A long key that the DAO binds through nullif(?, 0), so an id left at 0 gets a fresh row on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String userId;
    private double latitude;
    private double longitude;
    private long time;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    public LatLng toLatLng() { return new LatLng(latitude, longitude); }

    // The local row id is left out, so a point from the server equals its stored copy.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatlngPoint)) return false;
        LatlngPoint p = (LatlngPoint) o;
        // Doubles compare with ==, so two distinct points with NaN coordinates never match. For
        // example, two points with the same user, time and coordinates but ids 3 and 9 are equal.
        return time == p.time && latitude == p.latitude && longitude == p.longitude && Objects.equals(userId, p.userId);
    }

    @Override
    public int hashCode() { return Objects.hash(userId, latitude, longitude, time); }
}
