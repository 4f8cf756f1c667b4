/*
 * Runs the first screen of the new-user guide: two buttons send the user on to join a team or to
 * the company step, while skip, the lesson link and the back key all leave the guide for
 * FirstPageActivity. onCreate and onDestroy pass "in_newguide" as true and false to m.a,
 * bracketing the time this screen exists. Each click logs its own event key before or after
 * acting.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.c.b;
import xtom.frame.d.m;

public class NewUserGuideActivity extends BaseCompatActivity implements
        android.view.View.OnClickListener {
    private Button skip;
    private Button addgroupbtn;
    private Button managerbtn;
    private TextView trylesson;

    @Override
    protected boolean onKeyBack() {
        // Back is turned into the skip exit, so pressing back also opens FirstPageActivity with
        // newUserGuide = 1 and then closes the guide.
        guide_skip();
        return true;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuser_guide);
        m.a(mContext, "in_newguide", true);
    }


    @Override
    protected void onDestroy() {
        m.a(mContext, "in_newguide", false);
        super.onDestroy();
    }
    @Override
    protected void findView() {
        skip = (Button) findViewById(xtom.frame.R.id.button_title_right);
        addgroupbtn = (Button) findViewById(R.id.addgroupbtn);
        managerbtn = (Button) findViewById(R.id.managerbtn);
        trylesson = (TextView) findViewById(R.id.trylesson);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        skip.setOnClickListener(this);
        addgroupbtn.setOnClickListener(this);
        managerbtn.setOnClickListener(this);
        trylesson.setOnClickListener(this);
    }

    @Override
    protected void callBeforeDataBack(b xTomRequest) {

    }

    @Override
    protected void callAfterDataBack(b xTomRequest) {

    }

    @Override
    public void callBackForServerSucess(b xTomRequest, BaseResult xTomResult) {

    }

    @Override
    public void callBackForServerFailed(b xTomRequest, BaseResult xTomResult) {

    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case xtom.frame.R.id.button_title_right:
                // Skip logs its key first, then leaves through guide_skip, which also finishes
                // this screen.
                BaseUtil.setUmengEvent(mappContext, "newuserguide_skip");
                guide_skip();
                break;
            case R.id.addgroupbtn:
                // Joining a team leaves this screen open underneath, so backing out of
                // AddTeamActivity returns to the guide.
                i = new Intent(mContext, AddTeamActivity.class);
                i.putExtra("from_guide",true);
                startActivity(i);
                BaseUtil.setUmengEvent(mappContext, "newuserguide_addgroup");
                break;
            case R.id.managerbtn:
                startActivity(new Intent(mContext, NewGuideCreateCompanyActivity.class));
                BaseUtil.setUmengEvent(mappContext, "newuserguide_manager");
                break;
            case R.id.trylesson:
                // The lesson link opens no lesson here; it logs its own key and then exits exactly
                // as skip does.
                BaseUtil.setUmengEvent(mappContext, "newuserguide_lesson");
                guide_skip();
                break;
            default:
                break;
        }
    }

    private void guide_skip() {
        // Unlike the skip in NewGuideCreateCompanyActivity, no task flags are added, so only this
        // screen is finished and any other screens in the task stay.
        Intent i = new Intent(mContext, FirstPageActivity.class);
        i.putExtra("newUserGuide", 1);
        startActivity(i);
        finish();
    }
}
