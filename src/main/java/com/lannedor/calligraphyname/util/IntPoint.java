/*
 * Holds an integer point, built either directly or by rounding a TouchPoint's float coordinates,
 * with value equality and a compact text form used by toString.
 */
package com.lannedor.calligraphyname.util;

class IntPoint {
    final Integer xCoord;
    final Integer yCoord;

    public IntPoint(int xPos, int yPos) {
        xCoord = xPos;
        yCoord = yPos;
    }

    public IntPoint(TouchPoint point) {
        xCoord = Math.round(point.xPos);
        yCoord = Math.round(point.yPos);
    }

    // "x y", or "x-y" when y is negative
    public String toCoordinateString() {
        StringBuilder sb = new StringBuilder();
        sb.append(xCoord);
        // The minus sign doubles as the separator, so (4, 7) prints as "4 7" and (4, -7) as "4-7".
        if (yCoord >= 0) {
            sb.append(" ");
        }
        sb.append(yCoord);
        return sb.toString();
    }

    public String describeOffsetFrom(IntPoint that) {
        // Subtracts that point component by component and formats the result, e.g. this (3, 5) and
        // that (1, 8) give (2, -3), printed as "2-3".
        IntPoint diff = new IntPoint(xCoord - that.xCoord, yCoord - that.yCoord);
        return diff.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, an instance of a subclass never equals a
        // plain IntPoint.
        if (o == null || getClass() != o.getClass()) return false;

        IntPoint intPoint = (IntPoint) o;

        if (!xCoord.equals(intPoint.xCoord)) return false;
        return yCoord.equals(intPoint.yCoord);

    }

    @Override
    public int hashCode() {
        int result = xCoord.hashCode();
        result = 31 * result + yCoord.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return toCoordinateString();
    }
}
