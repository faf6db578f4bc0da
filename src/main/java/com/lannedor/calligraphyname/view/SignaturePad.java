/*
 * Keeps a sliding window of a stroke's latest touch points. Whenever four are at hand, it fits a
 * cubic curve between the middle two, draws it into an offscreen bitmap and appends it to an
 * SvgBuilder. onTouchEvent feeds addPoint, addPoint uses controlPoints and addCurve, and onDraw
 * only copies the bitmap to the screen. Speed and width carry over from one curve to the next, so
 * widths meet at each joint. Strokes pile up in the bitmap and the SVG until clear drops both.
 */
package com.lannedor.calligraphyname.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannedor.calligraphyname.util.BezierCurve;
import com.lannedor.calligraphyname.util.PointPair;
import com.lannedor.calligraphyname.util.SvgBuilder;
import com.lannedor.calligraphyname.util.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns touch strokes into cubic Bezier curves through the touched points. The faster the finger
 * moves, the thinner the line. Each curve is drawn into a bitmap and added to the SVG.
 */
public class SignaturePad extends View {
    private static final float MIN_WIDTH = 3f;
    private static final float MAX_WIDTH = 9f;
    // Weight of the newest speed against the speed so far, which smooths the width changes.
    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;

    /**
     * Holds at most four points. Once a stroke has drawn its first curve, it holds three between
     * calls.
     */
    private final List<TouchPoint> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SvgBuilder svgBuilder = new SvgBuilder();
    private float lastVelocity;
    private float lastWidth;
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;
    private OnSignedListener onSignedListener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        // With STROKE style and a round cap, each drawPoint is a round dot as wide as the stroke
        // width, and addCurve builds lines from such dots.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    public void setOnSignedListener(OnSignedListener listener) {
        onSignedListener = listener;
    }

    public void clear() {
        points.clear();
        svgBuilder.clear();
        // Only the reference is dropped. ensureSignatureBitmap makes a new bitmap and canvas
        // together on the next use.
        signatureBitmap = null;
        invalidate();
        if (onSignedListener != null) {
            onSignedListener.onClear();
        }
    }

    public Bitmap getSignatureBitmap() {
        // Never null: with nothing drawn yet, this creates a blank bitmap of the current view
        // size, at least 1 by 1.
        return ensureSignatureBitmap();
    }

    public String getSignatureSvg() {
        // Uses the view's size at the moment of the call.
        return svgBuilder.build(getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the point window, speed and width are reset; earlier strokes stay in the
                // bitmap and SVG. Width restarts at 6, midway between 3 and 9.
                points.clear();
                lastVelocity = 0;
                lastWidth = (MIN_WIDTH + MAX_WIDTH) / 2;
                // The start point goes in twice, so that the first curve begins there.
                addPoint(x, y);
                addPoint(x, y);
                if (onSignedListener != null) {
                    onSignedListener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(x, y);
                break;
            // For a touch with no moves, down and up add the same point four times. That gives one
            // zero-length curve, drawn as a single dot.
            case MotionEvent.ACTION_UP:
                // The end point goes in twice, so that the last curve reaches it.
                addPoint(x, y);
                addPoint(x, y);
                if (onSignedListener != null) {
                    onSignedListener.onSigned();
                }
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are not consumed and add no points.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
    }

    // With four points at hand, draws the curve from the second to the third, then drops the first.
    private void addPoint(float x, float y) {
        points.add(new TouchPoint().setPosition(x, y));
        // At a stroke's start, the two copies from down plus the first move make only three
        // points.
        if (points.size() < 4) {
            return;
        }
        TouchPoint start = points.get(1);
        TouchPoint end = points.get(2);
        // before is computed around start and after around end. At each joint, the control point
        // that ends one curve and the one that starts the next come from the same call, and they
        // lie on one line through the joint.
        PointPair before = controlPoints(points.get(0), start, end);
        PointPair after = controlPoints(start, end, points.get(3));
        BezierCurve curve = new BezierCurve().setPoints(start, before.endPoint, after.startPoint, end);

        // Example: a speed of 2 with lastVelocity 0 gives velocity 1.8 and width 9 / 2.8 ≈ 3.2,
        // while speed 0 gives 9. For any velocity of zero or more, the width stays between 3 and
        // 9.
        float velocity = VELOCITY_FILTER_WEIGHT * end.speedFrom(start)
                + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
        float width = Math.max(MAX_WIDTH / (velocity + 1), MIN_WIDTH);
        // The curve starts at the previous curve's end width, so the width is continuous across
        // joints.
        addCurve(curve, lastWidth, width);
        lastVelocity = velocity;
        lastWidth = width;
        points.remove(0);
    }

    // The control points on either side of middle, on a line parallel to the one from the midpoint
    // of (first, middle) to the midpoint of (middle, last), split in the ratio of the two lengths.
    private PointPair controlPoints(TouchPoint first, TouchPoint middle, TouchPoint last) {
        float m1X = (first.xPos + middle.xPos) / 2, m1Y = (first.yPos + middle.yPos) / 2;
        float m2X = (middle.xPos + last.xPos) / 2, m2Y = (middle.yPos + last.yPos) / 2;
        float l1 = first.distanceTo(middle);
        float l2 = middle.distanceTo(last);
        // k is l2's share of the total length. If all three points coincide, both lengths are 0,
        // and k is set to 0 instead of dividing by zero.
        float k = l1 + l2 == 0 ? 0 : l2 / (l1 + l2);
        // The shift moves the split point onto middle. Example: (0,0), (10,0), (10,10) gives
        // midpoints (5,0) and (10,5), k 0.5, split point (7.5,2.5), shift (2.5,-2.5) and control
        // points (7.5,-2.5) and (12.5,2.5).
        float shiftX = middle.xPos - (m2X + (m1X - m2X) * k);
        float shiftY = middle.yPos - (m2Y + (m1Y - m2Y) * k);
        return new PointPair().setPoints(new TouchPoint().setPosition(m1X + shiftX, m1Y + shiftY),
                new TouchPoint().setPosition(m2X + shiftX, m2Y + shiftY));
    }

    // Draws the curve as a run of dots about a pixel apart, the width moving from startWidth to endWidth.
    private void addCurve(BezierCurve curve, float startWidth, float endWidth) {
        ensureSignatureBitmap();
        // steps is the arc length rounded up, and 0 for a curve of no length. steps + 1 dots are
        // drawn, both ends included, and the check keeps t from being 0 / 0.
        int steps = (int) Math.ceil(curve.arcLength());
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0 : (float) i / steps;
            float x = (float) curve.cubicBezier(t, curve.startPoint.xPos, curve.controlPoint1.xPos,
                    curve.controlPoint2.xPos, curve.endPoint.xPos);
            float y = (float) curve.cubicBezier(t, curve.startPoint.yPos, curve.controlPoint1.yPos,
                    curve.controlPoint2.yPos, curve.endPoint.yPos);
            // The width follows t cubed, so most of the change comes near the end: going from 6 to
            // 3, the middle dot is 6 - 0.125 × 3 = 5.625 wide.
            paint.setStrokeWidth(startWidth + t * t * t * (endWidth - startWidth));
            signatureCanvas.drawPoint(x, y, paint);
        }
        // A path has one stroke width, so the SVG gets the mean of both ends: 6 and 3 give 4.5.
        svgBuilder.append(curve, (startWidth + endWidth) / 2);
    }

    private Bitmap ensureSignatureBitmap() {
        if (signatureBitmap == null) {
            // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view still gets
            // 1 by 1. The size then stays fixed until clear.
            signatureBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
        return signatureBitmap;
    }
}
