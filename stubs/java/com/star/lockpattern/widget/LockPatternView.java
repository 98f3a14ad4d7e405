// Stand-in for the com.star.lockpattern library, which no registry serves: a 3 x 3 gesture pattern view.
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {
    /** One dot of the grid; the view hands out one instance per place, so equal places are equal cells. */
    public static final class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public enum DisplayMode {
        DEFAULT, NORMAL, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    static final int IDLE_COLOR = Color.rgb(0xBB, 0xBB, 0xBB);
    static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    static final int ERROR_COLOR = Color.rgb(0xE5, 0x39, 0x35);

    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private boolean tactileFeedbackEnabled;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** DEFAULT drops the drawn cells; NORMAL and ERROR show them in the normal or the error colour. */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.DEFAULT) {
            pattern.clear();
        }
        invalidate();
    }

    /** Drops the drawn cells and any clear still pending from clearPatternDelayed. */
    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = squareSize(widthMeasureSpec, heightMeasureSpec, 280);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /** The side of the square that fits both specs, or the given dp when neither limits it. */
    private int squareSize(int widthMeasureSpec, int heightMeasureSpec, int defaultDp) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        return size == Integer.MAX_VALUE ? (int) (defaultDp * getResources().getDisplayMetrics().density) : size;
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float grid = cellSize() * 3;
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - grid) / 2 + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        float grid = cellSize() * 3;
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - grid) / 2 + (row + 0.5f) * cellSize();
    }

    private Cell cellAt(float x, float y) {
        float hitRadius = cellSize() * 0.4f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= hitRadius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                pattern.clear();
                displayMode = DisplayMode.DEFAULT;
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addCellAt(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addCellAt(fingerX, fingerY);
                    drawing = false;
                    if (listener != null && !pattern.isEmpty()) {
                        listener.onPatternComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                pattern.clear();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = cellSize();
        if (cellSize <= 0) {
            return;
        }
        int lineColor = displayMode == DisplayMode.ERROR ? ERROR_COLOR : SELECTED_COLOR;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cellSize * 0.04f);
        paint.setColor(lineColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(Cell.of(row, column));
                paint.setColor(selected ? lineColor : IDLE_COLOR);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX(column), centerY(row), cellSize * 0.3f, paint);
                if (selected) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), cellSize * 0.1f, paint);
                }
            }
        }
    }
}
