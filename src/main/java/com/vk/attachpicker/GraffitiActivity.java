/*
 * Inflates the graffiti layout and gives its close view a listener built with this activity;
 * nothing else is set up.
 */
package com.vk.attachpicker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalsaza.lite.R;

/** The graffiti editor, opened from the attach picker; its close button finishes it. */
public class GraffitiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graffiti_activity);
        findViewById(R.id.graffiti_close).setOnClickListener(new GraffitiActivity$20(this));
    }
}
