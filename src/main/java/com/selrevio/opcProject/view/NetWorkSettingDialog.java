/*
 * Dialog with three tappable views. The first opens the system accessibility settings and the
 * second hands off to PermissionUtils.setPermissionsSetting; both leave the dialog open. The
 * bottom view notifies the registered callback and then closes the dialog. Touching outside does
 * not cancel it.
 */
package com.selrevio.opcProject.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrevio.opcProject.R;
import com.selrevio.opcProject.util.PermissionUtils;

public class NetWorkSettingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_content2;
    private TextView tv_buttom;
    private TextView tv_content1;


    public NetWorkSettingDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom1);
        // Must be an Activity, because a tap on tv_content2 casts it to one; any other Context
        // type throws ClassCastException there.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_not_work_setting, null);
        this.addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        tv_buttom = (TextView) view.findViewById(R.id.tv_buttom);
        tv_content1.setOnClickListener(this);
        tv_content2.setOnClickListener(this);
        tv_buttom.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content1:
                // The dialog stays open, so it is still showing when the user comes back from
                // settings.
                Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                context.startActivity(accessibleIntent);
                break;
            case R.id.tv_content2:
                PermissionUtils.setPermissionsSetting((Activity) context);
                break;

            case R.id.tv_buttom:
                if (mUpDateCallBack != null) {
                    mUpDateCallBack.confirm();
                }
                // Dismisses even when no callback is set, and only after confirm has run, so the
                // callback runs while the dialog is still showing.
                dismiss();
                break;

        }
    }


    UpDateCallBack mUpDateCallBack;

    public interface UpDateCallBack {
        public void confirm();
    }

    public void setInterFace(UpDateCallBack mUpDateCallBack) {
        this.mUpDateCallBack = mUpDateCallBack;
    }


}
