// Stand-in for the pattern-lock library's PatternView: a 3x3 grid that turns touches into the
// list of cells touched (Integers 0 to 8, row * 3 + column) and reports them to its listener p.
package me.zhanghai.android.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternView extends View {
    private final List<Integer> pattern = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private p listener;
    private o displayMode = o.Correct;
    private boolean inStealthMode;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setOnPatternListener(p listener) {
        this.listener = listener;
    }

    public void setDisplayMode(o displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /** Clears the pattern. */
    public void a() {
        pattern.clear();
        displayMode = o.Correct;
        invalidate();
        if (listener != null) {
            listener.h();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = o.Correct;
                if (listener != null) {
                    listener.g();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && listener != null) {
                    listener.b(new ArrayList<Integer>(pattern));
                }
                return true;
            default:
                return false;
        }
    }

    /** Adds the cell whose dot is under the point, unless it is already in the pattern. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        Integer cell = row * 3 + column;
        if (dx * dx + dy * dy <= radius * radius && !pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
            if (listener != null) {
                listener.a_(new ArrayList<Integer>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float dot = Math.min(cellWidth, cellHeight) / 10f;
        paint.setColor(Color.LTGRAY);
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle((cell % 3 + 0.5f) * cellWidth, (cell / 3 + 0.5f) * cellHeight, dot, paint);
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(displayMode == o.Wrong ? Color.RED : Color.rgb(33, 150, 243));
        paint.setStrokeWidth(dot);
        for (int index = 0; index < pattern.size(); index++) {
            int cell = pattern.get(index);
            float x = (cell % 3 + 0.5f) * cellWidth;
            float y = (cell / 3 + 0.5f) * cellHeight;
            canvas.drawCircle(x, y, dot * 2, paint);
            if (index > 0) {
                int previous = pattern.get(index - 1);
                canvas.drawLine((previous % 3 + 0.5f) * cellWidth, (previous / 3 + 0.5f) * cellHeight, x, y, paint);
            }
        }
    }
}
