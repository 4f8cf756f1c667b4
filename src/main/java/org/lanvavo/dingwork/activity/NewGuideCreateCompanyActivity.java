/*
 * Shows a guide step where a new user picks between creating a company, joining a team or opening
 * the help manual, with a title-bar button that skips the guide. Each choice is a view registered
 * with onClick, which branches on the clicked id and starts the matching screen. No requests are
 * made, so the server callback hooks are left empty.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.c.b;

public class NewGuideCreateCompanyActivity extends BaseCompatActivity implements View.OnClickListener {
    private Button right;
    private ImageButton back;
    private TextView title;
    private View create_company, add_company, konw_work;

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newguide_newcompany);
    }

    @Override
    protected void findView() {
        back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
        konw_work = findViewById(R.id.konw_work);
        create_company = findViewById(R.id.create_company);
        add_company = findViewById(R.id.add_company);
        title = (TextView) findViewById(xtom.frame.R.id.text_title);
        right = (Button) findViewById(xtom.frame.R.id.button_title_right);
        // The title bar's bottom divider is hidden for this screen only; it is looked up and
        // hidden in one step, so no field keeps it.
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        // right and title are filled only in findView, so findView must have run before this
        // method or these calls fail on null.
        right.setText("跳过");
        title.setText("创建一个企业");
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        konw_work.setOnClickListener(this);
        create_company.setOnClickListener(this);
        add_company.setOnClickListener(this);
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
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The back arrow only closes this screen, returning to whichever screen started it.
            case xtom.frame.R.id.button_title_left:
                finish();
                break;
            case xtom.frame.R.id.button_title_right:
                // Same exit as NewUserGuideActivity.guide_skip: open FirstPageActivity with
                // newUserGuide = 1, then close this screen and the guide below it.
                Intent i = new Intent(mContext, FirstPageActivity.class);
                i.putExtra("newUserGuide", 1);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.konw_work:
                // The help choice logs its key, opens ShouceActivity with type 200, then closes
                // this screen so backing out of the manual does not return here.
                BaseUtil.setUmengEvent(mappContext, "newuserguide_help");
                intent = new Intent(mappContext, ShouceActivity.class);
                intent.putExtra("type", 200);
                startActivity(intent);
                finish();
                break;
            case R.id.create_company:
                // Creating or joining keeps this screen open, unlike the help and skip branches,
                // so backing out of either flow lands here again; both pass from_guide = true to
                // the next screen.
                intent = new Intent(mContext, CreateCompany1Activity.class);
                intent.putExtra("from_guide", true);
                startActivity(intent);
                break;
            case R.id.add_company:
                intent = new Intent(mContext, AddTeamActivity.class);
                intent.putExtra("from_guide", true);
                startActivity(intent);
                break;
        }
    }
}
