/*
 * Stores a newly set pattern as the patternlock library's SHA-1 string under UNLOCK_PATTERN in the
 * default preferences, overwriting any earlier one. ConfirmLockPatternActivity and the service's
 * pattern overlay compare drawn patterns against this value.
 */
package com.cydevex.keepalivepokemongo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.SetPatternActivity;

public class SetUnlockPatternActivity extends SetPatternActivity {

    @Override
    protected void onSetPattern(List<PatternView.Cell> list) {
        String pattern = PatternUtils.patternToSha1String(list);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().putString("UNLOCK_PATTERN", pattern).apply();
    }

}
