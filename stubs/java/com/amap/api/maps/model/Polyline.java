// Stand-in for the AMap map renderer's Polyline: a drawn line.
package com.amap.api.maps.model;

public class Polyline {
    private float zIndex;

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
