/*
 * Activity that shows the activity_write_over layout and finishes itself through
 * FinishPermissionClickListener when its OK button is pressed.
 */
package com.cydevex.keepalivepokemongo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

public class WriteOverAppsPermission extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_over);
        // The okMsg button must exist in activity_write_over, otherwise the next line fails on
        // null.
        AppCompatButton okButton = findViewById(R.id.okMsg);
        okButton.setOnClickListener(new FinishPermissionClickListener(this));
    }

}
