/*
 * Checks for, offers and downloads app updates through the XUpdate library. initUpdate sets global
 * options once, including GET requests, two common query parameters and an OkHttp-based HTTP
 * service; updateApp then runs a check against a fixed URL. CustomUpdateParser reads the first
 * entry of the response, turns its dotted version into an integer and compares it with the
 * installed versionCode; the isHome flag decides whether a "latest version" dialog appears.
 * CustomUpdatePrompter shows a confirm dialog and, on accept, starts the download while a
 * horizontal progress dialog tracks it.
 */
package com.selrevio.opcProject.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.sdk.base.framework.utils.app.AppUtils;
import com.selrevio.opcProject.bean.UpdateBean;
import com.selrevio.opcProject.http.OKHttpUpdateHttpService;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;

public class UpdateAppUtils {

    /**
     * The fixed address every updateApp call requests, combined with the common parameters set in
     * initUpdate.
     */
    static String updateUrl = "https://static.cdn.example/mobilead/v2/recommend/getMobileRecommond/app/1/opc_android_update/null/null/null/null/null/null/null.html";


    /**
     * Must run once, with the Application, before any updateApp call, since init registers these
     * settings globally. versionCode and appKey are added to every update request.
     */
    public static void initUpdate(Application application, Context context) {


        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)// 不限制只在wifi下检查版本更新
                .isGet(true)
                .isAutoMode(false)// 非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(context))// 设置默认公共请求参数
                .param("appKey", AppUtils.getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        error.getCode();
                    }
                }) // 设置版本更新出错的监听
                .supportSilentInstall(true)// 设置支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(application);  // 这个必须初始化
    }


    /**
     * 自定义接口解析版本更新信息
     *
     * @param context
     */
    public static void updateApp(Context context, boolean isHome) {


        // Builds a fresh request for each call, so each check gets a new parser bound to this
        // call's context and isHome value.
        XUpdate.newBuild(context)
                .updateUrl(updateUrl)
                .updateChecker(new DefaultUpdateChecker() {
                    /**
                     * 检测版本开始前回调
                     */
                    @Override
                    public void onBeforeCheck() {
                        super.onBeforeCheck();
                    }

                    /**
                     * 检测版本结束时回调
                     */
                    @Override
                    public void onAfterCheck() {
                        super.onAfterCheck();
                    }
                })
                .updateParser(new CustomUpdateParser(context, isHome))
                .updatePrompter(new CustomUpdatePrompter(context))
                .update();
    }

    /**
     * Turns the response JSON into an UpdateEntity or null. isHome true marks a background check
     * from the home screen that must not show the "already latest" dialog.
     */
    public static class CustomUpdateParser implements IUpdateParser {
        private Context mContext;
        private boolean isHome;

        public CustomUpdateParser(Context mContext, boolean isHome) {
            this.mContext = mContext;
            this.isHome = isHome;
        }

        @Override
        public UpdateEntity parseJson(String json) throws Exception {
//        json 版本更新的json数据，自行解析为 UpdateEntity 即可

            Gson gson = new Gson();
            UpdateBean updateBean = gson.fromJson(json, UpdateBean.class);
            Integer versionCode;

            // The response counts as usable only when it parses, its return code equals "0000" and
            // its data list is non-empty; anything else skips the version logic.
            if (updateBean != null && "0000".equals(updateBean.getReturnCode()) && updateBean.getOpc_android_update() != null && updateBean.getOpc_android_update().getData() != null && updateBean.getOpc_android_update().getData().size() != 0) {

                // Only the first item in the data list is considered.
                UpdateBean.Item item = updateBean.getOpc_android_update().getData().get(0);
                // Dots are removed before parsing, so "1.2.10" becomes 1210 and "121" stays 121. A
                // version with other non-digit characters throws NumberFormatException out of
                // parseJson.
                if (item.getVersion().contains(".")) {
                    versionCode = new Integer(item.getVersion().replace(".", ""));
                } else {
                    versionCode = new Integer(item.getVersion());
                }

                // Example: installed 120 and remote "1.2.1" give 120 < 121, so an update exists;
                // equal numbers mean no update.
                boolean result = getLocalVersionCode(mContext) < versionCode;

                // On home checks an entity is returned even without an update, with hasUpdate
                // false; manual checks without an update fall to the else branch.
                if (result || isHome) {
                    return new UpdateEntity()
                            .setHasUpdate(result)
                            .setIsIgnorable(false)
                            .setVersionCode(versionCode)
                            .setVersionName(item.getVersion())
                            .setUpdateContent(updateMessageFormat(item.getUpdate_text()) + "")
                            .setDownloadUrl(item.getLink());
                } else {
                    // Manual check with no newer version: the user is told the installed version
                    // is the latest.
                    showNotUpdatePrompt(mContext);
                }

            } else if (!isHome) {
                // Manual check with an unusable response shows the same dialog, while home checks
                // stay silent.
                showNotUpdatePrompt(mContext);
            }

            return null;
        }
    }

    /**
     * 自定义版本更新提示页面
     */
    public static class CustomUpdatePrompter implements IUpdatePrompter {
        private Context mContext;

        public CustomUpdatePrompter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void showPrompt(UpdateEntity updateEntity, final IUpdateProxy updateProxy, PromptEntity promptEntity) {
            // The library's PromptEntity is ignored; the dialog below uses only the entity and the
            // proxy.
            showUpdatePrompt(updateEntity, updateProxy);
        }

        private void showUpdatePrompt(final UpdateEntity updateEntity, final IUpdateProxy updateProxy) {
            // The library builds the message text from the entity, which includes the content
            // already formatted by updateMessageFormat.
            String displayUpdateInfo = UpdateUtils.getDisplayUpdateInfo(mContext, updateEntity);
            new AlertDialog.Builder(mContext)
                    .setTitle(String.format("是否升级到%s 版本？", updateEntity.getVersionName()))
                    .setMessage(displayUpdateInfo)
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 开始下载
                            updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
                                @Override
                                public void onStart() {
                                    // The progress dialog opens only after the download starts,
                                    // and onCompleted or onError closes it.
                                    HProgressDialogUtils.showHorizontalProgressDialog(mContext, "下载进度", false);
                                }

                                @Override
                                public void onProgress(float progress, long total) {
                                    // progress is scaled by 100 and rounded, so 0.456 shows as 46.
                                    HProgressDialogUtils.setProgress(Math.round(progress * 100));
                                }

                                @Override
                                public boolean onCompleted(File file) {
                                    HProgressDialogUtils.cancel();
                                    // Returning true tells the library the completed file was
                                    // handled here, and the progress dialog is already closed.
                                    return true;
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Errors only close the progress dialog; the user gets no
                                    // error message here.
                                    HProgressDialogUtils.cancel();
                                }
                            });
                        }
                    })
                    .setNegativeButton("暂不升级", null)
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * 最新版本提示弹窗
     *
     * @param context
     */
    public static void showNotUpdatePrompt(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("已安装最新版本")
                .setPositiveButton("确认", null)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Falls back to 1 if the package cannot be found, which makes almost any remote version count
     * as newer.
     */
    public static int getLocalVersionCode(Context ctx) {
        int verCode = 1;
        try {
            verCode = ctx.getApplicationContext().getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 格式化后台返回的更新信息，  ##换行
     *
     * @param updateMessage
     * @return
     */
    public static String updateMessageFormat(String updateMessage) {
        // Null or empty content yields an empty string, so the update content is never null.
        if (updateMessage == null || updateMessage.equals("")) {
            return "";
        } else {
            // Each "##" becomes a line break and every piece gets a trailing newline: "a##b" gives
            // "a\nb\n", and "a##" gives "a\n" because split drops trailing empty pieces.
            String[] split = updateMessage.split("##");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                sb.append(split[i]);
                sb.append("\n");
            }
            return sb.toString();
        }
    }
}
