// Stand-in for MPAndroidChart's BarChart (not served by any registry here). Draws a bar from zero to
// each entry's value, getBarWidth() x units wide, and, when enabled, the values. It neither zooms
// nor animates.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private boolean pinchZoom;
    private boolean fitBars;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No animation here: the bars are drawn at full height at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Kept only: the stand-in has no touch gestures. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    /** When true, the x range is widened by half a bar on each side so the outer bars fit. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    @Override
    protected float xPadding() {
        return fitBars ? getData().getBarWidth() / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = getData().getBarWidth() / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            BarDataSet set = getData().getDataSetByIndex(s);
            List<BarEntry> entries = set.getValues();
            Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            valuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float top = toPixelY(Math.max(entry.getY(), 0f));
                paint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(entry.getX() - halfWidth), top,
                        toPixelX(entry.getX() + halfWidth), toPixelY(Math.min(entry.getY(), 0f)), paint);
                if (set.isDrawValuesEnabled()) {
                    float y = drawValueAboveBar ? top - dp(4) : top + dp(4) + valuePaint.getTextSize();
                    canvas.drawText(valueText(entry.getY()), toPixelX(entry.getX()), y, valuePaint);
                }
            }
        }
    }
}
