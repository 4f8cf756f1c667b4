/*
 * Sets a user and system-init data directly on the application object, with no sign-in, and builds
 * the QR-code screen twice from intent extras. Type 0 shows the user's own code with a share
 * button in the title bar. Type 1 with a groupinfo extra shows a team's code and a join hint
 * naming that team.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.ServerTestSupport;
import org.lanvavo.dingwork.entity.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job M4: the QR screen for me and for a team. */
@RunWith(RobolectricTestRunner.class)
public class MyErweimaActivityTest {
	@Test
	public void showsMyCodeAndTeamCode() throws Exception {
		ServerTestSupport.app().setUser(new User(new JSONObject("{id:'1',nickname:'张三',usercode:'D10001'}")));
		GroupBSupport.sysInit();
		MyErweimaActivity mine = Robolectric.buildActivity(MyErweimaActivity.class, new Intent().putExtra("type", 0)).setup().get();
		assertEquals("我的二维码", ((TextView) mine.findViewById(xtom.frame.R.id.text_title)).getText().toString());
		assertNotNull(((ImageView) mine.findViewById(R.id.iv_qr_image)).getDrawable());
		// Only checks that the click runs without throwing; nothing about the menu is asserted.
		mine.findViewById(xtom.frame.R.id.button_title_right).performClick(); // the share menu opens

		Intent team = new Intent().putExtra("type", 1).putExtra("groupinfo", GroupBSupport.team101());
		MyErweimaActivity code = Robolectric.buildActivity(MyErweimaActivity.class, team).setup().get();
		assertEquals("扫一扫上面的二维码, 加入产品研发部", ((TextView) code.findViewById(R.id.hinttxt)).getText().toString());
	}
}
