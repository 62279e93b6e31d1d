/*
 * Sets the start layout, then finishes itself in setView, so the activity stays open only until
 * that setup step runs.
 */
package com.selrevio.opcProject.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrevio.opcProject.R;

public class PushOneActivity extends BaseActivity {
    Button login_btn;
    RelativeLayout rl_version_update;
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void setView() {
        // No views are bound and nothing else is done before closing.
        finish();
    }
}
