/*
 * Main screen, a WebViewActivity subclass whose title bar hides the back arrow and shows a
 * right-hand settings button. On creation it marks the app as open, refreshes the stored user's
 * data from the server and checks for updates; once the views are set it replays any pending push
 * jump and may ask once for notification permission. A successful refresh starts push and, when
 * the server enables contracts, fetches contract info and either shows ContractInfoDialog for
 * consent or signs at once, chosen by the flag from SPUserUtils.getXYMsg. A rejected or failed
 * refresh stops push, clears the stored user and sends every open screen back to LoginActivity.
 */
package com.selrevio.opcProject.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selrevio.opcProject.OPCApplication;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.ContractInfo;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.http.HttpUrl;
import com.selrevio.opcProject.http.OkHttpCallString;
import com.selrevio.opcProject.http.OkHttpPX;
import com.selrevio.opcProject.http.TimeCheck;
import com.selrevio.opcProject.push.UMengPushManager;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.CookiaManager;
import com.selrevio.opcProject.util.DIdUtil;
import com.selrevio.opcProject.util.JumpUtil;
import com.selrevio.opcProject.util.LogUtil;
import com.selrevio.opcProject.util.PermissionUtils;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.UpdateAppUtils;
import com.selrevio.opcProject.util.ValueUtils;
import com.selrevio.opcProject.view.ContractInfoDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HomeActivity extends WebViewActivity implements View.OnClickListener {

    /**
     * Static; true from onCreate until onDestroy, so other code can tell whether this screen is
     * alive.
     */
    public static boolean isAppOpen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come first: BaseActivity.onCreate sets mContext and binds the views that
        // getUserInfo and the hooks rely on.
        super.onCreate(savedInstanceState);

        isAppOpen = true;

        // 获取用户信息
        getUserInfo();
        // 检查更新
        UpdateAppUtils.updateApp(this, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAppOpen = false;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // 加载标题
        tv_center_title.setText(" ");
        tv_right_title.setText("设置");
        iv_left_back.setVisibility(View.GONE);
    }

    @Override
    public void setView() {
        super.setView();
        try {
            // 右侧按钮
            tv_right_title.setOnClickListener(this);
            // 跳转逻辑
            if (ValueUtils.isStrNotEmpty(UMengPushManager.pushCustom)) {
                // Opens the screen a tapped push asked for, using the payload held in
                // UMengPushManager.pushCustom.
                UMengPushManager.INSTANCE.jumpByPush(this, UMengPushManager.pushCustom);
            }

            // 通知消息
            showPush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPush() {
        try {
            String msg = SPUserUtils.getPushMsg(mContext);

            // Asks at most once: notifications must be off and the stored flag "0"; the flag is
            // saved as "1" before the dialog appears, so this check fails on later visits unless
            // the flag is reset.
            if (!PermissionUtils.checkNotifySetting(mContext) && "0".equals(msg)) {
                SPUserUtils.savePushMsg(mContext, "1");
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("是否开启通知权限")
                        .setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PermissionUtils.setPermissionsSetting(mContext);
                            }
                        })
                        .create()
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent receiveIntent) {
        super.onNewIntent(receiveIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                JumpUtil.jump(mContext, SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void getUserInfo() {
        UserMsgBean userMsg = SPUserUtils.getUserMsg(mContext);
        // Skips the refresh, leaving push and contract state untouched, when there is no stored
        // user, cookie list, user info or app token.
        if (
                userMsg == null ||
                        userMsg.getReturnData() == null ||
                        userMsg.getReturnData().getCookieList() == null ||
                        userMsg.getReturnData().getUserInfo() == null ||
                        ValueUtils.isStrEmpty(userMsg.getReturnData().getUserInfo().getAppToken())
        ) {
            return;
        }
        String url = AppConfig.host + HttpUrl.getUserInfo;
        Map<String, Object> map = new HashMap<>();
        map.put("appToken", userMsg.getReturnData().getUserInfo().getAppToken());
        // The second constructor argument is a time value; 0 is passed here, while the contract
        // calls pass the time from TimeCheck.
        new OkHttpPX(url, 0L, this)
                .sendPost(new Gson().toJson(map), new OkHttpCallString(mContext) {
                    @Override
                    public void onSuccess(String str, Response response) {
                        try {
                            // 解析用户信息
                            UserMsgBean bean =
                                    new Gson().fromJson(str, UserMsgBean.class);
                            // Only return code "0000" counts as success; any other code takes the
                            // same sign-out path as a network failure.
                            if ("0000".equals(bean.getReturnCode())) {
                                // 保存登录信息
                                SPUserUtils.saveUserMsg(mContext, bean);
                                // 保存 Cookie
                                CookiaManager.writeCookie(mContext);

                                // 开启推送
                                OPCApplication.getInstance().startPush();

                                // Example: a stored flag of "1" leads to getPrtocol("0") and a
                                // silent sign; any other value, including empty, leads to
                                // getPrtocol("1") and the consent dialog.
                                if (bean.getReturnData().getUserInfo().openContract) {
                                    if ("1".equals(SPUserUtils.getXYMsg(mContext))) {
                                        getPrtocol("0");
                                    } else {
                                        getPrtocol("1");
                                    }
                                }
                            } else {
                                // 关闭推送
                                OPCApplication.getInstance().stopPush();
                                // 取消自动登录
                                SPUserUtils.delUserMsg(mContext);
                                // 关闭并跳转
                                finish();
                                // deleteAllActivity finishes every tracked screen, this one
                                // included, before the login screen opens.
                                deleteAllActivity();
                                JumpUtil.jump(mContext, LoginActivity.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Call call, Exception e) {
                        // A network failure gets the same sign-out as a rejected token, so being
                        // offline at start also logs the user out.
                        try {
                            // 关闭推送
                            OPCApplication.getInstance().stopPush();
                            // 取消自动登录
                            SPUserUtils.delUserMsg(mContext);
                            // 关闭并跳转
                            finish();
                            deleteAllActivity();
                            JumpUtil.jump(mContext, LoginActivity.class);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * type "1" shows the contract dialog, and any other value signs right away. Loading ends when
     * the answer arrives or the request fails.
     */
    private void getPrtocol(String type) {
        startLoading(mContext);
        // TimeCheck supplies a time value first, and the request is built only inside its callback
        // with that time.
        new TimeCheck().startTime("getContractInfo", new TimeCheck.TimeCheckListener() {
            @Override
            public void getTime(String date, long time) {
                String url = AppConfig.host_vps + HttpUrl.getContractInfo;
                new OkHttpPX(url, time, mContext).sendGet(new OkHttpCallString(mContext) {
                    @Override
                    public void onSuccess(String str, Response response) {
                        try {
                            endLoading();
                            ContractInfo info = new Gson().fromJson(str, ContractInfo.class);
                            // The contract is used only when the code is "0000" and it carries a
                            // non-empty summary list and non-empty HTML; otherwise the response is
                            // dropped with no message.
                            if (
                                    info != null &&
                                            ValueUtils.isStrNotEmpty(info.getResponseCode()) &&
                                            info.getResponseCode().equals("0000") &&
                                            info.getResponseObj() != null &&
                                            info.getResponseObj().getSummary() != null &&
                                            info.getResponseObj().getSummary().size() != 0 &&
                                            ValueUtils.isStrNotEmpty(info.getResponseObj().getHtml())
                            ) {
                                if ("1".equals(type)) {
                                    // 需要弹出协议框
                                    initProtocolDialog(info.getResponseObj());
                                } else {
                                    // 不需要弹出协议框
                                    confirmPrtocol(info.getResponseObj());
                                }
                            }
                        } catch (Exception e) {
                            // endLoading is null-checked, so calling it again after it already ran
                            // does nothing.
                            e.printStackTrace();
                            endLoading();
                        }
                    }

                    @Override
                    public void onFailed(Call call, Exception e) {
                        endLoading();
                    }
                });
            }
        });
    }

    /**
     * Signs the given contract by posting contract type "3", the stored user's serial id, the
     * contract id and a hardware id from DIdUtil, again after a TimeCheck round.
     */
    private void confirmPrtocol(ContractInfo.ContractInfoContent responseObj) {
        startLoading(mContext);
        new TimeCheck().startTime("addContractSign", new TimeCheck.TimeCheckListener() {
            @Override
            public void getTime(String date, long time) {
                String url = AppConfig.host_vps + HttpUrl.addContractSign;
                HashMap<String, Object> params = new HashMap<>();
                params.put("contractType", "3");
                params.put("usrOnlyid", SPUserUtils.getUserMsg(mContext).getReturnData().getUserInfo().getSerialId());
                params.put("contractId", responseObj.getContractId());
                params.put("hardInfo", DIdUtil.getInstance().getDId(mContext));
                // The flag is saved as "2" before the request is sent, so it stays "2" even if
                // signing fails.
                SPUserUtils.saveXYMsg(mContext, "2");

                OkHttpPX okHttpPX = new OkHttpPX(url,time,mContext);
                OkHttpCallString okHttpCallString = new OkHttpCallString(mContext) {
                    @Override
                    public void onSuccess(String str, Response response) {
                        try {
                            LogUtil.e("------进入首页签署协议-----", str);
                            ContractInfo info =
                                    new Gson().fromJson(str, ContractInfo.class);
                            // A "0000" answer is only logged; the result changes no state.
                            if (
                                    info != null &&
                                            ValueUtils.isStrNotEmpty(info.getResponseCode()) &&
                                            info.getResponseCode().equals("0000")
                            ) {

                                LogUtil.e("协议签署协议签署:", str);

                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("------进入首页签署接口异常-----", e.getMessage());
                        }
                        // Loading ends both after a normal answer and after a JSON parse error.
                        endLoading();
                    }

                    @Override
                    public void onFailed(Call call, Exception e) {
                        endLoading();
                        // Shows the exception message to the user.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                };
                okHttpPX.sendPost(new Gson().toJson(params), okHttpCallString);
            }
        });
    }
    /**
     * The dialog cannot be dismissed by touching outside or by cancel; the user must confirm, exit
     * or press back.
     */
    private void initProtocolDialog(ContractInfo.ContractInfoContent responseObj) {
        ContractInfoDialog mYzsProtocolDialog = new ContractInfoDialog(mContext, responseObj);
        mYzsProtocolDialog.setCanceledOnTouchOutside(false);
        mYzsProtocolDialog.setCancelable(false);

        // 协议弹窗的确认与退出回调
        mYzsProtocolDialog.setInterFace(new ContractInfoDialog.UpDateCallBack() {

            @Override
            public void confirm() {
                if (mYzsProtocolDialog != null) {
                    mYzsProtocolDialog.dismiss();
                }
                // Saved as "1" first, but confirmPrtocol later overwrites it with "2" inside its
                // timer callback.
                SPUserUtils.saveXYMsg(mContext, "1");
                confirmPrtocol(responseObj);
            }

            @Override
            public void actExist() {
                if (mYzsProtocolDialog != null) {
                    mYzsProtocolDialog.dismiss();
                    // Exit closes only this screen, not the other tracked activities.
                    mContext.finish();
                }
            }
        });
        mYzsProtocolDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and closes this screen; returning false leaves the key
                // event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mYzsProtocolDialog.dismiss();
                    mContext.finish();
                }

                return false;
            }
        });
        mYzsProtocolDialog.show();
    }
}
