// Stand-in for the pattern-lock library's confirm-pattern screen, under the shortened names the
// code uses: a PatternView (stealth as a() says) and a "Forgot pattern" button that calls b(). A
// pattern for which a(List) is true finishes the screen with RESULT_OK; another shows Wrong.
package me.zhanghai.android.patternlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public abstract class c extends Activity implements p {
    private PatternView patternView;

    /** Whether the pattern is drawn in stealth mode. */
    protected abstract boolean a();

    /** Whether the drawn pattern is the right one. */
    protected abstract boolean a(List list);

    /** "Forgot pattern". */
    protected void b() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        patternView = new PatternView(this);
        patternView.setInStealthMode(a());
        patternView.setOnPatternListener(this);
        layout.addView(patternView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button forgot = new Button(this);
        forgot.setText("Forgot pattern");
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b();
            }
        });
        layout.addView(forgot);
        setContentView(layout);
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
        if (a(list)) {
            setResult(RESULT_OK);
            finish();
        } else {
            patternView.setDisplayMode(o.Wrong);
        }
    }
}
