/*
 * Lets a signed-in user log out, check for an app update, and open the user agreement or privacy
 * terms in WebViewActivity; it also shows the installed version name. The agreement URLs come from
 * getPrtocol, which fetches them during view setup and stores them in contractInfo. Tapping an
 * agreement before they arrive triggers another fetch instead of opening a page. Logout stops
 * push, calls deleteAllActivity, clears the cookie and saved user, and then opens LoginActivity.
 */
package com.selrevio.opcProject.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrevio.opcProject.OPCApplication;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.ContractInfo;
import com.selrevio.opcProject.http.HttpUrl;
import com.selrevio.opcProject.http.OkHttpCallString;
import com.selrevio.opcProject.http.OkHttpPX;
import com.selrevio.opcProject.http.TimeCheck;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.CookiaManager;
import com.selrevio.opcProject.util.JumpUtil;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.UpdateAppUtils;
import com.selrevio.opcProject.util.ValueUtils;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    Button login_btn;
    RelativeLayout rl_version_update,rl_version_xy,rl_version_xy1;
    TextView tv_version;
    /**
     * Null until a fetch succeeds with code "0000" and a non-null body. A later failed fetch keeps
     * the earlier value.
     */
    private ContractInfo.ContractInfoContent contractInfo;

    @Override
    public void initTitle() {
        tv_center_title.setText("设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
    }

    @Override
    public void setView() {
        // Views are looked up here rather than in initView, which is empty.
        rl_version_xy1 = (RelativeLayout) findViewById(R.id.rl_version_xy1);
        rl_version_xy = (RelativeLayout) findViewById(R.id.rl_version_xy);
        tv_version =  (TextView) findViewById(R.id.tv_version);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        rl_version_update = (RelativeLayout) findViewById(R.id.rl_version_update);
        rl_version_update.setOnClickListener(this);
        rl_version_xy.setOnClickListener(this);
        tv_version.setText("版本号:"+getLocalVersionName(mContext));
        rl_version_xy1.setOnClickListener(this);
        getPrtocol();
    }

    /**
     * Returns the versionName of this package, or an empty string when the package lookup fails.
     */
    public static String getLocalVersionName(Context mContext) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = mContext.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Push is stopped and the session data is cleared before LoginActivity opens, so
                // the login screen starts with no saved user or cookie.
                OPCApplication.getInstance().stopPush();
                deleteAllActivity();
                CookiaManager.clearCookie(mContext);
                SPUserUtils.delUserMsg(mContext);
                JumpUtil.jump(mContext, LoginActivity.class);
                break;
            case R.id.rl_version_update:
                UpdateAppUtils.updateApp(mContext,false);
                break;
            case R.id.rl_version_xy:
                // Opens the page only when the URL is present. Otherwise it refetches, and the
                // user has to tap again once the data has arrived.
                if(contractInfo!=null&&ValueUtils.isStrNotEmpty(contractInfo.getUser_html())){
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra("url", contractInfo.getUser_html());
                    intent1.putExtra("title", "用户使用协议");
                    startActivity(intent1);
                }else{
                    getPrtocol();
                }
                break;
            case R.id.rl_version_xy1:
                if(contractInfo!=null&&ValueUtils.isStrNotEmpty(contractInfo.getPrivacy_html())){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", contractInfo.getPrivacy_html());
                    intent.putExtra("title", "用户隐私条款");
                    startActivity(intent);
                }else{
                    getPrtocol();
                }
                break;
            default:
                break;
        }
    }

    private void getPrtocol() {
        // TimeCheck reports a time value for the "getContractInfo" key, and that value is passed
        // to OkHttpPX with the request to the host_vps address.
        new TimeCheck().startTime("getContractInfo", new TimeCheck.TimeCheckListener() {
            @Override
            public void getTime(String id, long time) {
                String url= AppConfig.host_vps + HttpUrl.getContractInfo;
                OkHttpPX okHttpPX = new OkHttpPX(url, time, mContext);
                okHttpPX.sendGet(new OkHttpCallString(mContext) {
                    @Override
                    public void onSuccess(String result, Response response) {
                        try {
                            ContractInfo msgBody = gson.fromJson(result,ContractInfo.class);
                            // Success needs a non-null reply, a non-empty response code equal to
                            // "0000", and a non-null response object. Anything else, or a parse
                            // error, leaves contractInfo unchanged.
                            if(msgBody!=null && ValueUtils.isStrNotEmpty(msgBody.getResponseCode()) && msgBody.getResponseCode().equals("0000") ){
                                if(msgBody.getResponseObj()!=null) {
                                    contractInfo = msgBody.getResponseObj();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailed(Call call, Exception e) {
                        // On failure only endLoading is called. No message is shown, and
                        // contractInfo keeps its last value.
                        endLoading();
                    }
                });
            }
        });
    }
}
