/*
 * Draws a circular progress ring: a full background circle, a foreground arc whose sweep is
 * progress over max of a full turn, and a centred text. The view's size is cached in
 * onSizeChanged, and onDraw recomputes the radius, the arc bounds and the text layout from it on
 * each draw. The text is either the caller's progressInfo or, when custom info is turned off, a
 * computed whole percentage. Only setMax and setProgress request a redraw. The other setters take
 * effect on the next draw.
 */
package com.bd.lottery.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.bd.basics.R;

public class CircleProgressBar extends View {
    /**
     * Sweep is progress * 360 / max degrees. A max of 360 makes progress a plain angle.
     */
    public int progress;
    /**
     * Angle in degrees where the arc begins. -90 is the top of the circle.
     */
    public float startAngle;
    public int max;
    private int backCircleColor;
    private int frontCircleColor;
    private int viewWidth;
    private int viewHeight;

    /**
     * Stroke width of both rings in pixels. It also shrinks the radius and the room left for text.
     */
    private int circleSize;

    private int textSize;
    private int textColor;

    private boolean customProgressInfo;
    private String progressInfo;
    private boolean showProgressText;
    private Paint circlePaint;
    private Paint textPaint;
    private RectF arcBounds;

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read with a null namespace, so they are unprefixed attributes such as max and
     * progress. The defaults of 360 and 0 replace the progress of 100 that init sets. Only the
     * one-argument constructor keeps 100.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.max = attrs.getAttributeIntValue(null, "max", 360);
        this.progress = attrs.getAttributeIntValue(null, "progress", 0);
    }

    private void init() {
        this.max = 360;
        this.progress = 100;
        this.startAngle = -90;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.circleSize = 10;
        this.textSize = 26;
        this.frontCircleColor = this.getResources().getColor(R.color.theme);
        this.backCircleColor = this.getResources().getColor(R.color.grey_line);
        this.textColor = this.frontCircleColor;
        this.progressInfo = "";
        this.showProgressText = true;
        // With custom info on and progressInfo empty, the centre text is blank until
        // setProgressInfo or setCustomProgressInfo(false) is called.
        this.customProgressInfo = true;
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcBounds = null;

        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(circleSize);
        this.circlePaint.setAntiAlias(true);

        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.textPaint.setTextSize(textSize);
        this.textPaint.setAntiAlias(true);
    }

    public int getBackCircleColor() {
        return this.backCircleColor;
    }

    public int getCircleSize() {
        return this.circleSize;
    }

    public int getFrontCircleColor() {
        return this.frontCircleColor;
    }

    public int getMax() {
        return this.max;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getProgressInfo() {
        return this.progressInfo;
    }

    public float getStartAngle() {
        return this.startAngle;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circlePaint.setColor(backCircleColor);
        // Half the stroke is subtracted so the stroke stays inside the view. A 200x150 view with
        // stroke 10 gives 75 - 5 = 70.
        int radius = Math.min(this.viewWidth, this.viewHeight) / 2 - circleSize / 2;
        canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius, circlePaint);

        circlePaint.setColor(frontCircleColor);
        if (this.arcBounds == null) {
            this.arcBounds = new RectF();
        }
        // The arc bounds are the back circle's square, so the arc lies on the ring on any view
        // shape.
        this.arcBounds.left = this.viewWidth / 2 - radius;
        this.arcBounds.right = this.viewWidth / 2 + radius;
        this.arcBounds.top = this.viewHeight / 2 - radius;
        this.arcBounds.bottom = this.viewHeight / 2 + radius;

        // At zero progress no arc is drawn, leaving only the background circle.
        if (this.progress != 0) {
            canvas.drawArc(this.arcBounds, this.startAngle, this.progress * 360.0f / this.max, false, this.circlePaint);
        }
        if (!this.customProgressInfo) {
            // Integer division truncates. Progress 1 of max 3 shows "33%".
            this.progressInfo = this.progress * 100 / this.max + "%";
        }
        if (this.showProgressText) {
            this.textPaint.setColor(this.textColor);
            float textWidth = this.textPaint.measureText(progressInfo);
            // Shrink the text when it does not fit inside the ring
            if (textWidth > this.viewWidth - 2 * this.circleSize) {
                // Scales the text to 90% of the width left inside the stroke. With width 100 and
                // stroke 10 there are 80 pixels free, so text 100 pixels wide at size 26 becomes
                // 26 * 80 / 100 * 0.9 = 18.72. The smaller size stays on the paint for later draws
                // until setTextSize.
                this.textPaint.setTextSize(this.textPaint.getTextSize() * (this.viewWidth - 2 * this.circleSize) / textWidth * 0.9f);
                textWidth = this.textPaint.measureText(progressInfo);
            }
            // Placing the baseline half a text size below the centre roughly centres the text
            // vertically.
            canvas.drawText(this.progressInfo, this.viewWidth / 2 - textWidth / 2, this.viewHeight / 2 + this.textPaint.getTextSize() / 2, this.textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the last positive size is kept.
        if ((w > 0) && (h > 0)) {
            this.viewWidth = w;
            this.viewHeight = h;
        }
    }

    public void setBackCircleColor(int color) {
        this.backCircleColor = color;
    }

    public void setCircleSize(int size) {
        // The paint and the field change together, so the stroke drawn matches the radius computed
        // from circleSize.
        this.circlePaint.setStrokeWidth(size);
        this.circleSize = size;
    }

    public void setCustomProgressInfo(boolean customProgressInfo) {
        this.customProgressInfo = customProgressInfo;
    }

    public void setFrontCircleColor(int color) {
        this.frontCircleColor = color;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressInfo(String info) {
        this.progressInfo = info;
    }

    public void setShowProgressText(boolean showTxt) {
        this.showProgressText = showTxt;
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(int size) {
        this.textSize = size;
        // Setting the paint directly also replaces any size the fitting step had shrunk it to.
        this.textPaint.setTextSize(size);
    }
}
