// Stand-in for MPAndroidChart (not served by any registry here; the real one is a renderer with
// touch, zoom and animation). A plain view that keeps its data and x axis and draws them simply:
// the entries scaled to the view, with x axis labels along the bottom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public abstract class Chart<D extends ChartData<?>> extends View {

    private static final float MIN_TEXT_SIZE_DP = 6f;

    private final XAxis xAxis = new XAxis();
    private D data;
    private Description description = new Description();

    /** Value range and pixel box of the last draw, used by toPixelX/toPixelY. */
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    /** Removes the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Null shows no description; the stand-in draws none in any case. */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float labelSize = dp(Math.max(xAxis.getTextSize(), MIN_TEXT_SIZE_DP));
        float margin = dp(8);
        left = getPaddingLeft() + margin;
        top = getPaddingTop() + margin;
        right = getWidth() - getPaddingRight() - margin;
        bottom = getHeight() - getPaddingBottom() - margin - labelSize - margin;
        float extra = xPadding();
        xMin = data.getXMin() - extra;
        xMax = data.getXMax() + extra;
        yMin = Math.min(0f, data.getYMin());
        yMax = Math.max(data.getYMax(), yMin + 1f);

        Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.GRAY);
        canvas.drawLine(left, toPixelY(0), right, toPixelY(0), axisPaint);
        drawData(canvas);
        drawXLabels(canvas, labelSize);
    }

    /** Draws the data sets, using toPixelX/toPixelY. */
    protected abstract void drawData(Canvas canvas);

    /** Room in x units kept on each side of the outermost entries. */
    protected float xPadding() {
        return 0f;
    }

    protected float toPixelX(float x) {
        if (xMax == xMin) {
            return (left + right) / 2;
        }
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float toPixelY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** A value as text, without a trailing ".0" for whole numbers. */
    protected static String valueText(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /** Labels for the first data set's entries, at most getLabelCount() of them. */
    private void drawXLabels(Canvas canvas, float labelSize) {
        List<? extends Entry> entries = data.getDataSetByIndex(0).getValues();
        int step = (int) Math.ceil(entries.size() / (double) Math.max(1, xAxis.getLabelCount()));
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i += Math.max(1, step)) {
            float x = entries.get(i).getX();
            String label = formatter != null ? formatter.getFormattedValue(x, xAxis) : valueText(x);
            canvas.drawText(label, toPixelX(x), bottom + dp(8) + labelSize, paint);
        }
    }
}
