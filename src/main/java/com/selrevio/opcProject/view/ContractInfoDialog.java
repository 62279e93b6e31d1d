/*
 * Dialog that shows a contract title and summary, ending in a fixed consent sentence whose two
 * bracketed titles are links that open WebViewActivity with the matching URL. onCreate inflates
 * the layout and wires both buttons to UpDateCallBack. When contractInfo is non-null it also
 * builds the linked text with getClickableSpan. Neither button dismisses the dialog; the callback
 * receives confirm or actExist, and touches outside do not cancel it.
 */
package com.selrevio.opcProject.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrevio.opcProject.R;
import com.selrevio.opcProject.activity.WebViewActivity;
import com.selrevio.opcProject.bean.ContractInfo;
import com.selrevio.opcProject.util.ValueUtils;

import java.util.List;

/**
 * 合约信息弹出框
 */

public class ContractInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_content;
    private TextView btn_cacnl;
    private TextView tv_buttom;
    private TextView tv_title;
    /**
     * May be null, in which case the title and content views keep whatever the layout gives them.
     */
    private ContractInfo.ContractInfoContent contractInfo;


    public ContractInfoDialog(Context context, ContractInfo.ContractInfoContent contractInfo) {
        super(context, R.style.MyDialogStyleBottom1);
        this.context = context;
        this.contractInfo = contractInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_contract_info, null);
        // The inflated layout is added with MATCH_PARENT so it fills the window styled by
        // MyDialogStyleBottom1.
        this.addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_buttom = (TextView) view.findViewById(R.id.tv_buttom);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_cacnl = (TextView) view.findViewById(R.id.btn_cacnl);
        btn_cacnl.setOnClickListener(this);
        tv_buttom.setOnClickListener(this);
        //这里获取到合约 更新信息 将其进行处理
        if (contractInfo != null) {
            tv_title.setText(contractInfo.getTitle());
            getClickableSpan();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cacnl:
                // With no callback set, both buttons do nothing.
                if (mUpDateCallBack != null) {
                    mUpDateCallBack.actExist();
                }
                break;

            case R.id.tv_buttom:
                if (mUpDateCallBack != null) {
                    mUpDateCallBack.confirm();
                }
                break;
        }
    }

    private void getClickableSpan() {
        // A null summary leaves tv_content untouched. An empty list still shows the consent
        // sentence, preceded by two line breaks.
        if (contractInfo.getSummary() != null) {
            List<String> summary = contractInfo.getSummary();
            String content = "";
            for (int c = 0; c < summary.size(); c++) {
                String s = summary.get(c);
                // Each summary item gets a line break before it, so a non-empty summary also
                // starts the text with a line break.
                content = content + "\n" + s;
            }
            String string = content + "\n\n" + "点击同意即表示您已阅读并同意《用户使用协议》与《用户隐私条款》";
            // Any "##" inside a summary item also becomes a line break here, and the result ends
            // with one.
            String s = updateMessageFormat(string);
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            //设置点击事件
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //点击事件处理
                    if (ValueUtils.isStrNotEmpty(contractInfo.getUser_html())) {
                        // When ValueUtils.isStrNotEmpty rejects the URL, the tap does nothing.
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", contractInfo.getUser_html());
                        intent.putExtra("title", "用户使用协议");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //字体颜色设置
                    ds.setColor(Color.parseColor("#fff30000"));
                    //是否添加下划线
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //点击事件处理
                    if (ValueUtils.isStrNotEmpty(contractInfo.getPrivacy_html())) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", contractInfo.getPrivacy_html());
                        intent.putExtra("title", "用户隐私条款");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //字体颜色设置
                    ds.setColor(Color.parseColor("#fff30000"));
                    //是否添加下划线
                    ds.setUnderlineText(false);
                }
            };
            // Offsets are counted from the end so they fit any summary length. The text ends with
            // 《用户使用协议》与《用户隐私条款》 plus the "\n" from updateMessageFormat, and each bracketed title
            // is 8 characters. With length L, the second link covers L-9 to L-1 and the first
            // covers L-18 to L-10, skipping 与. Editing the sentence or the trailing newline shifts
            // both ranges.
            builder.setSpan(clickableSpan1,
                    s.length() - 18, s.length() - 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickableSpan2,
                    s.length() - 9, s.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive
            // taps.
            tv_content.setText(builder);
            //使可点击文本响应点击
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    UpDateCallBack mUpDateCallBack;

    public interface UpDateCallBack {
        public void confirm();

        public void actExist();
    }

    public void setInterFace(UpDateCallBack mUpDateCallBack) {
        this.mUpDateCallBack = mUpDateCallBack;
    }

    /**
     * 消息内容处理：按"##"分段，每段后加换行
     */
    public static String updateMessageFormat(String content) {
        // Null and empty input both give "", with no trailing newline.
        if (content == null || content.equals("")) {
            return "";
        }
        // String.split drops trailing empty pieces, so input ending in "##" gains no extra line;
        // every kept piece, including empty middle ones, is followed by one "\n". Example: "a##b"
        // becomes "a\nb\n".
        String[] split = content.split("##");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("\n");
        }
        return sb.toString();
    }

}
