/* Stand-in for the renamed base framework (xtom.frame): the activity every framework screen is,
 * kept on the activity stack a_2 while it lives. */
package xtom.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class XtomActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.add(this);
	}

	@Override
	protected void onDestroy() {
		a_2.remove(this);
		super.onDestroy();
	}
}
