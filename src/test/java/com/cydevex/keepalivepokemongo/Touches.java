package com.cydevex.keepalivepokemongo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Touches as a finger makes them.
 */
final class Touches {
    /** The pattern-lock library's colour for a wrong pattern. */
    static final int WRONG = 0xfff4511e;

    private Touches() {
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A quick tap in the middle of the view. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Draws a pattern on a 3x3 pattern view through the centres of the cells (row * 3 + column). */
    static void draw(View patternView, int... cells) {
        float cellWidth = patternView.getWidth() / 3f;
        float cellHeight = patternView.getHeight() / 3f;
        for (int index = 0; index < cells.length; index++) {
            int action = index == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(patternView, action, (cells[index] % 3 + 0.5f) * cellWidth, (cells[index] / 3 + 0.5f) * cellHeight);
        }
        int last = cells[cells.length - 1];
        touch(patternView, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * cellWidth, (last / 3 + 0.5f) * cellHeight);
    }

    /** The colour of a pattern view's middle cell's dot. */
    static int centre(View patternView) {
        Bitmap drawn = Bitmap.createBitmap(patternView.getWidth(), patternView.getHeight(), Bitmap.Config.ARGB_8888);
        patternView.draw(new Canvas(drawn));
        return drawn.getPixel(patternView.getWidth() / 2, patternView.getHeight() / 2);
    }

    /** The string saved for a pattern of these cells (row * 3 + column). */
    static String saved(int... cells) {
        List<PatternView.Cell> pattern = new ArrayList<PatternView.Cell>();
        for (int cell : cells) {
            pattern.add(PatternView.Cell.of(cell / 3, cell % 3));
        }
        return PatternUtils.patternToSha1String(pattern);
    }
}
