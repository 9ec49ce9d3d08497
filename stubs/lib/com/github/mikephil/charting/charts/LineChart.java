// Stand-in for MPAndroidChart's LineChart (not served by any registry here). Draws each data set as
// straight lines through its points, a circle at each point and, when enabled, the values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Segments here always take the set's first colour and circles take its entry colours, whereas
 * MPAndroidChart's LineChart colours each segment per entry when a set has several colours and
 * colours circles from separate circle colours.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            LineDataSet set = getData().getDataSetByIndex(s);
            List<Entry> entries = set.getValues();
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            for (int i = 1; i < entries.size(); i++) {
                Entry from = entries.get(i - 1);
                Entry to = entries.get(i);
                canvas.drawLine(toPixelX(from.getX()), toPixelY(from.getY()),
                        toPixelX(to.getX()), toPixelY(to.getY()), paint);
            }
            Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            valuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                float x = toPixelX(entry.getX());
                float y = toPixelY(entry.getY());
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(valueText(entry.getY()), x, y - dp(set.getCircleRadius() + 4), valuePaint);
                }
            }
        }
    }
}
