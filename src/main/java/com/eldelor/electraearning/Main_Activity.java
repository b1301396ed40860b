/*
 * Main menu that binds four buttons, each starting one screen through an explicit Intent; the
 * layout must be set before the lookups, since findViewById searches the inflated view.
 */
package com.eldelor.electraearning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

// The main menu: the app starts here and every screen returns here.
public class Main_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_);

        openOnClick(R.id.btnBonusOne, Electra_video1_Activity.class);
        openOnClick(R.id.btnBonusTwo, Electra_Video2_Activity.class);
        openOnClick(R.id.btnEasyLoad, EasyLoad_Activity.class);
        openOnClick(R.id.btnPayment, GetPayment_Activity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; the menu is not finished, so it
     * stays beneath the started screen.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main_Activity.this, screen));
            }
        });
    }
}
