/*
 * Shows a text message passed in the intent extra "msg" in a selectable text view, under a title
 * taken from the "title" extra, or "选择团队" when that extra is empty or missing. The tip image is
 * hidden and the title-bar back button finishes the screen; no server requests are made, so the
 * server callbacks are empty.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;

import xtom.frame.c.b;

public class TipActivity extends BaseActivity{
	
	private ImageButton button_left;
	private TextView text_title;
	private View tipImg;
	private TextView tipText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the lines below use tipText, which only
		// findView assigns, so the base onCreate must have found the views by then.
		setContentView(R.layout.pop_nochoosetip);
		super.onCreate(savedInstanceState);
		// Lifts the line limit so a long message is shown in full instead of being cut off.
		tipText.setMaxLines(Integer.MAX_VALUE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tipText.getLayoutParams();
		// setMargins takes pixels, so these margins do not scale with screen density.
		lp.setMargins(15, 20, 15, 20);
		lp.gravity = Gravity.LEFT;
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		tipText.setLayoutParams(lp);
		tipText.setGravity(Gravity.LEFT);
		tipText.setTextSize(12);
		tipText.setText(getIntent().getStringExtra("msg"));
		// Selectable text lets the user copy the message.
		tipText.setTextIsSelectable(true);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected boolean onKeyBack() {
		return false;
	}
	@Override
	protected boolean onKeyMenu() {
		return false;
	}
	
	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
	}
	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
	}
	@Override
	protected void findView() {
		button_left = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		text_title = (TextView) findViewById(xtom.frame.R.id.text_title);
		tipImg = findViewById(R.id.tipimg);
		tipText = (TextView) findViewById(R.id.tiptext);
	}
	@Override
	protected void getExras() {
	}
	@Override
	protected void setListener() {
		String title = mIntent.getStringExtra("title");
		text_title.setText(isNull(title) ? "选择团队" : title);
		button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tipImg.setVisibility(View.GONE);
	}
	@Override
	protected void callBeforeDataBack(b request) {
	}
	@Override
	protected void callAfterDataBack(b request) {
	}
}
