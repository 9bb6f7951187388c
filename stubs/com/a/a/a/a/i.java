// Stand-in for the licence library's checker and the licence server behind it, under the
// shortened name the code uses. The server is not rebuilt: every check is refused with 561
// (not licensed), never 291 (retry), and nothing can make it allow.
package com.a.a.a.a;

import android.content.Context;

public class i {
    static final int NOT_LICENSED = 561;

    public i(Context context, t policy, String publicKey) {
    }

    /** Runs the check; the answer is always a refusal. */
    public void a(m callback) {
        callback.b(NOT_LICENSED);
    }

    /** Releases the checker; the stand-in holds nothing. */
    public void a() {
    }
}
