// Stand-in for the support library's AppCompatActivity (an AAR that Maven puts on no class path):
// the screens' base class, here a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
