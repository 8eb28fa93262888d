/*
 * Defines an activity whose creation does nothing beyond the default onCreate, so it shows no
 * layout.
 */
package com.altetro.todaystock.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
