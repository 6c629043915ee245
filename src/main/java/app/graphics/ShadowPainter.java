/*
 * Holds the shared path, paints and gradient arrays for drawing a shadow, and derives three color
 * levels from one base color. The constructor creates primaryPaint before calling updateColors,
 * because updateColors writes into that paint. blurPaint and cornerPaint both start as dithered
 * fill paints, and the four-entry corner arrays line up with each other.
 */
package app.graphics;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {

    /**
     * Three entries, one for each stop in gradientStops.
     */
    public static final int[] gradientColors = new int[3];

    public static final float[] gradientStops = {0.0F, 0.5F, 1.0F};

    public static final int[] cornerColors = new int[4];

    /**
     * Four entries, one for each entry of cornerColors; the first two stops both sit at 0.0.
     */
    public static final float[] cornerStops = {0.0F, 0.0F, 0.5F, 1.0F};

    public final Path shadowPath = new Path();

    public final Paint clearPaint;
    public final Paint primaryPaint;

    public final Paint blurPaint;
    public final Paint cornerPaint;

    public int colorStart;
    public int colorMid;
    public int colorEnd;

    public ShadowPainter() {
        // Must exist before updateColors runs below, which calls setColor on it; otherwise the
        // constructor would throw NullPointerException.
        this.primaryPaint = new Paint();

        updateColors(Color.BLACK);

        this.clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);

        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);

        // The Paint copy constructor carries over blurPaint's dither flag and FILL style, so this
        // line has to follow the setStyle call.
        this.cornerPaint = new Paint(blurPaint);
    }

    public final void updateColors(int shadowColor) {
        // The three levels pass shadowColor to K.a_2.e with the descending values 0x44, 0x14 and
        // 0; only colorStart is applied to primaryPaint.
        this.colorStart = K.a_2.e(shadowColor, 0x44);
        this.colorMid = K.a_2.e(shadowColor, 0x14);
        this.colorEnd = K.a_2.e(shadowColor, 0);

        primaryPaint.setColor(colorStart);
    }
}
