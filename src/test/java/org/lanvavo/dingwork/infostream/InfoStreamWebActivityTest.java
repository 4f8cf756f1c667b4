/*
 * Exercises the article and video web pages by calling their JavaScript bridge directly and
 * checking the native views and callbacks that follow. js takes the WebView, gets the object
 * registered as _dsbridge, invokes its call method by reflection, and then drains the main looper.
 * The article test goes through the header, sharing into a group chat through the picker, the
 * comment box, and the per-day reading time saved on pause. The video test checks that the page
 * hides its title bar and loads its address.
 */
package org.lanvavo.dingwork.infostream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirobex.share.activity.DdShareRecentActivity;
import com.brirobex.share.activity.DdShareSelActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.infostream.activity.InfoStreamVideoActivity;
import org.lanvavo.dingwork.infostream.activity.InfoStreamWebActivity;
import org.lanvavo.dingwork.rongIM.widget.provider.ShareMessageContent;
import org.lanvavo.dingwork.util.CountInfoUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import xtom.frame.d.m;

/** Job I2: the article page's header, sharing into a team chat, the comment box and the reading time. */
@RunWith(RobolectricTestRunner.class)
public class InfoStreamWebActivityTest extends SignInSupport {
	/** The page calls the app (dsBridge.call) with arg {"data":…[,"_dscbstub":callback]}. */
	static WebView js(Activity page, String method, String arg) throws Exception {
		// The WebView is taken as child 0 of web_container, so the page must have added it there
		// during setup.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
		Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
		// call is looked up by reflection and made accessible. Idling the looper afterwards runs
		// any work the call posted before js returns.
		Method call = bridge.getClass().getMethod("call", String.class, String.class);
		call.setAccessible(true);
		call.invoke(bridge, method, arg);
		ShadowLooper.idleMainLooper();
		return web;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void articlePageFollowsSharesCommentsAndCountsReadingTime() throws Exception {
		signIn("13800000001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), InfoStreamWebActivity.class).putExtra("weburl",
				InfoStreamWebActivity.getUrlFormId("9001")).putExtra("channelId", "tech");
		ActivityController<InfoStreamWebActivity> controller = Robolectric.buildActivity(InfoStreamWebActivity.class, start).setup();
		InfoStreamWebActivity page = controller.get();

		// fansnumber 25999 is shown as 2万粉丝, so the count is cut down to whole ten-thousands
		// rather than rounded up to 3. attention 1 turns the button into the followed label.
		js(page, "h5ShowAttentionButton", "{\"data\":{\"avatar\":\"\",\"name\":\"科技日报\",\"fansnumber\":25999,\"show\":1,\"attention\":1}}");
		assertEquals("科技日报", text(page, R.id.sourcename));
		assertEquals("2万粉丝", text(page, R.id.sourcefans));
		assertEquals("已关注", text(page, R.id.carebtn));

		// share into the app's chats: with no recent chat, the picker of my teams and their people
		WebView web = js(page, "h5ShowShareView", "{\"data\":{\"title\":\"新一代办公协作工具发布\",\"url\":\"http://a/9001\"},\"_dscbstub\":\"cb1\"}");
		// _dscbstub cb1 names the page callback to answer later. With no recent chat, the
		// other-share entry starts the selection screen for a result.
		InfoStreamTest.popup().findViewById(R.id.share_popup_other).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(DdShareSelActivity.class.getName(), pick.getComponent().getClassName());
		DdShareSelActivity sel = Robolectric.buildActivity(DdShareSelActivity.class, pick).setup().get();
		final ListView targets = (ListView) sel.findViewById(R.id.dd_share_list);
		// Four targets are listed with the team first. Picking it and confirming the dialog sets
		// RESULT_OK on the picker.
		waitFor(() -> targets.getCount() == 4);
		assertEquals("[团队] 产品研发部", targets.getItemAtPosition(0));
		shadowOf(targets).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		final Message[] sent = new Message[1];
		// Reads back the newest message of group 101. sent[0] is used right after the call, so the
		// test relies on the callback having run before the call returns.
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "101", 1,
				new RongIMClient.ResultCallback<List<Message>>() {
					public void onSuccess(List<Message> messages) {
						sent[0] = messages.get(0);
					}

					public void onError(RongIMClient.ErrorCode e) {
					}
				});
		ShareMessageContent content = (ShareMessageContent) sent[0].getContent();
		assertEquals("新一代办公协作工具发布", content.getTitle());
		// The share info carries category 1 and the article id. Both sides are compared as text,
		// so key order and formatting must match.
		assertEquals(new JSONObject("{\"infocategory\":1,\"infoid\":\"9001\"}").toString(), content.getDdsendinfo());
		// The page's cb1 callback is answered through evaluated JavaScript.
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("try{cb1("));
		// the next share starts from the recent chats
		InfoStreamTest.popup().findViewById(R.id.share_popup_other).performClick();
		assertEquals(DdShareRecentActivity.class.getName(),
				shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// the comment box the page asks for, sent back to it
		js(page, "h5GetInputMessage", "{\"data\":{\"replyName\":\"回复李四\"},\"_dscbstub\":\"cb2\"}");
		// A real sleep and then 300 ms of looper time let the delayed showing of the input bar run
		// before its visibility is checked.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		EditText input = (EditText) page.findViewById(R.id.et_sendmessage);
		// The input's grandparent is the bar that must become visible, and the reply name becomes
		// the input's hint. Sending passes the typed text back to the page through evaluated
		// JavaScript.
		assertEquals(View.VISIBLE, ((View) input.getParent().getParent()).getVisibility());
		assertEquals("回复李四", input.getHint().toString());
		input.setText("写得好");
		page.findViewById(R.id.btn_send).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("写得好"));

		// reading time of the channel, kept per day
		Thread.sleep(150);
		// Pausing after at least 150 ms records the reading time. The saved JSON is keyed by
		// today's date string and then by channel id, and it must hold at least 100 for tech.
		controller.pause();
		JSONObject today = new JSONObject(m.a(page, "infoTimeJsonStr")).getJSONObject(CountInfoUtil.getTodayStr());
		assertTrue(today.getLong("tech") >= 100);
	}

	@Test
	public void videoPageFillsTheScreenFromTheTop() throws Exception {
		signIn("13800000001");
		InfoStreamVideoActivity page = Robolectric.buildActivity(InfoStreamVideoActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), InfoStreamVideoActivity.class).putExtra("weburl",
				InfoStreamVideoActivity.getUrlFormId("9002"))).setup().get();
		// The title bar's parent is gone, so the video fills the screen from the top. The
		// WebView's last loaded address is the one built from the item id.
		assertEquals(View.GONE, ((View) page.findViewById(R.id.text_title).getParent()).getVisibility());
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
		assertEquals(InfoStreamVideoActivity.getUrlFormId("9002"), shadowOf(web).getLastLoadedUrl());
	}
}
