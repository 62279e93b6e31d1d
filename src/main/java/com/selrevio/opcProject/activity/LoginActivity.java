/*
 * Handles sign-in by three routes: an SMS verification code typed with the phone number, a one-tap
 * carrier login through the one-key login SDK, and an account-password login reached only from one
 * fixed phone and code pair. Each route posts to the server. A "0000" return code stores the user,
 * starts push, writes the cookie, opens HomeActivity and finishes this screen. A 60-second resend
 * countdown is tracked in startTime, endTime and timeCount. It is saved on destroy and resumed
 * from preferences in setView, so reopening the screen continues the wait.
 */
package com.selrevio.opcProject.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.selrevio.opcProject.OPCApplication;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.SendRspBean;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.http.HttpUrl;
import com.selrevio.opcProject.http.OkHttpCallString;
import com.selrevio.opcProject.http.OkHttpPX;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.CookiaManager;
import com.selrevio.opcProject.util.JumpUtil;
import com.selrevio.opcProject.util.LogUtil;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.ShanYanConfigUtils;
import com.selrevio.opcProject.util.ValueUtils;
import com.selrevio.opcProject.view.AddClearButtonEditTextR;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    Button login_btn;
    AddClearButtonEditTextR login_user_name,login_password;
    ImageView iv_passward_show;
    private TextView iv_ipone_code;
    LinearLayout ll_one_login;
    /**
     * startTime and endTime are nonzero only while a countdown started by getSendCode in this
     * instance is running. endTime is the epoch millisecond when that countdown ends, and
     * TimeCount.onFinish sets both back to 0.
     */
    long startTime=0;
    long endTime=0;
    private CountDownTimer timeCount;
    /**
     * Starts false, so the first tap on the eye icon reveals the code. Each tap flips it, so it is
     * true while the text is shown.
     */
    private boolean isHidden = false;
    @Override
    public void initTitle() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_login,false);
        // Pre-fetches the number so that its callback can decide whether the one-tap entry is
        // shown.
        getPhoneInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves only a countdown started in this instance. A countdown resumed in setView leaves
        // startTime at 0, and the end time stored earlier stays valid. The end time is cut to
        // whole seconds, e.g. 125,678 ms becomes 125,000 ms.
        if(startTime!=0){
            SPUserUtils.saveSengCodeMsg(mContext,(endTime / 1000)*1000);
        }
        // Cancelling stops further ticks from touching iv_ipone_code after the activity is
        // destroyed.
        if(timeCount!=null){
            timeCount.cancel();
        }
    }

    @Override
    public void initView() {
        login_password = (AddClearButtonEditTextR) findViewById(R.id.login_password);
        login_user_name = (AddClearButtonEditTextR) findViewById(R.id.login_user_name);
        login_btn = (Button) findViewById(R.id.login_btn);
        iv_passward_show = (ImageView) findViewById(R.id.iv_passward_show);
        ll_one_login = (LinearLayout) findViewById(R.id.ll_one_login);
        iv_ipone_code = findViewById(R.id.iv_ipone_code);
    }

    @Override
    public void setView() {
        ll_one_login.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        iv_passward_show.setOnClickListener(this);
        iv_ipone_code.setOnClickListener(this);
        // The remaining wait is the stored end time minus now. If the screen closed 20 s into a 60
        // s countdown and reopened 5 s later, time is about 35,000 ms and the countdown resumes
        // from there. An end time already passed gives zero or less, so no timer starts.
        long time= SPUserUtils.getSengCodeMsg(mContext)-System.currentTimeMillis();
        if(time>0){
            timeCount = new TimeCount(iv_ipone_code,time, 1000).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ipone_code:
                String userName = login_user_name.getText().toString();
                // Checked untrimmed here and only by length: exactly 11 characters are required
                // before a code is requested.
                if (ValueUtils.isStrEmpty(userName)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (userName.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getSendCode(userName);
                }
                break;
            case R.id.iv_passward_show:
                if(!isHidden){
                    //设置EditText文本为可见的
                    login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_passward_show.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_eye_show));
                }else {
                    //设置EditText文本为隐藏的
                    login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_passward_show.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_eye_hide));
                }
                isHidden = !isHidden;
                login_password.postInvalidate();
                break;
            case R.id.ll_one_login:
                openLoginActivity();
                break;
            case R.id.login_btn:
                // The password field holds the SMS code, so it is trimmed and must be exactly 6
                // characters before any request is made.
                String password = login_password.getText().toString().trim();
                final String userName2 = login_user_name.getText().toString().trim();
                if(ValueUtils.isStrEmpty(userName2)){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else if(ValueUtils.isStrEmpty(password)){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else if(password.length()!=6){
                    Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }else if("17700000000".equals(userName2)&&"111111".equals(password)) {
                    login("demo_user", "PASSWORD_PLACEHOLDER");
                } else {
                    codeLogin(userName2, password);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the carrier token from the one-key SDK as JSON with sysType "android". endLoading runs
     * after the try/catch, so the spinner closes whether or not the reply parses. A parse error
     * only prints its stack trace.
     */
    private void userLoginOneKey(String token) {
        startLoading(mContext);
        Map<String,String> params=new HashMap<>();
        params.put("phoneToken",token);
        params.put("sysType","android");
        OkHttpPX okHttpPX=new OkHttpPX(AppConfig.host+ HttpUrl.appOneLogin,0,LoginActivity.this);
        okHttpPX.sendPost(new Gson().toJson(params), new OkHttpCallString(mContext) {
            @Override
            public void onSuccess(String s, Response response) {
                try {
                    UserMsgBean userMsgBean=new Gson().fromJson(s,UserMsgBean.class);
                    // Only "0000" counts as success. Any other code shows the server's message and
                    // leaves the user on this screen.
                    if("0000".equals(userMsgBean.getReturnCode())) {
                        OPCApplication.getInstance().startPush();
                        SPUserUtils.saveUserMsg(mContext,userMsgBean);
                        CookiaManager.writeCookie(mContext);
                        JumpUtil.jump(mContext,HomeActivity.class);
                        // Finishing removes the login screen from the back stack once HomeActivity
                        // is opened.
                        LoginActivity.this.finish();
                    }else{
                        Toast.makeText(LoginActivity.this,userMsgBean.getReturnMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                endLoading();
            }
            @Override
            public void onFailed(Call call, Exception e) {
                endLoading();
                Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Account-password login, called only for the fixed pair in onClick. It handles success and
     * failure the same way as userLoginOneKey, except that saveUserMsg runs before startPush.
     */
    private void login(String userName,String password){
        startLoading(mContext);
        Map<String,String> params=new HashMap<>();
        params.put("loginName",userName);
        params.put("password",password);
        OkHttpPX okHttpPX=new OkHttpPX(AppConfig.host+ HttpUrl.appAccountLogin,0,LoginActivity.this);
        okHttpPX.sendPost(new Gson().toJson(params), new OkHttpCallString(mContext) {
            @Override
            public void onSuccess(String s, Response response) {
                try {
                    UserMsgBean userMsgBean=new Gson().fromJson(s,UserMsgBean.class);
                    if("0000".equals(userMsgBean.getReturnCode())) {
                        SPUserUtils.saveUserMsg(mContext,userMsgBean);
                        OPCApplication.getInstance().startPush();
                        CookiaManager.writeCookie(mContext);
                        JumpUtil.jump(mContext,HomeActivity.class);
                        LoginActivity.this.finish();
                    }else{
                        Toast.makeText(LoginActivity.this,userMsgBean.getReturnMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                endLoading();
            }
            @Override
            public void onFailed(Call call, Exception e) {
                endLoading();
                Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }



    private void getSendCode(final String userName){
        startLoading(mContext);
        Map<String,String> params=new HashMap<>();
        params.put("loginName",userName);
        OkHttpPX okHttpPX=new OkHttpPX(AppConfig.host+ HttpUrl.sendDaiMobile + "?userMobile="+userName+"&type=3",0,LoginActivity.this);
        okHttpPX.sendGet(new OkHttpCallString(mContext) {
            @Override
            public void onSuccess(String s, Response response) {
                try {
                    // endLoading comes first inside the try, so the spinner closes even if the
                    // reply fails to parse.
                    endLoading();
                    SendRspBean msgBody=new Gson().fromJson(s,SendRspBean.class);
                    if("0000".equals(msgBody.getReturnCode())){
                        // Recording both times lets onDestroy save the end time if the screen
                        // closes mid-countdown. The 60000 ms is the resend wait and 1000 ms is the
                        // tick interval.
                        startTime=System.currentTimeMillis();
                        endTime=System.currentTimeMillis()+60000;
                        timeCount = new TimeCount(iv_ipone_code,60000, 1000).start();
                    }else{
                        Toast.makeText(LoginActivity.this,msgBody.getReturnMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                LoginActivity.this.endLoading();
                Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts phone and code as JSON. On "0000" it stores the user, starts push, writes the cookie
     * and opens HomeActivity; otherwise it shows the server's message.
     */
    private void codeLogin(String userName,String password){
        startLoading(mContext);
        Map<String,String> params=new HashMap<>();
        params.put("phone",userName);
        params.put("code",password);
        OkHttpPX okHttpPX=new OkHttpPX(AppConfig.host+ HttpUrl.mobilePhoneLogin,0,LoginActivity.this);
        okHttpPX.sendPost(new Gson().toJson(params), new OkHttpCallString(mContext) {
            @Override
            public void onSuccess(String s, Response response) {
                try {
                    LoginActivity.this.endLoading();
                    UserMsgBean userMsgBean=new Gson().fromJson(s,UserMsgBean.class);
                    if("0000".equals(userMsgBean.getReturnCode())) {
                        SPUserUtils.saveUserMsg(mContext,userMsgBean);
                        OPCApplication.getInstance().startPush();
                        CookiaManager.writeCookie(mContext);
                        JumpUtil.jump(mContext,HomeActivity.class);
                        LoginActivity.this.finish();
                    }else{
                        Toast.makeText(LoginActivity.this,userMsgBean.getReturnMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                LoginActivity.this.endLoading();
                Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Counts down on iv_ipone_code and keeps it unclickable on every tick, so no second code
     * request can be made before the wait ends.
     */
    public class TimeCount extends CountDownTimer {
        private TextView checking;
        /**
         * Set only by the four-argument constructor. When it is null or empty, onTick uses the
         * short padded seconds label, and that is the case for both TimeCount objects created in
         * this file.
         */
        private String id;

        public TimeCount(TextView checking, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.checking = checking;
        }

        public TimeCount(TextView checking, long millisInFuture, long countDownInterval,String id) {
            super(millisInFuture, countDownInterval);
            this.checking = checking;
            this.id = id;
        }

        @Override
        public void onFinish() {
            // Restores the label and the click, and zeroes startTime and endTime so onDestroy no
            // longer saves an end time.
            checking.setText("重新获取");
            checking.setClickable(true);//重新获得点击
            startTime=0;
            endTime=0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(null!=id&&!id.equals("")){
                checking.setClickable(false);
                // Integer division floors the seconds, e.g. 59,400 ms left shows 59.
                checking.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }else{
                checking.setClickable(false);
                checking.setText("  " + millisUntilFinished / 1000 + "s  ");
            }
        }
    }

    /**
     * Applies the auth page theme, then opens the SDK's login page. The first listener only logs a
     * launch that reports code 1000. The second, on code 1000, reads "token" from the JSON result
     * and passes it to userLoginOneKey.
     */
    public void openLoginActivity() {
        //设置登录回调
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanConfigUtils.getCJSConfig(LoginActivity.this, new ShanYanConfigUtils.ShanYanLinstener() {
            @Override
            public void goOtherLogin() {
            }
        }));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                try {
                    if (code == 1000) {
                        LogUtil.e("=========shanyan===========", "授权页拉起成功： code==" + code + "   result==" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, final String result) {
                // Any other code is ignored. A result without a "token" field throws inside the
                // try and is only printed.
                if (code == 1000) {
                    try {
                        LogUtil.e("=========shanyan===========", "获取token成功： code==" + code + "   result==" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.getString("token");
                        userLoginOneKey(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the one-tap entry only when the pre-fetch callback reports code 1022 and hides it for
     * every other code. An exception from the call itself is caught and printed, leaving the entry
     * as the layout set it.
     */
    private void getPhoneInfo() {
        try {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    LogUtil.e("=========shanyan===========", "预取号： code==" + code + "   result==" + result);
                    if(code==1022){
                        ll_one_login.setVisibility(View.VISIBLE);
                    }else{
                        ll_one_login.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
