/*
 * Only inflates activity_testing, whose et_test field KeyboardTest types into; tap filtering and
 * resume tracking come from BaseActivity.
 */
package com.jaldeno.fontsemojis;

import android.os.Bundle;

import app.common.base.kit.activity.BaseActivity;

/** A text field to try the keyboard in. */
public class TestingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
    }
}
