// Stand-in for the pattern-lock library's display mode, under the shortened name the code uses.
package me.zhanghai.android.patternlock;

public enum o {
    Correct,
    Wrong
}
