/*
 * Walks the export screen opened from the Me tab. The e-mail field comes prefilled, and the team
 * row appears for the leave-record type but not for tasks. A malformed address is refused with a
 * toast, and this month is chosen on a year/month wheel. The export must then make the test server
 * write a mail file into its outbox whose name ends in the type and month, after which the screen
 * shows its success toast and closes. The recursive pickers helper finds the wheels by walking the
 * dialog's view tree.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.fragment.SettingsFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job M5: export this month's tasks by e-mail (no team row for them); the server mails the spreadsheet; a bad address is refused. */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest extends GroupBSupport {
	/**
	 * Depth-first walk that collects every NumberPicker under v in layout order; in the month
	 * dialog, index 0 is then set as the year wheel and index 1 as the month wheel.
	 */
	private static void pickers(View v, List<NumberPicker> out) {
		if (v instanceof NumberPicker) {
			out.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				pickers(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void mailsThisMonthsTasks() throws Exception {
		signIn();
		FirstPageActivity home = home();
		tab(home, R.id.tab_me, SettingsFragment.class).getView().findViewById(R.id.manage_export).performClick();
		final ExportActivity export = Robolectric.buildActivity(ExportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		EditText email = (EditText) export.findViewById(R.id.editemail);
		assertEquals("zhangsan@example.com", email.getText().toString());

		// the team row: not for tasks; for leaves, my 2 teams kept from the sign-in
		assertEquals(View.GONE, export.findViewById(R.id.grouplay).getVisibility());
		export.findViewById(R.id.typelay).performClick();
		ListView types = (ListView) export.findViewById(R.id.listview);
		// Rows of the type list are clicked on their inner main view. Row 2, leave records, shows
		// the team row, and row 1, tasks, hides it again.
		types.getAdapter().getView(2, null, types).findViewById(R.id.main).performClick(); // 请假记录
		assertEquals(View.VISIBLE, export.findViewById(R.id.grouplay).getVisibility());
		export.findViewById(R.id.grouplay).performClick();
		// For leaves, the team dialog lists the 2 teams kept from sign-in. It is dismissed so that
		// the next latest dialog read is the month wheel.
		assertEquals(2, ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list)).getAdapter().getCount());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		types.getAdapter().getView(1, null, types).findViewById(R.id.main).performClick(); // 任务记录
		assertEquals(View.GONE, export.findViewById(R.id.grouplay).getVisibility());

		// An address with nothing after the @ must give the format toast; the valid address is put
		// back before exporting.
		email.setText("zhangsan@");
		export.findViewById(R.id.exportbtn).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		email.setText("zhangsan@example.com");

		export.findViewById(R.id.monthlay).performClick(); // the month wheel: this month
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		pickers(wheel.getWindow().getDecorView(), wheels);
		Calendar now = Calendar.getInstance();
		wheels.get(0).setValue(now.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0 while the month wheel counts from 1, so March, MONTH 2, is
		// set as 3.
		wheels.get(1).setValue(now.get(Calendar.MONTH) + 1);
		wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the chosen month reaches the screen before export is
		// pressed.
		ShadowLooper.idleMainLooper();
		// The expected file name uses this month as a four-digit year, a dash and a two-digit
		// month.
		String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());

		// Files are counted beforehand so the wait detects a new one even if earlier runs left
		// mails in the folder.
		File outbox = new File("target/server-data/outbox");
		final int before = outbox.exists() ? outbox.list().length : 0;
		export.findViewById(R.id.exportbtn).performClick();
		waitFor(() -> outbox.exists() && outbox.list().length > before);
		boolean mailed = false;
		for (String name : outbox.list()) {
			// Any file ending in export-2- followed by the month counts as the task export, since
			// other files may already be in the folder.
			mailed |= name.endsWith("export-2-" + month + ".eml");
		}
		assertTrue(mailed);
		// The reply may come after the mail is written: "导出成功!" shows for 2 s, then the screen closes.
		waitFor(() -> {
			// Each poll advances the main looper by 2 s, so the toast's delayed close can run once
			// the reply has arrived.
			ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
			return export.isFinishing();
		});
		assertTrue(export.isFinishing());
	}
}
