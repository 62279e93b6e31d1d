/*
 * Base screen for the app's activities: onCreate sets the status bar style, locks portrait,
 * installs the shared activity_base shell, hides the action bar, binds the title-bar views and
 * records itself in a static list of live activities. Subclasses place their own layout into
 * ll_content with setLayoutView, which then calls the initTitle, initView and setView hooks in
 * that order. The static list lets deleteAllActivity finish every tracked screen at once, and
 * onDestroy removes each entry. One loading dialog at a time is managed through startLoading and
 * endLoading.
 */
package com.selrevio.opcProject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.push.UMengPushManager;
import com.selrevio.opcProject.view.progress.PostSellerProgress;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    public RelativeLayout rl_base_tob;//头部布局
    public TextView tv_center_title; // 中间标题
    public TextView tv_left_title; // 左侧标题
    public ImageView iv_left_back; // 左侧返回
    public TextView tv_right_title; // 右侧按钮
    public LinearLayout ll_content; // 自定义布局
    public Gson gson;
    /**
     * Static and shared across all screens; it holds strong references to each activity until its
     * onDestroy removes it.
     */
    public static List<Activity> activityList = new ArrayList<>();
    public Activity mContext; // 当前 Activity
    private IntentFilter intentFilter; // 网络状态变化过滤器
    PostSellerProgress loading;                                //加载进度条

    /**
     * 设置状态栏颜色及状态栏图标是否为深色
     */
    public void setDarkStatusWhite(boolean isIconDark) {
        // Status bar colour and icon style change only on API 23 and above. Example: true ORs in
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so icons turn dark, false clears only that bit and
        // leaves other visibility flags as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isIconDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Exceptions in the steps below are printed and swallowed, so a failure partway leaves
            // later steps, such as view binding or list registration, undone.
            UMengPushManager.INSTANCE.onAppStart(this);
            // true 状态栏图标为深色，false 为浅色
            setDarkStatusWhite(true);
            // 竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 全局公共设置
            setContentView(R.layout.activity_base);
            // 添加 Activity
            activityList.add(this);
            mContext = this;
            gson = new Gson();
            // 设置标题栏,默认无标题栏
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // 加载控件
            init();
            // 网络状态变更过滤器
            intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls finish on every tracked activity, then empties the list, so the onDestroy removals
     * that follow find nothing left.
     */
    void deleteAllActivity() {
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
            activityList.clear();
        }
    }

    /**
     * 初始化标题栏控件
     */
    void init() {
        // 标题按钮
        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        // These lookups target views in activity_base, so init must run after that layout is set;
        // a missing back view would make the listener line throw.
        rl_base_tob = (RelativeLayout) findViewById(R.id.rl_base_tob);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // 左侧返回按钮
        iv_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 固定样式标题栏
    public abstract void initTitle();

    // 内嵌布局加载
    public abstract void initView();

    // 布局绑定作用域
    public abstract void setView();

    /**
     * 设置布局，内容容器已初始化时同时初始化标题与视图
     *
     * @param layoutResID activity的布局文件
     */
    @Override
    public void setContentView(int layoutResID) {
        // During BaseActivity.onCreate ll_content is still null, because init runs after the shell
        // layout is set, so that first call skips the hooks; a later call from a subclass runs
        // initTitle, initView and setView.
        super.setContentView(layoutResID);
        // 这里判断要加上!= null，因为有些类只需要init的东西，而不需要动态填充布局的东西
        // 也就是不需要实现这个方法
        if (ll_content != null) {
            initTitle();
            initView();
            setView();
        }
    }

    /**
     * 将布局填充到内容容器中
     *
     * @param layoutResID activity的布局文件
     */
    public void setLayoutView(int layoutResID) {
        // The inflated view fills ll_content; calling this twice adds a second child and runs the
        // hooks again.
        View contentView = View.inflate(this, layoutResID, null);
        ll_content.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initTitle();
        initView();
        setView();
    }

    /**
     * @param layoutResID 内容的 view
     * @param showHead    是否显示头部共用布局
     * @desc 设置是否显示头部
     */
    public void setLayoutView(int layoutResID, boolean showHead) {
        setLayoutView(layoutResID);
        if (!showHead) { // 隐藏通用的头部
            // The header is hidden after the hooks have run, so initTitle still configures views
            // that end up invisible.
            findViewById(R.id.ll_base_tob_bar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
    }

    /***
     * 从Intent中取得参数
     * @param receiveIntent Intent
     * @return JSON的String格式
     */
    public String getBundleJson(Intent receiveIntent) {
        if (receiveIntent != null && receiveIntent.getExtras() != null) {
            Bundle recBundle = receiveIntent.getExtras();
            // Returns null when the "json" extra is absent and throws ClassCastException if it
            // holds a non-String value.
            return (String) recBundle.get("json");
        } else {
            return "";
        }
    }

    /**
     * @desc 开启加载框
     */
    public void startLoading(Context context) {
        // Any showing dialog is dismissed first; a new one is built only when none exists or the
        // old one belongs to another context, and nothing is shown for a finishing activity. All
        // exceptions are silently ignored.
        try {
            if (loading == null) {
                loading = new PostSellerProgress(context, R.style.mydialog, "");
            } else {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                if (loading.getContext() != context) {
                    loading = new PostSellerProgress(context, R.style.mydialog, "");
                }
            }
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    loading.show();
                }
            } else {
                loading.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * @desc 关闭加载框
     */
    public void endLoading() {
        try {
            if (loading != null) {
                loading.dismiss();
                // Clearing the field makes the next startLoading build a fresh dialog.
                loading = null;
            }
        } catch (Exception e) {

        }
    }

}
