/*
 * A text view that paints a filled circle inside a ring behind its text, sized to the larger of
 * its width and height. Colors and ring width stay zero (transparent, no ring) until the three
 * setters are called.
 */
package mx.talroro.hd.video.player.app_utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CircularTextView extends android.support.v7.widget.AppCompatTextView {


    int solidColor;
    int strokeColor;
    private float strokeWidthPx;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(solidColor);
        bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // Example: height 40 and width 60 give diameter 60 and radius 30, with both circles
        // centered at (30, 30).
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, strokePaint);
        // The fill is drawn over the stroke circle with a smaller radius, leaving a ring
        // strokeWidthPx wide. With a width of 0 the fill hides the stroke completely.
        canvas.drawCircle(radius, radius, radius - strokeWidthPx, bgPaint);

        // Drawn last so the text sits on top of both circles.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels: 2 dp at density 3.0 gives 6 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        this.strokeWidthPx = (float) dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it can't parse.
        this.strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        this.solidColor = Color.parseColor(color);
    }
}
