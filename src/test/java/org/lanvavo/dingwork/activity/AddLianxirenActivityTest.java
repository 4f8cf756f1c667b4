/*
 * Grants location, gives the GPS provider a last known fix, signs in and opens the people-near-me
 * screen from the Contacts tab's find-people entry. Once the list holds more than four items, it
 * binds rows by position. Position 2 is the friend 李四, whose tap opens HomePageActivity for user
 * 2. Position 4 is 赵六, whose add button opens VerifyPersionActivity for uid 4, as a single person
 * with origin 2.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** Job C2: the people near me, nearest first, from the phone's fix: open a friend's page, invite someone not added. */
@RunWith(RobolectricTestRunner.class)
public class AddLianxirenActivityTest extends SignInSupport {
	/**
	 * Creates and binds a holder through the adapter itself, so any position can be inspected and
	 * its click listeners set, whether or not the RecyclerView has laid that row out.
	 */
	private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(row, position);
		return row;
	}

	@Test
	public void listsNearbyPeopleToOpenOrInvite() throws Exception {
		signIn("13800000001");
		// location allowed, and the phone's fix: the first open waits for it
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(120.1551);
		fix.setLatitude(30.2741);
		ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		// The fix goes on the GPS provider, the same one the Location above was made for, and is
		// in place before home() opens anything.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		FirstPageActivity home = home();
		tab(home, R.id.tab_contacts, ContactsFragment.class).getView().findViewById(R.id.contacts_find_people).performClick();
		// The contacts entry only queues the start; the screen is built from that queued intent,
		// so it gets the extras the entry set.
		AddLianxirenActivity screen = Robolectric.buildActivity(AddLianxirenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final RecyclerView list = (RecyclerView) screen.findViewById(xtom.frame.R.id.listview);
		// More than four items means the header, the shortcuts row and all three people are
		// present.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4);
		// the list's refresh header, the shortcuts row, then 李四, 王五, 赵六 (nearest first)
		RecyclerView.ViewHolder friend = row(list, 2);
		assertEquals("李四", ((TextView) friend.itemView.findViewById(R.id.list_member_name)).getText().toString());
		// The second line of a nearby row shows the distance: 807 m for 李四 from the fix above.
		assertEquals("807 m", ((TextView) friend.itemView.findViewById(xtom.frame.R.id.list_member_id)).getText().toString());
		friend.itemView.findViewById(R.id.userinfolay).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("useridstr"));

		// Position 4 is 赵六, who is not yet added, so the row has an add button that leads to the
		// invite screen.
		row(list, 4).itemView.findViewById(R.id.addbtn).performClick();
		Intent invite = shadowOf(screen).getNextStartedActivity();
		assertEquals(VerifyPersionActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("4", invite.getStringExtra("uid"));
		// getBooleanExtra defaults to true and getIntExtra to 0 here, so these checks pass only if
		// the screen set bgroup to false and origin to 2.
		assertFalse(invite.getBooleanExtra("bgroup", true));
		assertEquals(2, invite.getIntExtra("origin", 0));
	}
}
