/*
 * Fills a media provider with three empty picture files, opens PictureSelActivity allowing one
 * pick, and checks the grid, the folder list, the folder filter and the returned result. The
 * provider is registered under "media", MediaStore's authority, so the picker's queries are
 * answered from paths.
 */
package com.brirobex.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M2's picker: the device's pictures by folder; with one to pick, a tap returns it. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelActivityTest {
	/** The device's picture store, holding three pictures in two folders. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, so the instance Robolectric creates sees what the test added. Because it is
		 * shared by every test in the process, the test clears it before seeding.
		 */
		static final ArrayList<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Ignores the uri, selection, arguments and order. Each row carries a single value,
			// the path, in the first requested column.
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/**
	 * Creates an empty file at cacheDir/folder/name, making the folder first, and returns its
	 * path. The parent folder's name is what the folder list is expected to show.
	 */
	private static String picture(String folder, String name) throws Exception {
		File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), folder), name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file.getPath();
	}

	@Test
	public void listsByFolderAndReturnsThePick() throws Exception {
		Pictures.paths.clear();
		Pictures.paths.add(picture("Camera", "a.jpg"));
		Pictures.paths.add(picture("Camera", "b.jpg"));
		Pictures.paths.add(picture("Screenshots", "c.png"));
		// Registered before the activity is built, so the picker's first query already reaches it.
		Robolectric.buildContentProvider(Pictures.class).create("media");
		PictureSelActivity picker = Robolectric.buildActivity(PictureSelActivity.class,
				new android.content.Intent().putExtra("maxselnum", 1)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		ListView folders = (ListView) picker.findViewById(R.id.folder_list);
		assertEquals(3, folders.getAdapter().getCount()); // all pictures, Camera, Screenshots

		// Position 2 is Screenshots, which holds only c.png, so the grid drops from three items to
		// one.
		folders.performItemClick(null, 2, 2);
		assertEquals(1, grid.getAdapter().getCount());
		// With maxselnum 1, tapping the single picture finishes with RESULT_OK at once. The
		// returned Uri's path must equal paths.get(2), the c.png file.
		grid.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<Uri> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("android.intent.extra.RETURN_RESULT");
		assertEquals(Pictures.paths.get(2), picked.get(0).getPath());
	}
}
