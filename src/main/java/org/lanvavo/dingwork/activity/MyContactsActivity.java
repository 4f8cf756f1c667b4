/*
 * Shows the phone's contacts with which of them use the app, and lets the user search them. The
 * phone book is sent once in onCreate. The answer fills contacts, sorted by pinyin, behind the
 * main adapter. Each search keystroke rebuilds found from contacts and swaps which list is
 * visible. Both adapters share one tap handler, which chooses between a member's page and an SMS
 * invite.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.MyContactListAdapter3;
import org.lanvavo.dingwork.adapter.MyContactListAdapter4;
import org.lanvavo.dingwork.entity.PbUser;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.c.b;
import xtom.frame.view.XtomListView;

/**
 * The phone's contacts (手机通讯录), each marked when its mobile is an app user's (get_phone_users),
 * by pinyin on MyContactListAdapter3; what is typed in the search box is found on
 * MyContactListAdapter4. An app user opens their page, another contact the SMS invite.
 */
public class MyContactsActivity extends BaseActivity {
	/**
	 * Every contact from the server's answer; found holds only the current search matches drawn
	 * from it.
	 */
	private final ArrayList<PbUser> contacts = new ArrayList<PbUser>();
	private final ArrayList<PbUser> found = new ArrayList<PbUser>();
	private MyContactListAdapter3 adapter;
	private MyContactListAdapter4 searchAdapter;
	private XtomListView listview;
	private ListView searchList;
	private EditText search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycontacts);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// The device's phone book goes to the server as one string, built by its toString.
		params.put("phones", BaseUtil.readPhoneBook(this).toString());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_phone_users"), params, PbUser::new));
	}

	@Override
	protected void findView() {
		listview = (XtomListView) findViewById(xtom.frame.R.id.listview);
		adapter = new MyContactListAdapter3(this, contacts, listview, 0);
		listview.setAdapter(adapter);
		searchList = (ListView) findViewById(R.id.search_list);
		searchAdapter = new MyContactListAdapter4(this, found);
		searchList.setAdapter(searchAdapter);
		search = (EditText) findViewById(R.id.search_input);
	}

	@Override
	protected void setListener() {
		setTitleBar("手机通讯录");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		View.OnClickListener open = v -> {
			PbUser user = (PbUser) v.getTag();
			// getUid must parse as an integer; a value above 0 marks an app user, and 0 or below a
			// contact to invite.
			if (Integer.parseInt(user.getUid()) > 0) {
				startActivity(new Intent(this, HomePageActivity.class).putExtra("useridstr", user.getUid())
						.putExtra("usernamestr", user.getPhone_nickname()).putExtra("useravatorstr", user.getAvatar()));
			} else {
				// Opens an SMS to the contact's mobile whose body is the invite title, filled with
				// my nickname, followed by the invite text.
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", user.getPhone_mobile(), null)).putExtra("sms_body",
						String.format(getString(R.string.share_invite_tile), getUser_2().getNickname()) + getString(R.string.share_invite_content)));
			}
		};
		adapter.setItemLisener(open);
		searchAdapter.setItemLisener(open);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Surrounding spaces are ignored, so a query of only spaces counts as empty.
				String text = s.toString().trim();
				found.clear();
				for (PbUser user : contacts) {
					// Matches a name or mobile containing the text, case-sensitively, so "138"
					// finds every mobile containing 138; an empty query matches no one.
					if (text.length() > 0 && (user.getPhone_nickname().contains(text) || user.getPhone_mobile().contains(text))) {
						found.add(user);
					}
				}
				// While a query is typed only the results show; clearing it brings back the full
				// list.
				searchList.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
				listview.setVisibility(text.length() > 0 ? View.GONE : View.VISIBLE);
				searchAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// Appended to what is already there, so a second answer would add the contacts again.
		contacts.addAll(((MResult<PbUser>) result).getObjects());
		// Sorts by pinyin ascending; each contact needs a non-null pinyin.
		Collections.sort(contacts, (lhs, rhs) -> lhs.getPinyin().compareTo(rhs.getPinyin()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// The list stays empty on failure; only the server's message is shown.
		xtom.frame.d.p.b(this, result.getMsg());
	}
}
