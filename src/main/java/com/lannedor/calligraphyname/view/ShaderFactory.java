/*
 * Builds a new Shader on every call, each sized by the Point stored at construction.
 */
package com.lannedor.calligraphyname.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Three gradients, each spread over a view of the given size.
 */
public class ShaderFactory {
    private final Point size;

    public ShaderFactory(Context context, Point size) {
        this.size = size;
    }

    public Shader firstGradient() {
        // The positions are null, so the three colours are spread evenly from x 0 to the width.
        // CLAMP repeats the edge colours past either end.
        return new LinearGradient(0, 0, size.x, 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN}, null, Shader.TileMode.CLAMP);
    }

    public Shader secondGradient() {
        return new LinearGradient(0, 0, size.x, size.y,
                new int[]{Color.BLUE, Color.MAGENTA, Color.CYAN}, null, Shader.TileMode.MIRROR);
    }

    public Shader thirdGradient() {
        // The gradient is centred with a radius of half the longer side: 300 by 200 gives centre
        // (150, 100) and radius 150. RadialGradient rejects a radius of zero or less, so an empty
        // size still gets 1.
        return new RadialGradient(size.x / 2f, size.y / 2f, Math.max(1, Math.max(size.x, size.y) / 2f),
                Color.BLACK, Color.rgb(255, 140, 0), Shader.TileMode.CLAMP);
    }
}
