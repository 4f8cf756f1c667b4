package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;

/**
 * A screen that is only opened: its title, what it was given (the extras that have a text) and back. Screens of
 * that kind extend it with their title.
 */
public abstract class SimpleScreenActivity extends BaseActivity {
	private final String title;
	private TextView extrasView;

	protected SimpleScreenActivity(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_simple_screen);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		extrasView = (TextView) findViewById(R.id.simple_screen_extras);
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		setTitleBar(title);
		StringBuilder extras = new StringBuilder();
		Bundle bundle = mIntent.getExtras();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				// a value with no text of its own (Object's class@hash) is left out
				if (value == null || !String.valueOf(value).equals(value.getClass().getName() + "@" + Integer.toHexString(value.hashCode()))) {
					extras.append(key).append(": ").append(value).append('\n');
				}
			}
		}
		extrasView.setText(extras);
	}

	/** Adds a button under the extras that leads on from this screen. */
	protected void addEntry(int text, View.OnClickListener click) {
		Button entry = new Button(this);
		entry.setText(text);
		entry.setOnClickListener(click);
		((ViewGroup) extrasView.getParent()).addView(entry);
	}

	/** Shows the title bar's right button with text, leading on from this screen. */
	protected Button setRightEntry(CharSequence text, View.OnClickListener click) {
		Button right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		right.setVisibility(View.VISIBLE);
		right.setText(text);
		right.setOnClickListener(click);
		return right;
	}
}
