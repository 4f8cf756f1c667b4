/*
 * Seeds the content resolver's phone-number cursor with two contacts whose numbers carry spaces
 * and dashes, then signs in with a position set. It walks home, the contacts tab, the find-people
 * screen and its phone-book row to open the phone book. It checks the ordering and the app-user
 * badge in the main list and that tapping an app user opens their home page by user id. It also
 * checks that a search hit for a non-user launches an SMS intent.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.entity.Position;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

/** Job C12: the phone book (MyContactListAdapter3, search on MyContactListAdapter4): an app user opens their page, another contact the SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class MyContactsActivityTest extends SignInSupport {
	@Test
	public void phoneBookMarksAppUsers() throws Exception {
		RoboCursor phoneBook = new RoboCursor();
		phoneBook.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		phoneBook.setResults(new Object[][] { { "王五", "138 0000 0003" }, { "钱七", "139-0000-0007" } });
		// The cursor is registered before sign-in and before any screen is built, so the phone
		// book's query on Phone.CONTENT_URI reads these two rows.
		shadowOf(app().getContentResolver()).setCursor(Phone.CONTENT_URI, phoneBook);
		signIn("13800000001");
		app().setPosition(new Position("120.1551", "30.2741", "杭州"));
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.tab_contacts).performClick();
		home.findViewById(R.id.contacts_find_people).performClick();
		AddLianxirenActivity add = Robolectric.buildActivity(AddLianxirenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final RecyclerView people = (RecyclerView) add.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 1);
		// The row at position 1 is created and bound straight from the adapter, not taken from the
		// RecyclerView's children, so the click does not depend on layout having run.
		RecyclerView.ViewHolder header = people.getAdapter().createViewHolder(people, people.getAdapter().getItemViewType(1));
		people.getAdapter().bindViewHolder(header, 1);
		header.itemView.findViewById(R.id.list_contact_lay).performClick();
		MyContactsActivity book = Robolectric.buildActivity(MyContactsActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) book.findViewById(xtom.frame.R.id.listview);
		// The count reaching 2 marks the load as done, since both seeded contacts must be listed
		// before rows are read.
		waitFor(() -> list.getAdapter().getCount() == 2);

		// by pinyin: 钱七 (Q), not an app user, then 王五 (W), who is
		View qian = list.getAdapter().getView(0, null, list), wang = list.getAdapter().getView(1, null, list);
		assertEquals("钱七", ((TextView) qian.findViewById(R.id.list_member_name)).getText().toString());
		assertEquals(View.GONE, qian.findViewById(R.id.ddicon).getVisibility());
		assertEquals(View.VISIBLE, wang.findViewById(R.id.ddicon).getVisibility());
		wang.findViewById(R.id.infolay).performClick();
		Intent page = shadowOf(book).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		// The contact saved as 138 0000 0003 resolves to app user id "3", passed as a string
		// extra.
		assertEquals("3", page.getStringExtra("useridstr"));

		((EditText) book.findViewById(R.id.search_input)).setText("钱");
		ListView found = (ListView) book.findViewById(R.id.search_list);
		assertEquals(1, found.getAdapter().getCount());
		found.getAdapter().getView(0, null, found).findViewById(R.id.infolay).performClick();
		Intent sms = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// 139-0000-0007 becomes 13900000007: the dashes are dropped before the number goes into
		// the smsto URI.
		assertEquals("smsto:13900000007", sms.getDataString());
	}
}
