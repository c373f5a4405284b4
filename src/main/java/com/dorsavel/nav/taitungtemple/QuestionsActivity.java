/*
 * Static screen that only inflates the questions layout on top of what NavDrawerActivity sets up.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;

public class QuestionsActivity extends NavDrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
    }
}
