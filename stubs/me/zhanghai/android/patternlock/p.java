// Stand-in for the pattern-lock library's pattern listener, under the shortened names the code
// uses. The pattern is the list of cells touched, each an Integer from 0 to 8 (row * 3 + column).
package me.zhanghai.android.patternlock;

import java.util.List;

public interface p {
    /** A pattern was started. */
    void g();

    /** The pattern was cleared. */
    void h();

    /** A cell was added to the pattern. */
    void a_(List list);

    /** The finger was lifted: the pattern is finished. */
    void b(List list);
}
