/*
 * Makes three 2 KB files in a temporary folder and opens the file chooser on it twice. In
 * single-choice mode the list shows each name with a type icon, and one tap returns that path. In
 * the default many-choice mode, rows of a recycler view are ticked and the title button returns
 * the ticked paths in list order.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Job W16: the file chooser lists a folder's files with type icon and size; one is tapped, or several ticked. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void picksOneOrMany() throws Exception {
		// The three extensions differ so each row can get its own type icon; 2048 bytes gives each
		// file a non-zero size.
		for (String name : new String[] { "a.jpg", "b.pdf", "c.mp3" }) {
			FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name));
			out.write(new byte[2048]);
			out.close();
		}
		String dir = folder.getRoot().getPath();

		Activity one = Robolectric.buildActivity(FileManagerActivity.class,
				new Intent().putExtra("dir", dir).putExtra("single_choose", true)).setup().get();
		ListView list = (ListView) one.findViewById(R.id.file_list);
		// Row 1 is b.pdf, built straight from the adapter, so the ListView needs no layout pass.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("b.pdf", ((TextView) row.findViewById(R.id.file_name_tx)).getText().toString());
		// A pdf must get the document icon, checked by the drawable's resource id.
		assertEquals(R.drawable.rc_file_icon_doc, shadowOf(((android.widget.ImageView) row.findViewById(R.id.file_type_img)).getDrawable()).getCreatedFromResId());
		row.performClick();
		// Even in single-choice mode the result is a list of full paths under "files", here one
		// entry.
		assertEquals(Arrays.asList(dir + "/b.pdf"), shadowOf(one).getResultIntent().getStringArrayListExtra("files"));

		Activity many = Robolectric.buildActivity(FileManagerActivity.class, new Intent().putExtra("dir", dir)).setup().get();
		RecyclerView recycler = (RecyclerView) many.findViewById(R.id.file_recycler);
		// A RecyclerView creates its children only after measure and layout, so a fixed 1080 by
		// 2000 pass runs before getChildAt can return rows.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1080, 2000);
		recycler.getChildAt(0).findViewById(R.id.work_lay).performClick();
		recycler.getChildAt(2).findViewById(R.id.work_lay).performClick();
		many.findViewById(xtom.frame.R.id.button_title_right).performClick();
		// Ticking rows 0 and 2 returns their paths in list order and skips the unticked b.pdf.
		assertEquals(Arrays.asList(dir + "/a.jpg", dir + "/c.mp3"), shadowOf(many).getResultIntent().getStringArrayListExtra("files"));
	}
}
