/*
 * EditText that shows its right-hand compound drawable as a clear button only while there is text,
 * and empties the field when a touch is lifted over that icon. The overridden setCompoundDrawables
 * remembers the last non-null right drawable in dRight. That lets the text watcher and focus
 * handler hide the icon by passing null and show it again later. onTouchEvent uses dRight's bounds
 * to decide whether a lift hit the icon.
 */
package com.selrevio.opcProject.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class AddClearButtonEditTextR extends EditText {
    /**
     * Hiding the icon does not clear this; only onDetachedFromWindow does, after which the icon
     * stays hidden until a non-null right drawable is set again.
     */
    private Drawable dRight;
    /**
     * Only written as a copy of dRight's bounds at touch time.
     */
    private Rect rBounds;
    private final String TAG = "MyEditText";

    //如果是在xml中引用的话，自动调用第二个构造函数
    //如果要在java代码中new一个新实例的话，一般使用第一个(只有一个context参数的)
    public AddClearButtonEditTextR(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        initEditText();
    }

    public AddClearButtonEditTextR(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public AddClearButtonEditTextR(Context context) {
        super(context);
        initEditText();

    }

    /**
     * Called from every constructor so the icon's visibility matches the starting text before any
     * typing.
     */
    private void initEditText() {
        /////设置清除图标
        setEditTextDrawable();

        //设置输入框文本改变的监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextDrawable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setEditTextDrawable() {
        // Every call also clears the left, top and bottom drawables, so those positions cannot
        // hold icons in this view.
        if (getText().toString().length() == 0) {
            //没有文本时不显示关闭图标
            setCompoundDrawables(null, null, null, null);
        } else {
// 设置清除内容位图
            setCompoundDrawables(null, null, dRight, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //释放资源
        this.dRight = null;
        this.rBounds = null;
    }

    /**
     * Hides the icon when focus is lost, even with text present; onTextChanged does not check
     * focus, so typing while unfocused can show it again.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        //只有获得焦点且有文本时才显示清除图标
        if (focused && getText().toString().length() > 0) {
            setCompoundDrawables(null, null, dRight, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }


    }

//为清除图标设置点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当手指抬起的位置在clean图标的区域
        if (dRight != null && getCompoundDrawables()[2] != null) {
            // Runs only while a remembered icon exists and is currently shown as the right
            // drawable (index 2), and only on the lift of the finger.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rBounds = dRight.getBounds();
                int x = (int) event.getX();
                // Counts any lift in the field's rightmost three icon widths as a tap on the icon.
                // Example: width 600 and icon width 40 means x > 480.
                if (x > getWidth() - 3 * rBounds.width()) {//说明点击的是清除图标
                    // 清空文本
                    this.setText("");
                    this.setFocusable(true);
                    this.setFocusableInTouchMode(true);
                    this.requestFocus();
                    // Rewriting the event to ACTION_CANCEL before super sees it ends the gesture
                    // as cancelled rather than as a completed tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom){
        // A null right value is still passed on to hide the icon, but the remembered drawable is
        // kept.
        if(right != null){
            dRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
