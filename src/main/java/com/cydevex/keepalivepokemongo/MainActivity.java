/*
 * Shows activity_main and connects its stats button to UsageAccessClickListener. PokemonGoHelper
 * opens this screen on API 21+ when usage statistics come back empty.
 */
package com.cydevex.keepalivepokemongo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {

    Button statsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statsButton = findViewById(R.id.stats_btn);
        statsButton.setOnClickListener(new UsageAccessClickListener(this));
    }
}
