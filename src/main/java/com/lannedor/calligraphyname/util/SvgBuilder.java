/*
 * Accumulates path elements in one StringBuilder across many append calls, and build wraps
 * whatever has been collected in an SVG document of the given size. Only clear empties the buffer,
 * so build can be called any number of times and returns every curve appended since the last
 * clear.
 */
package com.lannedor.calligraphyname.util;

/**
 * Collects the curves of a signature as SVG paths, with coordinates rounded to whole pixels.
 * Each curve is a path of its own: an absolute move to its start, then one relative cubic curve.
 */
public class SvgBuilder {
    private final StringBuilder paths = new StringBuilder();

    public void append(BezierCurve curve, float strokeWidth) {
        IntPoint start = new IntPoint(curve.startPoint);
        // The width is rounded, so an average of 4.5 becomes 5. Lowercase c makes all three points
        // offsets from the point set by M, which is why each is taken from start.
        paths.append("<path stroke-width=\"").append(Math.round(strokeWidth)).append("\" d=\"M")
                .append(start).append("c")
                .append(new IntPoint(curve.controlPoint1).describeOffsetFrom(start)).append(" ")
                .append(new IntPoint(curve.controlPoint2).describeOffsetFrom(start)).append(" ")
                .append(new IntPoint(curve.endPoint).describeOffsetFrom(start)).append("\"/>");
    }

    public void clear() {
        paths.setLength(0);
    }

    /**
     * viewBox equals width and height, so one unit is one pixel. With nothing appended the group
     * is simply empty.
     */
    public String build(int width, int height) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.2\" baseProfile=\"tiny\""
                + " width=\"" + width + "\" height=\"" + height + "\" viewBox=\"0 0 " + width + " " + height + "\">"
                + "<g stroke-linejoin=\"round\" stroke-linecap=\"round\" fill=\"none\" stroke=\"black\">"
                + paths + "</g></svg>";
    }
}
