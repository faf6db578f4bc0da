/*
 * Mutable holder for a start and end TouchPoint; setPoints returns this so calls can be chained.
 */
package com.lannedor.calligraphyname.util;

public class PointPair {
    public TouchPoint startPoint;
    public TouchPoint endPoint;

    public PointPair setPoints(TouchPoint start, TouchPoint end) {
        startPoint = start;
        endPoint = end;
        return this;
    }
}
