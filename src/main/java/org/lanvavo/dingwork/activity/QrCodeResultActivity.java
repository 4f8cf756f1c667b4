/*
 * Resolves a scanned QR string, received as the "qrcodestr" extra, into a person lookup, a group
 * lookup, a web-login confirmation, or a plain-text display. setListener compares the string
 * against three prefixes built from the system website URL. For user and group codes it sends a
 * server request (ids 113 and 135), and callBackForServerSucess opens a profile or group page
 * chosen by the returned is_added flag, then finishes. Login codes are forwarded straight to
 * LoginQRActivity, and anything else falls back to showqrocdetxt. The callBeforeDataBack and
 * callAfterDataBack overrides show and cancel a progress dialog around every request id this class
 * handles.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.util.H5UrlFactory;

import xtom.frame.c.b;
import xtom.frame.d.p;

public class QrCodeResultActivity extends BaseActivity {

    private ImageButton back;
    private Button right;
    private TextView title;
    private TextView codetxt;

    // people
    private ImageButton add_btn;
    private TextView name;
    private TextView usercode;
    private TextView location;
    private TextView havein;
    ImageView color_img;
    TextView avatar_name;
    View color_avatar;

    /**
     * Raw scanned text. getExras fills it, and setListener calls startsWith on it, so getExras
     * must run before setListener.
     */
    private String qrcodestr;
    private LinearLayout txtlay;
    private View member_lay;
    private ImageView avatar;
    /**
     * Only created in the group-code branch of setListener.
     */
    private GroupListDBClient mGroupClient;
    /**
     * The current user's groups from the local database. showgroupinfo checks membership against
     * it, and it stays null outside the group-code branch.
     */
    private ArrayList<Group> groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        setContentView(R.layout.activity_qrcoderesult);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        right = (Button) findViewById(xtom.frame.R.id.button_title_right);

        title = (TextView) findViewById(xtom.frame.R.id.text_title);
        txtlay = (LinearLayout) findViewById(R.id.txtlay);
        codetxt = (TextView) findViewById(R.id.codetxt);
        // people
        member_lay = findViewById(R.id.member_lay);
        avatar = ((ImageView) findViewById(R.id.list_member_img));
        add_btn = (ImageButton) findViewById(R.id.add_btn);
        havein = ((TextView) findViewById(R.id.havein));
        name = ((TextView) findViewById(R.id.list_member_name));
        usercode = ((TextView) findViewById(xtom.frame.R.id.list_member_id));
        location = ((TextView) findViewById(R.id.list_member_location));
        color_avatar = findViewById(R.id.color_avatar);
        color_img = ((ImageView) findViewById(R.id.color_img));
        avatar_name = ((TextView) findViewById(R.id.avatar_name));

    }

    @Override
    protected void getExras() {
        // If the extra is missing this is null, and the startsWith calls in setListener would
        // fail.
        qrcodestr = mIntent.getStringExtra("qrcodestr");
    }

    @Override
    protected void setListener() {
        right.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The three prefixes share the site URL and differ only in the query key. For example, the
        // site URL followed by "?usercode=42" matches users_str and yields the code "42".
        String website_url = getSysInitInfo().getsys_website_url();
        String users_str = website_url + "?usercode=";
        String group_str = website_url + "?group_code=";
        String login_str = website_url + "?qrcode=";
        if (qrcodestr.startsWith(users_str)) {
            // replace strips every occurrence of the prefix, leaving only the code part that
            // follows it.
            String code = qrcodestr.replace(users_str, "");
            try {
                // The parsed value is discarded; the call only validates the code. Empty text,
                // non-digits, or a number beyond int range such as "99999999999" throw and lead to
                // the text view, while the original string is what gets searched.
                Integer.parseInt(code);
                // 搜索
                searchpersion(code);
            } catch (NumberFormatException ex) {
                showqrocdetxt();
            }


        } else if (qrcodestr.startsWith(group_str)) {
            String code = qrcodestr.replace(group_str, "");

            try {
                Integer.parseInt(code);
                // 搜索
                getGroupdetail(code);
                // Loaded here so that showgroupinfo can tell whether the scanned group is already
                // among the signed-in user's groups.
                mGroupClient = GroupListDBClient.get(this);
                groupList = mGroupClient.select(getUser_2().getId());
            } catch (NumberFormatException ex) {
                showqrocdetxt();
            }

        }else if (qrcodestr.startsWith(login_str)) {
            // Unlike the other branches, parameters are read through Uri query parsing, so extra
            // parameters in any order still resolve.
            Uri uri = Uri.parse(qrcodestr);
            String qrcode = uri.getQueryParameter("qrcode");
            String type = uri.getQueryParameter("type");
            // If either parameter is missing, the code is shown as text.
            if (isNull(qrcode) || isNull(type)) {
                showqrocdetxt();
            } else {
                // Finishing first means the back key on the login screen does not return to this
                // result screen.
                finish();
                Intent intent = new Intent(this,LoginQRActivity.class);
                intent.putExtra("qrcode",qrcode);
                intent.putExtra("type",type);
                String webUrl="";
                // Type "3" selects the confirmation page from the getH5QyxyFullHttpUrl base; every
                // other type uses the getH5SchoolFullHttpUrl page.
                if ("3".equals(type)){
                    webUrl = H5UrlFactory.getH5QyxyFullHttpUrl("loginConfirm/loginConfirm.html");

                }else {
                    webUrl = H5UrlFactory.getH5SchoolFullHttpUrl("author/loginconfirm.html");

                }
                intent.putExtra("weburl",webUrl);
                startActivity(intent);
                rightInLeftOut();
            }
        } else {
            // 显示文本
            showqrocdetxt();
        }
    }

    /**
     * Fallback view: hides the member card and shows the raw scanned string.
     */
    private void showqrocdetxt() {
        title.setText("扫描结果");
        member_lay.setVisibility(View.GONE);
        txtlay.setVisibility(View.VISIBLE);
        codetxt.setText(qrcodestr);
    }

    /**
     * Fills the member card for a person: avatar or coloured initials, an add button or the
     * already-added label, the code, and the distance.
     */
    private void showuserinfo(SimpleUser user) {
        title.setText("添加");
        member_lay.setVisibility(View.VISIBLE);
        txtlay.setVisibility(View.GONE);
        loadImageOval(user.getAvatar(),avatar);
        // With an avatar URL, the image is shown. Otherwise a coloured circle with the name's last
        // characters replaces it.
        if (!isNull(user.getAvatar())){
            loadImageOval(user.getAvatar(),avatar);
            color_avatar.setVisibility(View.GONE);
        }else {
            avatar.setVisibility(View.INVISIBLE);
            color_avatar.setVisibility(View.VISIBLE);
            // The colour key falls back from usercode to mobile to client id, taking the first
            // non-empty value.
            String temp = user.getusercode();
            if (isNull(temp)){
                temp = user.getmobile();
            }
            if (isNull(temp)){
                temp = user.getClient_id();
            }
            // The last character's decimal value picks one of ten drawables; for example, a key
            // ending in "7" gives bg_oval_7. A non-digit last character gives -1, as does an empty
            // key, so no case matches and color_img keeps its current image.
            switch (isNull(temp) ? -1 : Character.digit(temp.charAt(temp.length()-1), 10)){
                case 0:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
                    break;
                case 1:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_1);
                    break;
                case 2:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_2);
                    break;
                case 3:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_3);
                    break;
                case 4:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_4);
                    break;
                case 5:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_5);
                    break;
                case 6:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_6);
                    break;
                case 7:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_7);
                    break;
                case 8:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_8);
                    break;
                case 9:
                    color_img.setImageResource(xtom.frame.R.drawable.bg_oval_9);
                    break;

            }

            // Keeps at most the last two characters; for example, "Alexander" becomes "er", while
            // names of two or fewer characters are shown whole.
            String avartar_str = user.getNickname();
            int length = avartar_str.length();
            if (length>2){
                avartar_str = avartar_str.substring(length-2);
            }
            avatar_name.setText(avartar_str);
        }
        // Only the value 0 shows the add button; any other value shows the havein label instead.
        if (user.getis_added() == 0) {
            add_btn.setVisibility(View.VISIBLE);
            havein.setVisibility(View.GONE);
            // 发送请求
            add_btn.setTag(user);
            // The user is stored as the button's tag, and the listener reads it back from the
            // clicked view rather than from the enclosing method.
            add_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SimpleUser request = (SimpleUser) v.getTag();
                    inviteToTeam(false, request.getClient_id());
                }
            });
        } else {
            add_btn.setVisibility(View.GONE);
            havein.setVisibility(View.VISIBLE);
        }
        // 名字
        name.setText(user.getNickname());

        usercode.setText("盯盯号:" + user.getusercode());

        try {
            // The distance text is divided by 1000 and formatted with one decimal. For example,
            // "2360" becomes 2.36 and shows as "2.4 千米", while "500" gives 0.5, which is below 1
            // and so shows as "500 米". Text that does not parse as a number shows the nolocation
            // string.
            double distance_temp = Double.parseDouble(user.getDistance());
            distance_temp = distance_temp / 1000;
            DecimalFormat df = new DecimalFormat("#.0");

            String unite = "千米";
            String distance_str = df.format(distance_temp);
            distance_str = distance_str + "";
            if (distance_temp < 1) {
                unite = "米";
                distance_str = (int) (distance_temp * 1000) + "";
            }
            location.setText(distance_str + " " + unite);
        } catch (NumberFormatException e) {
            location.setText(R.string.nolocation);
        }
    }

    /**
     * Group version of the member card, with membership decided from the locally stored groupList
     * rather than from a server flag.
     */
    private void showgroupinfo(Group temp) {
        title.setText("添加");
        member_lay.setVisibility(View.VISIBLE);
        txtlay.setVisibility(View.GONE);
        // team_image is passed to loadImageOval along with the group's avatar URL and the target
        // view.
        loadImageOval(temp.getgroup_avatar(),xtom.frame.R.drawable.team_image,avatar);
        boolean isget = false;
        // A null or empty list means no match, so the add button is shown. Otherwise the group ids
        // are compared with equals.
        if (groupList!=null && groupList.size()>0){
            for (Group group:groupList){
                if (group.getGroup_id().equals(temp.getGroup_id())){
                    isget = true;
                    break;
                }
            }
        }
        if (!isget) {
            add_btn.setVisibility(View.VISIBLE);
            havein.setVisibility(View.GONE);
            // 发送请求
            add_btn.setTag(temp);
            add_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Group request = (Group) v.getTag();
                    inviteToTeam(true, request.getGroup_id());
                }

            });
        } else {
            add_btn.setVisibility(View.GONE);
            havein.setVisibility(View.VISIBLE);
        }
        // 名字
        name.setText(temp.getNickname());

        usercode.setText("团队号:" + temp.getGroup_usercode());

        // Both positions must parse as numbers; a NumberFormatException from any of the four shows
        // the nolocation string. The BaseUtil.GetDistance result is printed with the unit 千米, and
        // below 1 it is multiplied by 1000 and truncated, with 米 as the unit.
        try {
            double userlng = Double.parseDouble(getPosition().getLng());
            double userlat = Double.parseDouble(getPosition().getLat());
            double grouplng = Double.parseDouble(temp.getlng());
            double grouplat = Double.parseDouble(temp.getlat());
            double distance_temp = BaseUtil.GetDistance(userlat, userlng,
                    grouplat, grouplng);
            DecimalFormat df = new DecimalFormat("#.0");

            String unite = "千米";
            String distance_str = df.format(distance_temp);
            distance_str += "";

            if (distance_temp < 1) {
                unite = "米";
                distance_str = (int) (distance_temp * 1000) + "";
            }
            location.setText(distance_str + " " + unite);

        } catch (NumberFormatException e) {
            location.setText(R.string.nolocation);

        }
    }

    /**
     * Opens VerifyPersionActivity with the target id; bgroup tells it whether the id is a group id
     * or a user's client id, and origin is fixed at 4.
     */
    public void inviteToTeam(boolean bgroup, String id) {
        Intent localIntent = new Intent(mappContext,
                VerifyPersionActivity.class);
        localIntent.putExtra("bgroup", bgroup);
        localIntent.putExtra("uid", id);
        localIntent.putExtra("origin", 4);
        startActivity(localIntent);
    }

    private void searchpersion(String client_id) {
        // The scanned code is sent both as keyword and as usercode, asking for page 0. The result
        // is parsed into an MResult of SimpleUser under request id 113.
        String url = addSysWebService("system_service.php?action=get_user_list");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("keyword", client_id);
        params.put("usercode", client_id);
        params.put("page", "0");

        getDataFromServer(new b(113, url, params) {
            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {

                return new MResult<SimpleUser>(json) {
                    @Override
                    public SimpleUser parse(JSONObject json)
                            throws xtom.frame.a.a_2 {
                        return new SimpleUser(json);
                    }
                };
            }
        });
    }

    /**
     * Looks the group up by group_code with workgroup_id fixed at "0". This uses getUser_2's token
     * rather than getToken, and the result is parsed into an MResult of Group under id 135.
     */
    private void getGroupdetail(String client_id) {
        String url = addSysWebService("system_service.php?action=get_workgroup_detail");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getUser_2().getToken());
        params.put("workgroup_id", "0");
        params.put("group_code", client_id);

        getDataFromServer(new b(135, url, params) {

            @Override
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {

                return new MResult<Group>(json) {
                    @Override
                    public Group parse(JSONObject json)
                            throws xtom.frame.a.a_2 {
                        return new Group(json);
                    }

                };
            }

        });
    }

    @Override
    public void callBackForServerSucess(b request, BaseResult baseResult) {
        // The result for 113 or 135 decides which page to open. Ids 111 and 132 only pass a fixed
        // message to p.a.
        switch (request.getId()) {
            case 111:

                p.a(mappContext, "已成功发送请求!");

                break;
            case 113:

                // Only the first returned user is used. is_added equal to 1 opens
                // HomePageActivity; any other value opens HomePageActivity2 with fromtype 3. Both
                // paths finish this screen, while an empty or null list leaves it open and passes
                // a message to p.a.
                MResult<SimpleUser> result = (MResult<SimpleUser>) baseResult;
                ArrayList<SimpleUser> user = result.getObjects();
                if (user != null && user.size() > 0) {
                    SimpleUser temp = user.get(0);
                    if (temp.getis_added() == 1) {
                        Intent localIntent = new Intent(mappContext, HomePageActivity.class);
                        localIntent
                                .putExtra("useravatorstr", temp.getAvatar());
                        localIntent.putExtra("useravatar_large",
                                temp.getAvatar_large());

                        localIntent
                                .putExtra("usernamestr", temp.getNickname());
                        localIntent.putExtra("useridstr", temp.getClient_id());
                        localIntent.putExtra("usercode", temp.getusercode());
                        localIntent.putExtra("usermobile", temp.getmobile());
                        localIntent.putExtra("userjob", temp.getjob());
                        localIntent.putExtra("usercompany", temp.getcompany());
                        startActivity(localIntent);
                    } else {
                        Intent localIntent = new Intent(mappContext,
                                HomePageActivity2.class);
                        localIntent
                                .putExtra("useravatorstr", temp.getAvatar());
                        localIntent.putExtra("useravatar_large",
                                temp.getAvatar_large());

                        localIntent
                                .putExtra("usernamestr", temp.getNickname());
                        localIntent.putExtra("usernicknamestr", temp.getNickname());

                        localIntent.putExtra("useridstr", temp.getClient_id());
                        localIntent.putExtra("usercode", temp.getusercode());
                        localIntent.putExtra("usermobile", temp.getmobile());
                        localIntent.putExtra("userposition", temp.getcity_name());
                        localIntent.putExtra("fromstr", "扫一扫");
                        localIntent.putExtra("fromtype", 3);
                        startActivity(localIntent);

                    }
                    finish();
                } else {
                    p.a(mappContext, "没找到相关人员!");
                }

                break;
            case 132:

                p.a(mappContext, "已成功发送申请!");

                break;
            case 135:
                // The first group with is_added equal to 1 is passed whole as "groupinfo".
                // Otherwise its fields are copied one by one into GroupPageActivity2's extras. As
                // with users, an empty result keeps this screen open.
                MResult<Group> groupresult = (MResult<Group>) baseResult;
                ArrayList<Group> groups = groupresult.getObjects();
                if (groups != null && groups.size() > 0) {
                    Group group = groups.get(0);
                    if (group.getis_added() == 1) {
                        Intent localIntent = new Intent(mappContext, GroupHomePageActivity.class);
                        localIntent.putExtra("groupinfo",group);
                        startActivity(localIntent);
                    } else {
                        Intent localIntent = new Intent(mappContext, GroupPageActivity2.class);
                        localIntent
                                .putExtra("groupavatorstr", group.getgroup_avatar());
                        localIntent.putExtra("groupnamestr", group.getNickname());
                        localIntent.putExtra("groupidstr", group.getGroup_id());
                        localIntent.putExtra("groupcode",
                                group.getGroup_usercode());
                        localIntent.putExtra("grouppositionstr",
                                group.getlocation());
                        localIntent.putExtra("groupavatar_large",
                                group.getgroup_avatar_large());
                        localIntent.putExtra("type", group.getGroup_type());
                        localIntent.putExtra("company_id",
                                group.getCompany_id());
                        localIntent.putExtra("parent_id",group.getParent_id());
                        localIntent.putExtra("fromstr", "扫一扫");
                        localIntent.putExtra("fromtype", 3);
                        startActivity(localIntent);
                    }
                    finish();
                } else {
                    p.a(mappContext, "没找到相关人员!");
                }
                break;
        }

    }

    @Override
    public void callBackForServerFailed(b request, BaseResult baseResult) {
        // Every handled id passes the server's message to p.b. Unknown ids are ignored.
        switch (request.getId()) {
            case 111:
                p.b(mappContext, baseResult.getMsg());
                break;
            case 132:
                p.b(mappContext, baseResult.getMsg());
                break;

            case 113:

                p.b(mappContext, baseResult.getMsg());

                break;

            case 135:
                // 获取团队详细信息

                p.b(mappContext, baseResult.getMsg());

                break;
        }
    }

    @Override
    protected void callBeforeDataBack(b request) {
        // Each handled id opens the same progress dialog, which callAfterDataBack cancels for the
        // same ids.
        switch (request.getId()) {
            case 111:

                showProgressDialog("请稍后");
                break;

            case 132:

                showProgressDialog("请稍后");
                break;
            case 113:

                showProgressDialog("请稍后");
                break;
            case 135:

                showProgressDialog("请稍后");
                break;

        }
    }

    @Override
    protected void callAfterDataBack(b request) {
        switch (request.getId()) {
            case 111:
                cancelProgressDialog();
                break;

            case 132:
                cancelProgressDialog();
                break;

            case 113:
                cancelProgressDialog();
                break;
            case 135:
                cancelProgressDialog();
                break;

        }
    }

}
