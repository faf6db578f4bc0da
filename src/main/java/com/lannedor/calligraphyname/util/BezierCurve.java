package com.lannedor.calligraphyname.util;

/**
 * All four points must be set, for example through setPoints, before arcLength, which reads each
 * of them.
 */
public class BezierCurve {
    public TouchPoint startPoint;
    public TouchPoint endPoint;
    public TouchPoint controlPoint1;
    public TouchPoint controlPoint2;

    // Compute one of the coordinates of a point on a cubic Bezier curve,
    // at parameter position t (0..1).
    public double cubicBezier(float t, float xCoord0, float xCoord1,
                              float xCoord2, float xCoord3) {
        double tDouble = t;
        double oneMinusT = 1.0 - tDouble;
        // At t = 0 this gives xCoord0 and at t = 1 it gives xCoord3. At t = 0.5 it gives (x0 + 3x1
        // + 3x2 + x3) / 8.
        return xCoord0 * oneMinusT * oneMinusT * oneMinusT + xCoord1 * 3.0 * oneMinusT * oneMinusT * tDouble
                + xCoord2 * 3.0 * oneMinusT * tDouble * tDouble + xCoord3 * t * t * t;
    }

    // Approximate the curve's arc length by computing the length of 10 line
    // segments connecting points on the curve at equal intervals.
    public float arcLength() {
        float len = 0;
        double prevXPos = 0;
        double prevYPos = 0;
        // Eleven samples, t = 0.0 to 1.0, give ten chords. The first sample only seeds the
        // previous position.
        for (int iSeg = 0; iSeg <= 10; iSeg++) {
            float t = (float) iSeg / 10;
            double x = cubicBezier(t, startPoint.xPos, controlPoint1.xPos, controlPoint2.xPos, endPoint.xPos);
            double y = cubicBezier(t, startPoint.yPos, controlPoint1.yPos, controlPoint2.yPos, endPoint.yPos);
            // A chord is never longer than the arc it spans, so curved paths come out slightly
            // short.
            if (iSeg > 0) {
                len = (float) (len + Math.sqrt((x - prevXPos) * (x - prevXPos) + (y - prevYPos) * (y- prevYPos)));
            }
            prevXPos = x;
            prevYPos = y;
        }
        return len;
    }

    public BezierCurve setPoints(TouchPoint start, TouchPoint control1, TouchPoint control2, TouchPoint end) {
        startPoint = start;
        controlPoint1 = control1;
        controlPoint2 = control2;
        endPoint = end;
        return this;
    }
}
