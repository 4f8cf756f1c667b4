package org.lanvavo.dingwork;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The base of list screens with a search box that can take the title's place and a function button
 * beside it. Their layout holds xf.id.listview (the list), exittxt and function_btn.
 */
public abstract class BaseCompatUIContorlActivity extends BaseCompatActivity {
	protected XRecyclerView mRecyclerView;
	protected EditText exittxt;
	protected ImageButton functionBtn;

	@Override
	protected void findView() {
		mRecyclerView = (XRecyclerView) findViewById(xtom.frame.R.id.listview);
		exittxt = (EditText) findViewById(org.lanvavo.dingnews.R.id.exittxt);
		functionBtn = (ImageButton) findViewById(org.lanvavo.dingnews.R.id.function_btn);
	}

	/** Puts the search box in the title's place. */
	public void hideTopTextShowEdit() {
		View title = findViewById(xtom.frame.R.id.text_title);
		(title != null ? title : findViewById(xtom.frame.R.id.title)).setVisibility(View.GONE);
		exittxt.setVisibility(View.VISIBLE);
	}

	/** This screen closes without its exit animation. */
	public void turnNoAnimation() {
		setoutanimation(2);
	}
}
