package com.selrevio.opcProject.push;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class OnePixelActivity extends AppCompatActivity {

    private static final String TAG = "OnePixelActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "OnePixelActivity onCreate");
        Window window = getWindow();
        // Gravity plus x=0 and y=0 pin the window to the top-left corner. A width and height of 1
        // shrink it to one pixel.
        window.setGravity(Gravity.LEFT|Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x=0;
        layoutParams.y=0;
        layoutParams.width=1;
        layoutParams.height=1;
        window.setAttributes(layoutParams);
        // Tracked so OnePixelManager can finish it on unlock. onDestroy does not remove it; only
        // finishOnePixelActivity clears the list.
        OnePixelManager.INSTANCE.addOnePixelActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "OnePixelActivity onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "OnePixelActivity onDestroy");
    }

}
