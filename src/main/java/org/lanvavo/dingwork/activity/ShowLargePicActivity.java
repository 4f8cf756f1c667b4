package org.lanvavo.dingwork.activity;

/** The large picture screen (imagelist, position extras): its title, the extras it is given, and back. */
public class ShowLargePicActivity extends SimpleScreenActivity {
	public ShowLargePicActivity() {
		super("查看大图");
	}
}
