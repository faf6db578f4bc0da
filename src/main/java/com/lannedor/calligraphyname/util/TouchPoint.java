/*
 * Records a touch position with the time it was set, and derives distance and speed between two
 * points.
 */
package com.lannedor.calligraphyname.util;

public class TouchPoint {
    public float xPos;
    public float yPos;
    public long timeMillis;

    public float distanceTo(TouchPoint that) {
        return (float) Math.sqrt(Math.pow(that.xPos - xPos, 2) + Math.pow(that.yPos - yPos, 2));
    }

    public float speedFrom(TouchPoint that) {
        // Gives coordinate units per millisecond and expects that to be the earlier point, e.g. 10
        // units over 5 ms gives 2; equal times with movement give Infinity.
        float speed = distanceTo(that) / (timeMillis - that.timeMillis);
        // NaN (e.g. 0/0) counts as no movement
        return speed == speed ? speed : 0;
    }

    public TouchPoint setPosition(float x, float y) {
        xPos = x;
        yPos = y;
        timeMillis = System.currentTimeMillis();
        return this;
    }
}
