/*
 * Builds each adapter directly with a fresh HomePageActivity as context and data parsed from JSON
 * or passed to constructors. It then renders rows through getView, or through createViewHolder and
 * bindViewHolder for RecyclerView adapters, and asserts texts, visibility and taps. Taps are
 * observed two ways. Adapters that take a listener get tap, which stores the clicked view in
 * tapped so its tag or id can be read. Adapters that start activities are checked through the
 * host's started intents. Each test gets a new host and a new tapped slot, so nothing leaks
 * between tests.
 */
package org.lanvavo.dingwork.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.OKRInfoActivity;
import org.lanvavo.dingwork.activity.SearchPersionActivity;
import org.lanvavo.dingwork.entity.CallUser;
import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.InviteUser;
import org.lanvavo.dingwork.entity.MoreFunction;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.OKRInfo;
import org.lanvavo.dingwork.entity.OneUser;
import org.lanvavo.dingwork.entity.PbUser;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.UidInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The first-commit adapters that no screen creates (README: "First-commit classes that no screen
 * creates"), each in the activity type it casts its context to: its rows, and where it has one,
 * its tap.
 */
@RunWith(RobolectricTestRunner.class)
public class UnhostedAdaptersTest {
	/**
	 * Recreated before every test, so started intents from one test never reach another.
	 */
	private HomePageActivity host;
	/**
	 * One-slot holder the listener writes the clicked view into.
	 */
	private final View[] tapped = new View[1];
	/**
	 * Records only the latest clicked view; each test reads it right after its click.
	 */
	private final View.OnClickListener tap = v -> tapped[0] = v;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Copies into a new ArrayList, so the list is mutable and is the ArrayList type the adapters
	 * take.
	 */
	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	private static SimpleUser user(String json) throws Exception {
		// org.json accepts unquoted keys and single-quoted strings, which keeps the JSON literals
		// short.
		return new SimpleUser(new JSONObject(json));
	}

	private String opened() {
		// Takes the oldest started intent not yet read; fails with NullPointerException if nothing
		// was started.
		return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void addLianxiListAdapter() throws Exception {
		AddLianxiListAdapter a = new AddLianxiListAdapter(host, list(user("{client_id:12,usercode:'10012',nickname:'欧阳小明',distance:'523.7'}")), null);
		a.setaddlisener(tap);
		// Position 0 is the search row, so the only user is at position 1.
		View row = a.getView(1, null, null);
		// Distance 523.7 is cut to 523 rather than rounded, then followed by " 米".
		assertEquals("523 米", text(row, xtom.frame.R.id.list_member_id));
		// A four-character nickname shows its last two characters in the avatar.
		assertEquals("小明", text(row, R.id.avatar_name));
		row.findViewById(R.id.addbtn).performClick();
		// The add button's tag is the user of its row.
		assertEquals("欧阳小明", ((SimpleUser) tapped[0].getTag()).getNickname());
		a.getView(0, null, null).findViewById(R.id.search_rel).performClick();
		assertEquals(SearchPersionActivity.class.getName(), opened());
	}

	@Test
	public void gongGaoRecyclerListAdapter() throws Exception {
		GongGaoRecyclerListAdapter a = new GongGaoRecyclerListAdapter(host, list(new GongGao(9, "101", "1", "例会", "本周五下午全员例会",
				"张三", "2026-12-17 08:30:00", "0", "1", "", 0, "", "0", "", 0)), 3);
		a.setnote_names(list(new NoteName("1", "老张")));
		a.setitemlistener(tap);
		GongGaoRecyclerListAdapter.MyViewHolder h = a.createViewHolder(new FrameLayout(host), 0);
		// createViewHolder and bindViewHolder go through the adapter's own create and bind, with
		// view type 0 and a bare FrameLayout as parent.
		a.bindViewHolder(h, 0);
		// The note name for uid "1" replaces the sender's nickname.
		assertEquals("老张", text(h.itemView, R.id.sendname));
		// The 3 passed to the adapter is the denominator of the read count.
		assertEquals("已阅 1/3", text(h.itemView, R.id.readnum));
		assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.noread).getVisibility());
		h.itemView.findViewById(R.id.work_lay).performClick();
		// The tapped view's tag is the notice itself, found by its id 9.
		assertEquals(9, ((GongGao) tapped[0].getTag()).id);
	}

	@Test
	public void storeOKRAdapter() throws Exception {
		StoreOKRAdapter a = new StoreOKRAdapter(host, list(new OKRInfo(new JSONObject("{id:10,objective:'提升用户留存',"
				+ "start_date:'2017-11-01',end_date:'2018-02-28',create_time:'2017-11-01 08:00:00',okr_status:1}"))), "1");
		View row = a.getView(0, null, null);
		// November to February runs over the year's end
		assertEquals("(2017年) 11　12　(2018年) 1　2", text(row, R.id.okrmonth));
		row.findViewById(R.id.work_lay).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(OKRInfoActivity.class.getName(), open.getComponent().getClassName());
		// The OKR id 10 is passed as the string "10".
		assertEquals("10", open.getStringExtra("okr_id"));
	}

	@Test
	public void myContactListAdapter2() throws Exception {
		ArrayList<InviteUser> people = list(new InviteUser(new JSONObject("{uid:'12',user_nickname:'欧阳小明',mobile:'13800000012',is_activated:'1'}")),
				new InviteUser(new JSONObject("{uid:'0',user_nickname:'陈晓',mobile:'13900000005',is_activated:'0'}")),
				new InviteUser(new JSONObject("{uid:'3',user_nickname:'王五',mobile:'13800000003',is_activated:'1',is_workmate:'1'}")));
		MyContactListAdapter2 a = new MyContactListAdapter2(host, people, null, 0);
		// The first entry is marked as newly added, so its red mark shows.
		a.setnewaddnum(1);
		a.setyaoqlisener(tap);
		// The three entries differ by is_activated and is_workmate, which pick the section each
		// row falls in.
		View add = a.getView(0, null, null), invite = a.getView(1, null, null), workmate = a.getView(2, null, null);
		// three sections: to add (the new one marked), to invite, workmates
		assertEquals(View.VISIBLE, add.findViewById(R.id.top_1).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.redimg).getVisibility());
		assertEquals(View.VISIBLE, invite.findViewById(R.id.top_2).getVisibility());
		assertEquals(View.VISIBLE, workmate.findViewById(R.id.havetxt).getVisibility());
		assertEquals(View.VISIBLE, workmate.findViewById(R.id.top_2).getVisibility());
		invite.findViewById(R.id.yaoqingbtn).performClick();
		// The invite button's tag is the person of its row.
		assertEquals("陈晓", ((InviteUser) tapped[0].getTag()).getuser_nickname());
	}

	@Test
	public void groupMemberAdapter() throws Exception {
		GroupMemberAdapter a = new GroupMemberAdapter(host, list(user("{client_id:1,usercode:'10001',nickname:'张三',admin_flag:2,is_activated:1}"),
				user("{client_id:4,usercode:'',nickname:'赵六',is_activated:0}")), null);
		a.setnote_names(list(new NoteName("1", "老张")));
		View creator = a.getView(0, null, null), inactive = a.getView(1, null, null);
		assertEquals("老张", text(creator, R.id.list_member_name));
		// The manager icon shows for the admin_flag 2 member.
		assertEquals(View.VISIBLE, creator.findViewById(R.id.guanli_img).getVisibility());
		// An inactive member shows 未激活 followed by a space, and no chat button.
		assertEquals("未激活 ", text(inactive, xtom.frame.R.id.list_member_id));
		assertEquals(View.GONE, inactive.findViewById(R.id.chat_btn).getVisibility());
		inactive.performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), open.getComponent().getClassName());
		// Even the inactive row opens a home page, with index 1.
		assertEquals(1, open.getIntExtra("index", -1));
	}

	@Test
	public void myContactListRecyclerAdapter() throws Exception {
		MyContactListRecyclerAdapter a = new MyContactListRecyclerAdapter(host, list(
				new PbUser(new JSONObject("{phone_nickname:'李四',phone_mobile:'13800000002',uid:'2'}")),
				new PbUser(new JSONObject("{phone_nickname:'刘小红',phone_mobile:'13900000007',uid:'0'}"))));
		a.setItemLisener(tap);
		MyContactListRecyclerAdapter.MyViewHolder first = a.createViewHolder(new FrameLayout(host), 0), second = a.createViewHolder(new FrameLayout(host), 0);
		a.bindViewHolder(first, 0);
		// Two holders are created so each position is bound to its own view.
		a.bindViewHolder(second, 1);
		// an app user is marked; both names start with L, so one letter header
		assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.ddicon).getVisibility());
		assertEquals(View.GONE, second.itemView.findViewById(R.id.ddicon).getVisibility());
		// The three-character name shows its last two characters.
		assertEquals("小红", text(second.itemView, R.id.avatar_name));
		assertEquals(View.GONE, second.itemView.findViewById(R.id.pinyin_first_word).getVisibility());
		second.itemView.findViewById(R.id.infolay).performClick();
		// The info area's tag is the contact of its row.
		assertEquals("刘小红", ((PbUser) tapped[0].getTag()).getPhone_nickname());
	}

	@Test
	public void teamMemberListAdapter() throws Exception {
		TeamMemberListAdapter a = new TeamMemberListAdapter(host, list(user("{client_id:2,usercode:'10002',nickname:'李四',distance:'2500'}"),
				user("{client_id:3,usercode:'10003',nickname:'王五',distance:''}")), null, 0);
		View first = a.getView(0, null, null);
		// The usercode follows the 盯盯号: label.
		assertEquals("盯盯号: 10002", text(first, xtom.frame.R.id.list_member_id));
		// A distance of 2500 m is shown as 2500 / 1000 = 2.5 千米.
		assertEquals("2.5 千米", text(first, R.id.list_member_location));
		first.performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("useridstr"));
		// An empty distance falls back to the nolocation string.
		assertEquals(host.getString(R.string.nolocation), text(a.getView(1, null, null), R.id.list_member_location));
	}

	@Test
	public void groupmemGridAdapter() throws Exception {
		GroupmemGridAdapter a = new GroupmemGridAdapter(host, list(user("{client_id:2,usercode:'10002',nickname:'李四'}"),
				user("{client_id:3,usercode:'10003',nickname:'欧阳小明'}"), user("{client_id:4,usercode:'10004',nickname:'赵六'}")), 3);
		a.setAddListener(tap);
		assertEquals(3, a.getCount()); // the add cell and two members
		// Position 0 is the add cell, 1 the first user and 2 the second, whose last two characters
		// show.
		assertEquals("小明", text(a.getView(2, null, null), R.id.avatar_name));
		a.getView(0, null, null).findViewById(xtom.frame.R.id.imageview).performClick();
		// The tapped view is the image view of the add cell itself.
		assertEquals(xtom.frame.R.id.imageview, tapped[0].getId());
	}

	@Test
	public void groupmemGridAdapter3() throws Exception {
		GroupmemGridAdapter3 a = new GroupmemGridAdapter3(host, list(new CallUser(new JSONObject("{uid:'10025',nickname:'林一帆'}"))));
		// The note name, keyed by uid "10025", replaces the nickname in both the name and the
		// avatar text.
		a.setnote_names(list(new NoteName("10025", "一帆")));
		View cell = a.getView(0, null, null);
		assertEquals("一帆", text(cell, R.id.name));
		assertEquals("一帆", text(cell, R.id.avatar_name));
	}

	@Test
	public void groupmemGridAdapter4() throws Exception {
		ArrayList<UidInfo> members = new ArrayList<UidInfo>();
		for (String name : new String[] { "张三", "李四", "王五" }) {
			UidInfo m = new UidInfo();
			// Uids are 1, 2 and 3, taken from the list size before each add.
			m.uid = String.valueOf(members.size() + 1);
			m.nickname = name;
			members.add(m);
		}
		GroupmemGridAdapter4 a = new GroupmemGridAdapter4(host, members, 2);
		a.setImgListener(tap);
		// The count follows the 2 passed to the constructor, not the three members.
		assertEquals(2, a.getCount());
		View cell = a.getView(1, null, null);
		assertEquals("李四", text(cell, R.id.name));
		cell.performClick();
		// assertSame checks the tag under the TAG key is the very member object, not an equal
		// copy.
		assertSame(members.get(1), tapped[0].getTag(xtom.frame.R.id.TAG));
	}

	@Test
	public void horizontalListViewAdapter() throws Exception {
		HorizontalListViewAdapter a = new HorizontalListViewAdapter(host, list(user("{client_id:1,nickname:'张三',is_activated:1}"),
				user("{client_id:2,nickname:'李四',is_activated:1}")));
		assertEquals(View.VISIBLE, a.getView(0, null, null).findViewById(R.id.team_manager).getVisibility());
		View second = a.getView(1, null, null);
		// Only position 0 shows the manager mark; others use INVISIBLE, so the space is kept.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.team_manager).getVisibility());
		assertEquals("李四", text(second, R.id.text_list_item));
		second.findViewById(R.id.img_list_item).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), open.getComponent().getClassName());
		// Tapping the avatar opens the user's page with their uid "2".
		assertEquals("2", open.getStringExtra("useridstr"));
	}

	@Test
	public void searchListAdapter() throws Exception {
		OneUser inactive = new OneUser(new JSONObject("{uid:'4',nickname:'赵六',mobile:'13800000004',is_activated:'0'}"));
		OneUser active = new OneUser(new JSONObject("{uid:'2',nickname:'李四',note_nickname:'小李',usercode:'10002',is_activated:'1'}"));
		SearchListAdapter a = new SearchListAdapter(host, list(inactive, active),
				list(new Group(new JSONObject("{group_id:'201',nickname:'示例科技有限公司',short_name:'示例科技',group_type:2}"))), null);
		// Groups come first, so position 0 is the group, 1 the inactive user and 2 the active one.
		View group = a.getView(0, null, null);
		// A group's short_name is shown instead of its full name.
		assertEquals("示例科技", text(group, R.id.list_member_name));
		View row = a.getView(2, null, null);
		// The note nickname is shown instead of the nickname.
		assertEquals("小李", text(row, R.id.list_member_name));
		// The active user's id line is hidden.
		assertEquals(View.GONE, row.findViewById(xtom.frame.R.id.list_member_id).getVisibility());
		// the same row view used again for the inactive one shows 未激活 again
		a.getView(1, row, null);
		assertEquals(View.VISIBLE, row.findViewById(xtom.frame.R.id.list_member_id).getVisibility());
		group.performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), open.getComponent().getClassName());
		// The group page gets the group id as the string "201".
		assertEquals("201", open.getStringExtra("groupidstr"));
	}

	@Test
	public void funcGridViewAdapter() throws Exception {
		MoreFunction attendance = new MoreFunction(new JSONObject("{func_str:'考勤',numberhas:'25000',func_seled:'0'}"));
		FuncGridViewAdapter a = new FuncGridViewAdapter(host, list(attendance,
				new MoreFunction(new JSONObject("{func_str:'审批',numberhas:'300',func_seled:'1'}"))), tap);
		View cell = a.getView(0, null, null);
		// 25000 people is shown as "(2w人)": 25000 / 10000 = 2.5, cut down to 2.
		assertEquals("(2w人)", text(cell, R.id.number));
		// The second function, with func_seled '1', hides its note.
		assertEquals(View.GONE, a.getView(1, null, null).findViewById(R.id.needtxt).getVisibility());
		cell.findViewById(R.id.numberlay).performClick();
		// The tag is the same function object, checked by identity.
		assertSame(attendance, tapped[0].getTag());
	}

	@Test
	public void singleSelAdapter() {
		SingleSelAdapter a = new SingleSelAdapter(host, list("每天", "每周", "每月"), null);
		// The selection index is set before rows are made, so row 1 is drawn as selected.
		a.setselindex(1);
		a.setselListener(tap);
		// Unselected rows use INVISIBLE, keeping the mark's space.
		assertEquals(View.INVISIBLE, a.getView(0, null, null).findViewById(R.id.sel_img).getVisibility());
		View row = a.getView(1, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.sel_img).getVisibility());
		row.performClick();
		// The row's index tag is an Integer, so it equals the boxed 1.
		assertEquals(1, tapped[0].getTag(xtom.frame.R.id.index));
	}

	@Test
	public void showAdapter() {
		ViewPager pager = new ViewPager(host);
		// Setting the pager as content attaches it to the activity's window before it is measured.
		host.setContentView(pager);
		pager.setAdapter(new ShowAdapter(host, new String[] { "guide1.png", "guide2.png", "guide3.png" }));
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		assertEquals(3, pager.getAdapter().getCount());
		// ViewPager keeps one page on each side of the current one, so on page 0 only pages 0 and
		// 1 exist.
		assertEquals(2, pager.getChildCount()); // the page shown and the next
		// Each page is a plain ImageView.
		assertEquals(ImageView.class, pager.getChildAt(0).getClass());
		pager.setCurrentItem(2, false);
		// On the last page, pages 1 and 2 are kept, again two children.
		assertEquals(2, pager.getChildCount());
	}
}
