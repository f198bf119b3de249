/*
 * Stand-in for the gauge widget com.cardiomood.android.controls.gauge.SpeedometerGauge, which no
 * package registry serves here. A plain View with only the members that the app calls: it keeps
 * what it is given and draws a half-circle scale with its coloured ranges, ticks, labels and a
 * needle at the current speed.
 */
package com.cardiomood.android.controls.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpeedometerGauge extends View {

    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private static class ColoredRange {
        final double begin;
        final double end;
        final int color;

        ColoredRange(double begin, double end, int color) {
            this.begin = begin;
            this.end = end;
            this.color = color;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColoredRange> ranges = new ArrayList<>();
    private double speed;
    private double maxSpeed = 100;
    private double majorTickStep = 20;
    private int minorTicks;
    private LabelConverter labelConverter;

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        invalidate();
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * This stub takes any value, while the library's SpeedometerGauge throws
     * IllegalArgumentException for a maximum of zero or less; here a zero maximum reaches angleOf
     * as a division.
     */
    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new ColoredRange(begin, end, color));
        invalidate();
    }

    public void clearColoredRanges() {
        ranges.clear();
        invalidate();
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    /** The angle in degrees, from 180 (left) to 360 (right), of a value on the scale. */
    private float angleOf(double value) {
        return (float) (180 + 180 * value / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 2f, getHeight() * 0.9f) - 4;
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.9f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        for (ColoredRange range : ranges) {
            paint.setColor(range.color);
            canvas.drawArc(oval, angleOf(range.begin), angleOf(range.end) - angleOf(range.begin), false, paint);
        }

        paint.setColor(0xFF424242);
        paint.setStrokeWidth(2);
        paint.setTextSize(radius / 7);
        paint.setTextAlign(Paint.Align.CENTER);
        double minorStep = majorTickStep / (minorTicks + 1);
        for (double value = 0; majorTickStep > 0 && value <= maxSpeed + 1e-9; value += minorStep) {
            boolean major = Math.abs(value / majorTickStep - Math.round(value / majorTickStep)) < 1e-6;
            double rad = Math.toRadians(angleOf(value));
            float inner = radius * (major ? 0.75f : 0.82f);
            canvas.drawLine(cx + inner * (float) Math.cos(rad), cy + inner * (float) Math.sin(rad),
                    cx + radius * 0.88f * (float) Math.cos(rad), cy + radius * 0.88f * (float) Math.sin(rad), paint);
            if (major && labelConverter != null) {
                float text = radius * 0.6f;
                canvas.drawText(labelConverter.getLabelFor(value, maxSpeed),
                        cx + text * (float) Math.cos(rad), cy + text * (float) Math.sin(rad), paint);
            }
        }

        double needle = Math.toRadians(angleOf(Math.max(0, Math.min(speed, maxSpeed))));
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(radius / 25);
        canvas.drawLine(cx, cy, cx + radius * 0.9f * (float) Math.cos(needle),
                cy + radius * 0.9f * (float) Math.sin(needle), paint);
    }
}
