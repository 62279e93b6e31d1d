/*
 * Starts other activities from an Activity or Context, optionally attaching a Bundle, a
 * Gson-serialised object, a ready-made JSON string or a byte array, and optionally asking for a
 * result. Every overload builds an explicit Intent for the target class and does nothing when the
 * caller is null. Payloads use fixed extra keys, "json" for text and "bitmap" for bytes, so the
 * receiving screen must read the same key. The int constants are request codes that callers pass
 * as the code argument and later compare in onActivityResult.
 */
package com.selrevio.opcProject.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

public final class JumpUtil {

    /**
     * Request codes 1 to 13 are all distinct, so a screen that starts several targets can tell
     * their results apart by code alone.
     */
    public static final int CODE_CPUNTRY = 1;
    public static final int CODE_COVER_PAGE = 2;  //封面
    public static final int JUMP_SIGN_CODE = 3; //尾部签名
    public static final int JUST_ADJUST_CODE = 4; //矫正
    public static final int JUST_BC_CODE = 5; //只做裁切
    public static final int CODE_CROP_IMAGE = 6; //单张裁切
    public static final int CODE_CROP_IMAGE_CHANGE = 7; //增加单张
    public static final int CODE_HOME_TO_NEWFAX = 8; //新建传真页面
    public static final int CODE_SELECT_FILES = 9; //选择文件
    public static final int CODE_PRIVIEW_IMG = 10; //预览图片
    public static final int JUMP_ADJUST_SIGN_CODE = 11; //选择文档页跳转签名
    public static final int CODE_CROP_IMAGE_RETURN = 12; //新建传真界面返回切边
    public static final int CODE_OTHER_APP = 13; //从其他应用分享打开预览界面

    /**
     * Starts without a result and without extras; accepts any Context, not just an Activity.
     */
    public static void jump(Context context, Class<?> target) {
        if (context != null) {
            Intent intent = new Intent(context, target);
            context.startActivity(intent);
        }
    }

    public static void jump(Activity activity, Class<?> target, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Result-returning variant: the code comes back to the calling activity's onActivityResult
     * unchanged.
     */
    public static void jump(Activity activity, Class<?> target, int code) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            activity.startActivityForResult(intent, code);
        }
    }

    public static void jump(Activity activity, Class<?> target, Bundle bundle, int code) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * Serialises the object with Gson and stores the text under the "json" key, so the target must
     * parse it back into the same type. A null object is written by Gson as the text "null".
     */
    public static void jump(Activity activity, Class<?> target, Object object, int code) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String json = gson.toJson(object);
            bundle.putString("json",json);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * Passing a String picks this overload over the Object one, because Java chooses the more
     * specific parameter type, so the text is stored as is instead of being re-encoded as a quoted
     * JSON string.
     */
    public static void jump(Activity activity, Class<?> target, String json, int code) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            Bundle bundle = new Bundle();
            bundle.putString("json",json);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * The bytes go straight onto the Intent under "bitmap", not inside a separate Bundle, so the
     * receiver reads them with getByteArrayExtra("bitmap").
     */
    public static void jump(Activity activity, Class<?> target, byte[] bytes, int code) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            intent.putExtra("bitmap",bytes);
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * Same Gson and "json" handling as the result variant above, but starts the target with
     * startActivity, so no result code is returned.
     */
    public static void jump(Activity activity, Class<?> target, Object object) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String json = gson.toJson(object);
            bundle.putString("json",json);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }


    public static void jump(Activity activity, Class<?> target, String json) {
        if (activity != null) {
            Intent intent = new Intent(activity, target);
            Bundle bundle = new Bundle();
            bundle.putString("json",json);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
