// Stand-in for RoundCornerProgressBar: a bar with rounded corners filled to progress / max.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backgroundColor = Color.LTGRAY;
    private int progressColor = Color.GRAY;
    private float max = 100;
    private float progress;
    private int radius;
    private int padding;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    /**
     * Ignores the XML attributes in this stub, unlike the library, which reads progress, max,
     * radius, padding and colours from them.
     */
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Space in pixels between the bar's edge and its filled part. */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max > 0 && progress > 0) {
            float inner = getWidth() - 2 * padding;
            paint.setColor(progressColor);
            rect.set(padding, padding, padding + inner * progress / max, getHeight() - padding);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
