// Stand-in for the support library's AppCompatButton (an AAR that Maven puts on no class path):
// a plain Button, inflated from layouts.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {
    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
