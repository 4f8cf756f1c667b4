/*
 * Opens the profile editor for the signed-in user and runs the avatar flow by feeding activity
 * results back by hand. It returns the picker's result, expects a crop intent, then writes a file
 * to the crop's output path. Saving with a blank nickname must only raise a toast. Saving with a
 * name must finish the screen with a changed flag and update the stored user's nickname and
 * avatar.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.brirobex.photopicker.activity.PictureSelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job M2: my info: a new avatar (picker, crop, upload) saved with the profile; an empty nickname is refused. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest extends GroupBSupport {
	@Test
	public void changesAvatarAndSaves() throws Exception {
		signIn();
		final MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, new Intent().putExtra("formset", true))
				.setup().get();
		TextView name = (TextView) info.findViewById(xtom.frame.R.id.nickname);
		assertEquals("张三", name.getText().toString());

		info.findViewById(R.id.headlay).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(PictureSelActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is asked for at most one image.
		assertEquals(1, pick.getIntExtra("maxselnum", 0));
		File photo = new File(info.getCacheDir(), "photo.jpg");
		ArrayList<Uri> picked = new ArrayList<Uri>();
		picked.add(Uri.fromFile(photo));
		// photo.jpg is never created; only its Uri has to reach the crop request.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", picked));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(cropped.getPath());
		// Writes five bytes to the path the crop intent asked for, so that the crop result has a
		// file behind it.
		out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		out.close();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

		name.setText("");
		info.findViewById(R.id.okbtn).performClick();
		assertEquals(info.getString(R.string.nonickname), ShadowToast.getTextOfLatestToast());
		name.setText("张三丰");
		info.findViewById(R.id.okbtn).performClick();
		waitFor(() -> info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertTrue(shadowOf(info).getResultIntent().getBooleanExtra("changed", false));
		assertEquals("张三丰", app().getUser_2().getNickname());
		// Only the prefix is checked, since the test does not fix the rest of the stored avatar
		// path.
		assertTrue(app().getUser_2().getAvatar().startsWith("avatar/"));
	}
}
