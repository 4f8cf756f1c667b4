/*
 * Sets a new password from one text field, then logs the user out. The save button validates the
 * input and calls the inherited setPassword with empty first and third arguments. A success
 * response with id 358 calls quit, which sends the logout request with id 357. On 357 success, the
 * saved password is cleared and automaticlogin is set to "off"; xtom.frame.a_2.c() is called,
 * LoginActivity is opened, and the home-screen widget is switched to its not-logged-in view.
 * Failures of either id pass the server message to p.b.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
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
import org.lanvavo.dingwork.widget.WorksRemoteViews;

import xtom.frame.c.b;
import xtom.frame.d.m;
import xtom.frame.d.p;

public class QuitSetPassWordActivity extends BaseActivity {
    private ImageButton back;
    private TextView title;
    private EditText oldpsw;
    private Button save;
    /**
     * Set from the field on each save click and read only by the validation that follows.
     */
    private String newpassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quitsetpassword);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void callBackForServerSucess(b request, BaseResult baseResult) {
        // 358 and 357 are chained: the first success starts the logout request, and the second
        // finishes the logout locally.
        switch (request.getId()) {
            case 358:
                quit();
                break;
            case 357:
                getApplicationContext().logout_RongIm();
                // Clearing the stored password along with the "off" flag written next means the
                // login screen opened below has no saved credentials to reuse.
                m.a(mContext, "password", "");
                m.a(mContext, "automaticlogin", "off");
                xtom.frame.a_2.c();
                Intent localIntent1 = new Intent(mContext,
                        LoginActivity.class);
                startActivity(localIntent1);
                // Resets the widget to its not-logged-in content and asks it to reload its data,
                // so it no longer shows the old account's items.
                WorksRemoteViews remoteViews = new WorksRemoteViews(this);
                remoteViews.set_empty_notlogin();
                remoteViews.notifyAppWidgetViewDataChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void callBackForServerFailed(b request, BaseResult baseResult) {
        switch (request.getId()) {
            case 358:
            case 357:
                // 退出登录
                p.b(mContext, baseResult.getMsg());
                break;

            default:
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
        oldpsw = ((EditText) findViewById(R.id.oldpassword));
        save = (Button) findViewById(R.id.next);

    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        // The button label is replaced at runtime, whatever text the layout gives it.
        title.setText("设置密码");
        save.setText("完成");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty, shorter than 6 characters, then spaces anywhere.
                newpassword = oldpsw.getText().toString();
                if (isNull(newpassword)) {
                    p.b(mappContext, "请输入密码");

                } else if (newpassword.length() < 6) {
                    p.b(mappContext, "密码最少6位");

                } else if (newpassword.contains(" ")) {
                    p.b(mappContext, "密码不能包含空格！");
                } else {
                    // Only input that passes all three checks reaches this call; each failed check
                    // just passes a message to p.b and stays on the screen.
                    setPassword("", newpassword, "");
                }
            }

        });
    }

    private void quit() {
        // Logout request sent with the current token and the version string, parsed into an
        // MResult of BaseResult under id 357.
        String url = (addSysWebService("webservice.php?m=Webservice&c=User&a=login_out"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("v", getVersionString());
        getDataFromServer(new b(357, url, params) {
            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {

                return new MResult<BaseResult>(json) {
                    @Override
                    public BaseResult parse(JSONObject json)
                            throws xtom.frame.a.a_2 {
                        return new BaseResult(json);
                    }
                };
            }
        });
    }

    @Override
    protected void callBeforeDataBack(b request) {
        // No dialog is shown or cancelled for any id; the switch falls straight to default.
        switch (request.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(b request) {
        switch (request.getId()) {
            default:
                break;
        }
    }
}
