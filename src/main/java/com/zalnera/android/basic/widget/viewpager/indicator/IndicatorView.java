/*
 * Draws count dots of fixed size and gap, centred in the view, in a single row. The one at
 * selected gets selectedColor and the rest normalColor. onPageSelected and the setters store a
 * value and invalidate, so onDraw always paints from the current fields.
 */
package com.zalnera.android.basic.widget.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Page dots: one per page, the current one in the selected colour.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selected;
    private int selectedColor = Color.WHITE;
    private int normalColor = Color.parseColor("#80FFFFFF");

    public IndicatorView(Context context) {
        super(context);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void onPageSelected(int position) {
        // Positions past the last dot wrap: with 4 dots, position 6 gives 2; with no dots,
        // selected is 0.
        selected = count > 0 ? position % count : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setCount sets a positive count.
        if (count <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Row width is the dot diameters plus the gaps: at density 2, 3 dots give 3 * 12 + 2 * 16
        // = 68, so in a view 200 wide the centres are at 72, 100 and 128.
        float width = count * radius * 2 + (count - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
