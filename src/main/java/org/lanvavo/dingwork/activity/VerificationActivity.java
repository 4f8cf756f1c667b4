/*
 * First step of changing the phone number: the user retypes the full current number, shown masked,
 * and it is checked locally and then by the server as request 355. A match opens RegisterActivity
 * with type "changephone". This screen stays open until a local broadcast with action
 * "org.lanvavo.dingwork.changephone" arrives and finishes it. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * 修改手机号第一步（身份验证）
 *
 */
public class VerificationActivity extends BaseActivity {

    private TextView showphonenum;


    private EditText inputphonenumber;

    private Button next;
    /**
     * The trimmed input read when next is tapped.
     */
    private String phonenumber;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter mFilter;



    /**
     * 左上角返回按钮
     */
    private ImageButton back;
    /**
     * 标题
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verification);
        super.onCreate(savedInstanceState);

         // Success opens the next screen without finishing this one, so a later step closes it by
         // sending this action locally.
         mFilter = new IntentFilter("org.lanvavo.dingwork.changephone");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("org.lanvavo.dingwork.changephone".equals(intent.getAction())) {
                    finish();
                }
            }
        };
         // Registered on the application context's manager; the unregister in onDestroy keeps the
         // receiver from outliving the activity.
         broadcastManager = LocalBroadcastManager.getInstance(mappContext);
        //在oncreate和ondestory中注册和注消广播
        broadcastManager.registerReceiver(mReceiver, mFilter);


    }

    @Override
    public void callBackForServerSucess(b request, BaseResult result) {
        switch (request.getId()) {
            case 355:
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("type", "changephone");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void callBackForServerFailed(b request, BaseResult result) {
        switch (request.getId()) {
            case 355:
                // Any server failure for 355 is shown with the same text as the local format
                // check.
                p.b(mappContext, "手机号不正确");
                break;
        }
    }


    @Override
    protected boolean onKeyBack() {

        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
        back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
        title = (TextView) findViewById(xtom.frame.R.id.text_title);

        showphonenum=(TextView)findViewById(R.id.showphonenum);
        inputphonenumber=(EditText)findViewById(R.id.phonenumber);
        next=(Button)findViewById(R.id.phonum_next);
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            broadcastManager.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void getExras() {

    }


    @Override
    protected void setListener() {

        title.setText("身份验证");
        String oldphonenum=getUser_2().getMobile();
        // Masks only an 11-character number; otherwise the label keeps its layout text. For
        // example, 13812345678 becomes 138****5678, keeping the first three and last four digits.
        if(!isNull(oldphonenum)&&oldphonenum.length()==11)
        {
            String newphonenum =oldphonenum.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            showphonenum.setText("请输入完整手机号："+newphonenum);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonenumber = inputphonenumber.getText().toString().trim();
                if (isNull(phonenumber)) {
                    p.b(mContext, "手机号不能为空");
                } else
                if (!phonenumber.matches("^[1][3-9]\\d{9}$")) {
                    p.b(mappContext, "手机号不正确");
                } else {
                    verifyOldMobile(phonenumber);
                }

            }
        });
    }


    /**
     * 验证手机是否原始手机
     */
    private void verifyOldMobile(String mobile) {
        // Sends the typed number as old_mobile with the token and app version; the answer arrives
        // as success or failure of request 355.
        String webservice = addSysWebService("webservice.php?m=Webservice&c=User&a=verify_old_mobile");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", getToken());
        params.put("old_mobile", mobile);
        params.put("v", getVersionString());
        b request = new b(355, webservice, params) {

            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                // The reply is parsed into an MResult of BaseResult, but the handlers use only
                // whether request 355 succeeded.
                return new MResult<BaseResult>(json) {

                    @Override
                    public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
                        return new BaseResult(json);
                    }

                };
            }
        };
        getDataFromServer(request);
    }

    @Override
    protected void callBeforeDataBack(b request) {
    }

    @Override
    protected void callAfterDataBack(b request) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


    }
}
