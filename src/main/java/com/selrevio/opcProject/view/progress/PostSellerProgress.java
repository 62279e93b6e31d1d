/*
 * Builds a loading dialog in code: a centred vertical layout with a spinner, plus a text line only
 * when the message is non-empty. The message is fixed at construction and read in onCreate, which
 * runs when the dialog is first shown.
 */
package com.selrevio.opcProject.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrevio.opcProject.util.ValueUtils;

/**
 * 加载框：一个转圈，有文字时显示文字
 */
public class PostSellerProgress extends Dialog {
    private String message;

    public PostSellerProgress(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        if (ValueUtils.isStrNotEmpty(message)) {
            TextView textView = new TextView(getContext());
            textView.setText(message);
            layout.addView(textView);
        }
        setContentView(layout);
        // Only outside taps are blocked; the back key still cancels the dialog, because it stays
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }
}
