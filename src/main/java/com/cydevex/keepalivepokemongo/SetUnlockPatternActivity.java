package com.cydevex.keepalivepokemongo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

public class SetUnlockPatternActivity extends me.zhanghai.android.patternlock.ab {

    @Override
    protected void c(List list) {
        // The string form saved here is what the confirm screen and the service compare with
        // TextUtils.equals.
        String pattern = me.zhanghai.android.patternlock.f.d(list);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putString("UNLOCK_PATTERN", pattern).apply();
    }

}
