// Stand-in for the licence library's policy (Context, obfuscator), under the shortened name the
// code uses.
package com.a.a.a.a;

import android.content.Context;

public class t {
    public t(Context context, a_2 obfuscator) {
    }
}
