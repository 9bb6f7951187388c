// Stand-in for the pattern-lock library's set-pattern screen, under the shortened names the code
// uses: it shows a PatternView, hands the drawn pattern to c(List) and finishes.
package me.zhanghai.android.patternlock;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public abstract class ab extends Activity implements p {

    /** Receives the pattern that was drawn. */
    protected abstract void c(List list);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PatternView patternView = new PatternView(this);
        patternView.setOnPatternListener(this);
        setContentView(patternView);
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void a_(List list) {
    }

    @Override
    public void b(List list) {
        c(list);
        finish();
    }
}
