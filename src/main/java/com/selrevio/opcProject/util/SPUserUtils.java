/*
 * Keeps small per-user values in SharedPreferences: the logged-in user as a Gson JSON string, plus
 * a push flag, an agreement flag and a long timestamp-style value. Each value lives in its own
 * preferences file whose name equals its key. Saving, loading and deleting the user also update
 * the static userMsgBean field, so other code can read the last known user without touching
 * storage. All writes use commit, so they finish before the method returns.
 */
package com.selrevio.opcProject.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selrevio.opcProject.bean.UserMsgBean;

public class SPUserUtils {

    /**
     * Each constant is used both as the preferences file name and as the single key inside that
     * file.
     */
    public static final String SP_USER_INFO = "userInfo_1";
    public static final String SP_PUSH_INFO = "pushInfo";
    public static final String xieyi_tag = "xieyi_tag";
    public static final String send_code_tag = "send_code_tag";

    /**
     * In-memory copy of the user, set by saveUserMsg and by a successful getUserMsg and cleared by
     * delUserMsg; it starts as null until one of those runs.
     */
    public static UserMsgBean userMsgBean;

    /**
     * 保存用户信息，UserMsgBean以JSON字符串形式保存
     */
    public static void saveUserMsg(Context mContext, UserMsgBean mctLoginBean) {

        SharedPreferences shareSP = mContext.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareSP.edit();
        editor.putString(SP_USER_INFO, new Gson().toJson(mctLoginBean));
        // commit writes to disk synchronously, so a getUserMsg right after this call already sees
        // the new JSON.
        editor.commit();
        userMsgBean = mctLoginBean;

    }

    /**
     * 获取用户信息
     */
    public static UserMsgBean getUserMsg(Context mContext) {
        try {
            SharedPreferences shareSP = mContext.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
            String userdetailInfo = shareSP.getString(SP_USER_INFO, "");

            // An empty string means either never saved or deleted by delUserMsg; in that case the
            // method returns null and leaves the cached field as it was.
            if (ValueUtils.isStrNotEmpty(userdetailInfo)) {
                userMsgBean = new Gson().fromJson(userdetailInfo,
                        UserMsgBean.class);
                return userMsgBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on empty storage or when parsing throws, whose stack trace is printed, so
        // callers must treat null as "no user".
        return null;
    }

    public static void delUserMsg(Context context) {
        SharedPreferences shareSP = context.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareSP.edit();
        // Writes an empty string instead of removing the key, which getUserMsg's emptiness check
        // treats the same as absent.
        editor.putString(SP_USER_INFO, "");
        editor.commit();
        userMsgBean = null;
    }

    public static void savePushMsg(Context mContext, String flag) {
        SharedPreferences shareSP = mContext.getSharedPreferences(SP_PUSH_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareSP.edit();
        editor.putString(SP_PUSH_INFO, flag);
        editor.commit();

    }

    public static String getPushMsg(Context mContext) {
        try {
            SharedPreferences shareSP = mContext.getSharedPreferences(SP_PUSH_INFO, Context.MODE_PRIVATE);
            // Returns "0" when the flag was never saved, and the catch below gives the same "0" on
            // any failure.
            return shareSP.getString(SP_PUSH_INFO, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static void saveXYMsg(Context mContext, String flag) {
        SharedPreferences shareSP = mContext.getSharedPreferences(xieyi_tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareSP.edit();
        editor.putString(xieyi_tag, flag);
        editor.commit();

    }

    public static String getXYMsg(Context mContext) {
        try {
            SharedPreferences shareSP = mContext.getSharedPreferences(xieyi_tag, Context.MODE_PRIVATE);
            // Like the push flag, the agreement flag defaults to "0" when absent or unreadable.
            return shareSP.getString(xieyi_tag, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static void saveSengCodeMsg(Context mContext, long flag) {
        SharedPreferences shareSP = mContext.getSharedPreferences(send_code_tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareSP.edit();
        editor.putLong(send_code_tag, flag);
        editor.commit();

    }

    public static long getSengCodeMsg(Context mContext) {
        try {
            SharedPreferences shareSP = mContext.getSharedPreferences(send_code_tag, Context.MODE_PRIVATE);
            // Stored with putLong, so it must be read with getLong; the default is 0 when nothing
            // was saved or reading fails.
            return shareSP.getLong(send_code_tag, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
