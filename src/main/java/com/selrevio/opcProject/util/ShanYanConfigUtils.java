/*
 * Builds the screen configuration for a one-key phone login page. It prepares a rounded logo,
 * close, button and checkbox drawables, then inflates an extra layout whose "other login" text
 * calls back into the caller and closes the auth page. All of this feeds one
 * ShanYanUIConfig.Builder chain that sets colours, sizes and vertical offsets for the nav bar,
 * logo, number, button, privacy line and slogan. The returned config is meant to be handed to the
 * login SDK before its auth page opens.
 */
package com.selrevio.opcProject.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.selrevio.opcProject.R;

public class ShanYanConfigUtils {

    /**
     * 快速登录获取配置信息
     *
     * @param context
     * @return
     */
    public static ShanYanUIConfig getCJSConfig(final Context context, final ShanYanLinstener linstener) {
        //logo图标
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        // 创建圆角矩形图片
        RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), logo);
        //取消按钮图标
        Drawable closeDrawable = context.getResources().getDrawable(R.drawable.close_black);
        //按钮背景
        Drawable buttonDisableDrawable = context.getResources().getDrawable(R.drawable.batton_disable);
        //选框背景
        Drawable uncheckDrawable = context.getResources().getDrawable(R.drawable.login_icon_unselected);
        // Checked and unchecked drawables form the pair for the privacy agreement checkbox set
        // further down.
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.login_icon_selected);


        //XML引入自定义布局
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_center_view_layout, null);
        // Full width, content height, with the top margin converted from dp to pixels because
        // setMargins takes pixel values.
        RelativeLayout.LayoutParams layoutParamszi = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamszi.setMargins(0, DeviceUtils.dip2Px(context, 310f), 0, 0);
        layoutParamszi.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.setLayoutParams(layoutParamszi);
        // The view with this id must exist in the inflated layout, or the listener call below
        // throws a NullPointerException.
        TextView tvq = relativeLayout.findViewById(R.id.tv_other_login);
        tvq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with null, a tap only closes the auth page.
                if (linstener != null) {
                    linstener.goOtherLogin();
                }
                // Closes the SDK's login page after the callback, so the caller's other login
                // screen is not left beneath it.
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });


        // The login button has empty text and uses the disabled-style drawable as its whole look.
        // The privacy text joins five pieces around the agreement links and ends with the app name
        // read from resources. The slogan is hidden, so its colour and offset have no visible
        // effect.
        return new ShanYanUIConfig.Builder()
                //main
                .setNavColor(Color.parseColor("#ffffff"))//导航栏颜色
                .setNavText("登录/注册")//导航栏文字
                .setNavTextColor(0xff222222) //导航栏文字颜色
                .setNavTextSize(16)//导航栏文字大小
                .setNavReturnImgPath(closeDrawable)
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetX(15)
                .setLogoImgPath(mDrawable)//logo图标
                .setLogoWidth(78)
                .setLogoHeight(78)
                .setLogoOffsetY(60)
                .setLogoHidden(false)
                .setNumberColor(0xff222222)
                .setNumFieldOffsetY(160)
                .setNumFieldWidth(120)
                .setNumberSize(18)//设置手机号码字体大小
                .setLogBtnText("")
                .setLogBtnTextColor(0xffffff)
                .setLogBtnImgPath(buttonDisableDrawable)//按钮背景
                .setLogBtnOffsetY(255)
                .setLogBtnTextSize(18)
                .setLogBtnHeight(45)
                .setLogBtnWidth(345)
                .setPrivacyText("同意", "、", "、", "、", "并授权 "+context.getString(R.string.app_name)+" 获得本机号码")
                .setAppPrivacyColor(Color.BLACK, 0xff0085d0)
                .setPrivacyOffsetBottomY(30)
                .setUncheckedImgPath(uncheckDrawable)//未选中选框
                .setCheckedImgPath(checkDrawable)//选中选框
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(245)
                .setSloganHidden(true)
                .setPrivacyState(false)
                .addCustomView(relativeLayout, false, false, null)
                .build();
    }


    /**
     * Implemented by the caller to open its own login screen when the user taps the other login
     * option.
     */
    public interface ShanYanLinstener {
        void goOtherLogin();
    }
}
