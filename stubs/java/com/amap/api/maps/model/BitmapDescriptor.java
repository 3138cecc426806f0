// Stand-in for the AMap map renderer's BitmapDescriptor: names the drawable of a marker icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
