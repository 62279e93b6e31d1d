/*
 * Picks the first screen after launch from the flag returned by SPUserUtils.getXYMsg. While that
 * flag is empty or "0", a worker thread checks reachability. If the device is online, the contract
 * info is fetched; a complete reply is shown in a dialog the user must accept or leave. If the
 * device is offline, a network dialog offers a retry. A failed fetch or incomplete reply stores
 * "2" and calls initOther, and every path that doesn't quit ends in takeNative, which opens
 * LoginActivity or HomeActivity and finishes this activity.
 */
package com.selrevio.opcProject.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.selrevio.opcProject.OPCApplication;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.ContractInfo;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.http.HttpUrl;
import com.selrevio.opcProject.http.OkHttpCallString;
import com.selrevio.opcProject.http.OkHttpPX;
import com.selrevio.opcProject.http.TimeCheck;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.CookiaManager;
import com.selrevio.opcProject.util.JumpUtil;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.ValueUtils;
import com.selrevio.opcProject.view.ContractInfoDialog;
import com.selrevio.opcProject.view.NetWorkSettingDialog;

import java.net.URL;

import okhttp3.Call;
import okhttp3.Response;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {

    }

    @Override
    public void initTitle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_start,false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the probe on a worker thread because Android forbids network access on the main thread,
     * then returns to the UI thread since both follow-ups show dialogs or loading views.
     */
    private void checknetwork() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final boolean isonline = isOnline();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isonline) {
                            getPrtocol();
                        } else {
                            initNotWorkDialog();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Counts the device as online only if a stream to the fixed host opens; any exception yields
     * false. It blocks until the connection succeeds or fails, so it must not run on the UI
     * thread.
     */
    public static boolean isOnline() {
        try {
            URL url = new URL("https://www.mall.example");
            url.openStream().close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setView() {
        setViewDate();
    }


    /**
     * Also the retry target of the network dialog. Example: a stored "1" or "2" skips the probe
     * and goes straight to routing, so the contract dialog is offered only while the flag is empty
     * or "0".
     */
    private void setViewDate() {
        String isxy = SPUserUtils.getXYMsg(mContext);
        if (ValueUtils.isStrEmpty(isxy) || isxy.equals("0")) {
            checknetwork();
        } else {
            takeNative();
        }
    }


    private void getPrtocol() {
        startLoading(mContext);
        // The request is built inside the TimeCheck callback, and the ms value it hands back is
        // passed to OkHttpPX with the URL.
        new TimeCheck().startTime("getContractInfo", new TimeCheck.TimeCheckListener() {
            @Override
            public void getTime(String key, long ms) {
                String url = AppConfig.host_vps + HttpUrl.getContractInfo;
                OkHttpPX okHttpPX = new OkHttpPX(url, ms, mContext);
                okHttpPX.sendGet(new OkHttpCallString(mContext) {
                    @Override
                    public void onSuccess(String response, Response resp) {
                        try {
                            // Loading ends before parsing so the spinner closes whether the reply
                            // is used, rejected, or throws inside gson.
                            endLoading();
                            ContractInfo contractInfo = gson.fromJson(response, ContractInfo.class);
                            // The dialog appears only with a "0000" response code, a response
                            // object, a non-empty summary list and non-empty html; any missing
                            // piece takes the same path as a network failure.
                            if (contractInfo != null && ValueUtils.isStrNotEmpty(contractInfo.getResponseCode()) &&
                                    contractInfo.getResponseCode().equals("0000")
                                    && contractInfo.getResponseObj() != null && contractInfo.getResponseObj().getSummary() != null
                                    && contractInfo.getResponseObj().getSummary().size() != 0 && ValueUtils.isStrNotEmpty(contractInfo.getResponseObj().getHtml())) {
                                initProtocolDialog(contractInfo.getResponseObj());
                            } else {
                                // Storing "2" makes later launches skip the probe and the request,
                                // because setViewDate fetches only while the flag is empty or "0".
                                SPUserUtils.saveXYMsg(mContext, "2");
                                OPCApplication.getInstance().initOther();
                                takeNative();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            endLoading();
                            SPUserUtils.saveXYMsg(mContext, "2");
                            OPCApplication.getInstance().initOther();
                            takeNative();
                        }

                    }

                    @Override
                    public void onFailed(Call call, Exception e) {
                        endLoading();
                        SPUserUtils.saveXYMsg(mContext, "2");
                        OPCApplication.getInstance().initOther();
                        takeNative();

                    }
                });

            }
        });
    }

    /**
     * Opens HomeActivity, after restoring cookies, only when the saved data has a return object, a
     * cookie list, user info and a non-empty app token; otherwise LoginActivity. Finishing removes
     * the start screen from the back stack on both branches.
     */
    private void takeNative() {
        UserMsgBean userMsgBean = SPUserUtils.getUserMsg(mContext);
        if (userMsgBean == null || userMsgBean.getReturnData() == null ||
                userMsgBean.getReturnData().getCookieList() == null ||
                userMsgBean.getReturnData().getUserInfo() == null ||
                !ValueUtils.isStrNotEmpty(userMsgBean.getReturnData().getUserInfo().getAppToken())) {
            JumpUtil.jump(mContext, LoginActivity.class);
        } else {
            CookiaManager.writeCookie(mContext);
            JumpUtil.jump(mContext, HomeActivity.class);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void initProtocolDialog(ContractInfo.ContractInfoContent contractInfoContent) {
        ContractInfoDialog mYzsProtocolDialog = new ContractInfoDialog(mContext, contractInfoContent);
        // Not cancellable by touch or the usual cancel, so the user leaves only through confirm,
        // actExist or the back key handled below.
        mYzsProtocolDialog.setCanceledOnTouchOutside(false);
        mYzsProtocolDialog.setCancelable(false);
        mYzsProtocolDialog.setInterFace(new ContractInfoDialog.UpDateCallBack() {
            @Override
            public void confirm() {
                if (mYzsProtocolDialog != null)
                    mYzsProtocolDialog.dismiss();
                // Storing "1" stops the dialog from being offered again; initOther still runs
                // after takeNative because finish does not end the current call.
                SPUserUtils.saveXYMsg(mContext,"1");
                takeNative();
                OPCApplication.getInstance().initOther();
            }

            @Override
            public void actExist() {
                if (mYzsProtocolDialog != null)
                    mYzsProtocolDialog.dismiss();
                finish();

            }
        });
        mYzsProtocolDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back closes the dialog and the activity instead of cancelling; returning false
                // leaves the event unconsumed.
                if (i == KeyEvent.KEYCODE_BACK) {
                    mYzsProtocolDialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        mYzsProtocolDialog.show();
    }

    /**
     * Shown when the probe fails; it can't be cancelled either, so confirm retries through
     * setViewDate and back quits.
     */
    private void initNotWorkDialog() {
        NetWorkSettingDialog mNetWorkSettingDialog = new NetWorkSettingDialog(mContext);
        mNetWorkSettingDialog.setCanceledOnTouchOutside(false);
        mNetWorkSettingDialog.setCancelable(false);

        mNetWorkSettingDialog.setInterFace(new NetWorkSettingDialog.UpDateCallBack() {
            @Override
            public void confirm() {
                setViewDate();
            }
        });
        mNetWorkSettingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    mNetWorkSettingDialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        mNetWorkSettingDialog.show();
    }
}
