// Stand-in for the com.star.lockpattern library, which no registry serves: a small 3 x 3 map of the cells drawn.
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class LockPatternIndicator extends View {
    private final boolean[][] marked = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Unmarks every cell. */
    public void setDefaultIndicator() {
        for (boolean[] row : marked) {
            Arrays.fill(row, false);
        }
        invalidate();
    }

    /** Marks the given cells beside those already marked; the list is read at once, not kept. */
    public void setIndicator(List<LockPatternView.Cell> cells) {
        if (cells != null) {
            for (LockPatternView.Cell cell : cells) {
                marked[cell.getRow()][cell.getColumn()] = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cell * 3) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cell * 3) / 2;
        paint.setStrokeWidth(Math.max(1, cell * 0.08f));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(marked[row][column] ? LockPatternView.SELECTED_COLOR : LockPatternView.IDLE_COLOR);
                paint.setStyle(marked[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(left + (column + 0.5f) * cell, top + (row + 0.5f) * cell, cell * 0.3f, paint);
            }
        }
    }
}
