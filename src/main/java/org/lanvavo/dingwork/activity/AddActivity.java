/*
 * Looks up one person or one team by a code passed in the launching intent and shows the first
 * match as a card with an add button. onCreate picks the request from search_type, and the base
 * class's network callbacks route each reply by task id (113 for people, 135 for teams) to
 * showuserinfo, showgroupinfo or a not-found message. Tapping the card opens a profile page chosen
 * by the result's is_added flag, and tapping add hands the id to VerifyPersionActivity. member_lay
 * and txtlay share one display area: each display method shows one and hides the other.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import xtom.frame.c.b;
import xtom.frame.d.p;

public class AddActivity extends BaseActivity {

	private ImageButton back;

	private Button right;

	private TextView title;

	private LinearLayout txtlay;

	private View member_lay;

	/**
	 * Search code from the intent, sent as keyword for a person search or as group_code for a team
	 * search.
	 */
	private String phonestr;

	/**
	 * 1 searches people and 2 searches teams; a missing extra defaults to 1, and any other value
	 * sends no request.
	 */
	private int search_type;

	private TextView codetxt;

	private ImageView avatar;

	private ImageButton add_btn;

	private TextView name;

	private TextView usercode;

	private GroupListDBClient mGroupClient;
	private ArrayList<Group> groupList;

	private TextView havein;
	 View color_avatar;
	 ImageView color_img;
	 TextView avatar_name;


	@Override
	protected void findView() {
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		txtlay = (LinearLayout) findViewById(R.id.txtlay);
		codetxt = (TextView) findViewById(R.id.codetxt);
		member_lay = findViewById(R.id.member_lay);
		avatar = (ImageView) findViewById(R.id.list_member_img);
		add_btn = (ImageButton) findViewById(R.id.add_btn);

		havein = (TextView) findViewById(R.id.havein);
		name = (TextView) findViewById(R.id.list_member_name);
		usercode = (TextView) findViewById(xtom.frame.R.id.list_member_id);
		color_avatar = (View) findViewById(R.id.color_avatar);
		color_img = (ImageView) findViewById(R.id.color_img);
		avatar_name = (TextView) findViewById(R.id.avatar_name);
	}

	@Override
	protected void getExras() {
		phonestr = mIntent.getStringExtra("phonestr");
		search_type = mIntent.getIntExtra("search_type", 1);
	}

	@Override
	protected void setListener() {
		title.setText("添加");
		right.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Replaces the result card with a plain message; used both for an empty result and for a
	 * failed request.
	 */
	private void showqrocdetxt(String str) {
		member_lay.setVisibility(View.GONE);
		txtlay.setVisibility(View.VISIBLE);
		codetxt.setText(str);
	}
	
	/**
	 * An is_added of 1 opens HomePageActivity with job and company; any other value opens
	 * HomePageActivity2 with the city as position, a search label and fromtype 8.
	 */
	private void gotohomepage(final SimpleUser personal){
		if(personal.getis_added()==1){
			Intent intent2 = new Intent(mappContext, HomePageActivity.class);
			intent2.putExtra("useravatorstr", personal.getAvatar());
			intent2.putExtra("useravatar_large", personal.getAvatar_large());
			intent2.putExtra("usernamestr", personal.getNickname());
			intent2.putExtra("useridstr", personal.getClient_id());
			intent2.putExtra("usercode", personal.getusercode());
			intent2.putExtra("usermobile", personal.getmobile());
			intent2.putExtra("userjob", personal.getjob());
			intent2.putExtra("usercompany", personal.getcompany());
			startActivity(intent2);
		}else{
			Intent intent = new Intent(mappContext, HomePageActivity2.class);
			intent.putExtra("useravatorstr", personal.getAvatar());
			intent.putExtra("useravatar_large", personal.getAvatar_large());
			intent.putExtra("usernamestr", personal.getNickname());

			intent.putExtra("usernicknamestr", personal.getNickname());
			intent.putExtra("useridstr", personal.getClient_id());
			intent.putExtra("usercode", personal.getusercode());
			intent.putExtra("usermobile", personal.getmobile());
			intent.putExtra("userposition", personal.getcity_name());
			intent.putExtra("fromstr", "搜索");
			intent.putExtra("fromtype", 8);
			startActivity(intent);
		}
	}

	/**
	 * Fills the card from one SimpleUser: with an avatar URL it loads the rounded image, otherwise
	 * it shows a colored circle with short name text.
	 */
	private void showuserinfo(final SimpleUser personal) {
		member_lay.setVisibility(View.VISIBLE);
		txtlay.setVisibility(View.GONE);
		member_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotohomepage(personal);

			}
		});
		loadImageround(personal.getAvatar(), avatar);

		if(!isNull(personal.getAvatar())){
			loadImageround(personal.getAvatar(), avatar);
			color_avatar.setVisibility(View.GONE);
		}else{
			// INVISIBLE rather than GONE keeps the image's layout space while the colored circle
			// is shown instead.
			avatar.setVisibility(View.INVISIBLE);
			color_avatar.setVisibility(View.VISIBLE);

			// pick the background color from the last digit of the code
			String usercode =personal.getusercode();
			// Falls back from the user code to the mobile number and then to the client id, so the
			// color comes from the first non-empty one.
			if(isNull(usercode)){
				usercode=personal.getmobile();
			}
			if(isNull(usercode)){
				usercode=personal.getClient_id();
			}

			// Only the final character picks the color, e.g. a code "123457" gives "7", so
			// parseInt returns 7 and bg_oval_7 is used.
			String last_char=usercode.substring(usercode.length()-1);
			int last_num=Integer.parseInt(last_char);
			switch (last_num){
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
				default:
					break;

			}
			// show the last two characters of the nickname
			String avatar_name_str = personal.getNickname();
			int name_len = avatar_name_str.length();
			// Names longer than two characters keep only their last two, e.g. "ABCD" has length 4,
			// substring(2) gives "CD"; names of one or two characters are shown whole.
			if(name_len>2){
				name_len=name_len-2;
				avatar_name_str = avatar_name_str.substring(name_len);
			}
			avatar_name.setText(avatar_name_str);
		}

		// Users show the add button only when is_added is exactly 0; any other value shows the
		// already-joined label.
		if (personal.getis_added() == 0) {
			add_btn.setVisibility(View.VISIBLE);
			havein.setVisibility(View.GONE);
			// The user is stored as the button's tag and read back in the listener, so the click
			// acts on whatever this call last set.
			add_btn.setTag(personal);
			add_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SimpleUser personal2 = (SimpleUser) v.getTag();
					inviteToTeam(false, personal2.getClient_id());
				}
			});
		} else {
			add_btn.setVisibility(View.GONE);
			havein.setVisibility(View.VISIBLE);
		}
		name.setText(personal.getNickname());
		usercode.setText("盯盯号:" + personal.getusercode());
	}
	
	/**
	 * An is_added of 1 passes the whole Group as the groupinfo extra, which requires Group to be
	 * Serializable or Parcelable; any other value passes separate fields with a search label and
	 * fromtype 4.
	 */
	private void gotogrouphomepage(final Group group) {
		if(group.getis_added()==1){
			Intent detailsIntent = new Intent(mappContext, GroupHomePageActivity.class);
			detailsIntent.putExtra("groupinfo", group);
			startActivity(detailsIntent);
		}else{
			Intent intent = new Intent(mappContext, GroupPageActivity2.class);
			intent.putExtra("groupavatorstr", group.getgroup_avatar());
			intent.putExtra("groupnamestr", group.getNickname());
			intent.putExtra("groupidstr", group.getGroup_id());
			intent.putExtra("groupcode", group.getGroup_usercode());
			intent.putExtra("grouppositionstr", group.getlocation());
			intent.putExtra("groupavatar_large", group.getgroup_avatar_large());
			intent.putExtra("fromstr","搜索");
			intent.putExtra("fromtype", 4);
			startActivity(intent);
		}

	}

	private void showgroupinfo(final Group group) {
		member_lay.setVisibility(View.VISIBLE);
		txtlay.setVisibility(View.GONE);
		member_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotogrouphomepage(group);
			}
		});

		loadImageround(group.getgroup_avatar(), xtom.frame.R.drawable.team_image, avatar);

		// Teams test is_added against 1, so any value other than 1 shows the add button, unlike
		// users, which test against 0.
		if (group.getis_added() == 1) {
			add_btn.setVisibility(View.GONE);
			havein.setVisibility(View.VISIBLE);
		} else {
			add_btn.setVisibility(View.VISIBLE);
			havein.setVisibility(View.GONE);
			add_btn.setTag(group);
			add_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Group group = (Group) v.getTag();
					inviteToTeam(true, group.getGroup_id());
				}
			});
			
		}

		name.setText(group.getNickname());
		usercode.setText("团队号:" + group.getGroup_usercode());
	}
	
	/**
	 * Shared by both add buttons: bgroup tells VerifyPersionActivity whether uid is a team id or a
	 * user id, and origin is fixed at 4.
	 */
	public void inviteToTeam(boolean group,String id) {
		Intent intent = new Intent(mappContext,VerifyPersionActivity.class);
		intent.putExtra("bgroup", group);
		intent.putExtra("uid", id);
		intent.putExtra("origin", 4);
		startActivity(intent);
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// search_type and phonestr are assigned only in getExras, so the search below depends on
		// that having run inside super.onCreate.
		setContentView(R.layout.activity_add);
		super.onCreate(bundle);
		if (search_type == 1) {
			searchpersion(phonestr);
		} else if (search_type == 2) {
			getGroupdetail(phonestr);
		}
	}

	/**
	 * Sends task 113 with the token, keyword and page "0" to get_user_list; each JSON object in
	 * the reply becomes a SimpleUser inside an MResult.
	 */
	private void searchpersion(String code) {
		String url = addSysWebService("system_service.php?action=get_user_list");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("keyword", code);
		params.put("page", "0");
		b dfs = new b(113, url, params) {

			@Override
			public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
				return new MResult<SimpleUser>(jsonObject) {

					@Override
					public SimpleUser parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new SimpleUser(json);
					}
				};
			}
		};
		getDataFromServer(dfs);
	}

	/**
	 * Sends task 135 with workgroup_id fixed at "0" and the code as group_code, taking the token
	 * from getUser_2 rather than getToken.
	 */
	private void getGroupdetail(String group_code) {
		String url = addSysWebService("system_service.php?action=get_workgroup_detail");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getUser_2().getToken());
		params.put("workgroup_id", "0");
		params.put("group_code", group_code);
		b dfs = new b(135, url, params) {

			@Override
			public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
				return new MResult<Group>(jsonObject) {

					@Override
					public Group parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new Group(json);
					}
				};
			}
		};
		getDataFromServer(dfs);

	}

	@Override
	public void callBackForServerSucess(b task, BaseResult result) {
		switch (task.getId()) {
		case 111:
			p.a(mappContext, "已成功发送请求!");
			break;
		case 135:
			ArrayList<Group> groups = ((MResult<Group>) result).getObjects();
			if (groups != null && groups.size() > 0) {
				showgroupinfo(groups.get(0));
			} else {
				showqrocdetxt("没找到相关团队!");
			}
			break;
		case 132:
			p.a(mappContext, "已成功发送申请!");
			break;
		case 113:
			ArrayList<SimpleUser> userlist = ((MResult<SimpleUser>) result).getObjects();
			if (userlist != null && userlist.size() > 0) {
				final SimpleUser personal = userlist.get(0);
				showuserinfo(userlist.get(0));
			} else {
				showqrocdetxt("没找到相关人员!");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(b task, BaseResult result) {
		switch (task.getId()) {
		case 111:
		case 132:
			p.b(mappContext, result.getMsg());
			break;
		case 113:
			showqrocdetxt("没找到相关人员!");
			break;
		case 135:
			showqrocdetxt("没找到相关团队!");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(b task) {
		switch (task.getId()) {
		case 111:
		case 132:
			showProgressDialog("请稍后");
			break;
		case 113:
		case 135:
			showProgressDialog("请稍后");
			break;
		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(b task) {
		switch (task.getId()) {
		case 111:
		case 132:
			cancelProgressDialog();
			break;
		case 113:
		case 135:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

}
