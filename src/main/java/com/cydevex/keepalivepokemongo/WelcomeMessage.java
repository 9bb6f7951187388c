/*
 * Activity that shows the welcome layout and closes itself through FinishWelcomeClickListener when
 * its OK button is pressed.
 */
package com.cydevex.keepalivepokemongo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

public class WelcomeMessage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // The okMsg3 button must exist in welcome_layout, otherwise the next line fails on null.
        AppCompatButton okButton = findViewById(R.id.okMsg3);
        okButton.setOnClickListener(new FinishWelcomeClickListener(this));
    }


}
