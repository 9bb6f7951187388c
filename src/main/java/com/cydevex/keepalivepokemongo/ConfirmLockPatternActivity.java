/*
 * Confirms a drawn pattern against the SHA-1 string that SetUnlockPatternActivity stores under
 * UNLOCK_PATTERN, using the patternlock library's ConfirmPatternActivity flow. The forgot action
 * deletes that stored value and closes the screen, so a new pattern must be set before
 * confirmation can succeed.
 */
package com.cydevex.keepalivepokemongo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.zhanghai.android.patternlock.ConfirmPatternActivity;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class ConfirmLockPatternActivity extends ConfirmPatternActivity {

    @Override
    protected boolean isStealthModeEnabled() {
        // With stealth mode off, the drawn path stays visible while the user enters it.
        return false;
    }

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> list) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String pattern = prefs.getString("UNLOCK_PATTERN", null);
        // The input is hashed exactly as SetUnlockPatternActivity stores it. When nothing is
        // stored, the null default never equals a non-null hash, so every attempt is rejected.
        return TextUtils.equals(PatternUtils.patternToSha1String(list), pattern);
    }

    @Override
    protected void onForgotPassword() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // The stored pattern is removed so a new one has to be set; finish is called before
        // super.onForgotPassword().
        prefs.edit().remove("UNLOCK_PATTERN").apply();
        showToast("Pattern has been reset");
        finish();
        super.onForgotPassword();
    }

    /**
     * Shows the message in a long, vertically centred toast built from the app's custom toast
     * layout. PokemonGoHelper has the same helper, and the service has a copy gated by HIDE_HINTS.
     */
    private void showToast(String message){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.toast, null);
        TextView text = view.findViewById(R.id.toasttext);

        text.setText(message);
        final Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
