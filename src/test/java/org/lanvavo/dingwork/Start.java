/*
 * Starts the server, builds LoginActivity as a visible activity, and prints its class and the text
 * of each shown TextView. It then draws the decor view into an ARGB bitmap and writes that bitmap
 * as a PNG. NATIVE graphics mode makes the drawing produce real pixels. The server is stopped in
 * finally, so a failure while drawing or writing still stops it.
 */
package org.lanvavo.dingwork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingwork.activity.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StubServer;

/**
 * The start, under Robolectric as the host: the server stand-in and the launcher. Prints what the
 * first screen shows and saves a picture of it as target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer.start(0);
		try {
			// visible() attaches and lays out the window, so the decor view gets the non-zero
			// width and height that createBitmap needs.
			Activity first = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
			View root = first.getWindow().getDecorView();
			System.out.println("First screen: " + first.getClass().getSimpleName());
			print(root);
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: target/start.png");
		} finally {
			StubServer.stop();
		}
	}

	private static void print(View view) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, and a missing hint becomes the string "null". The
			// next check drops that string, as it would a view whose text is literally "null".
			String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
			if (!"null".equals(shown)) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
