/*
 * Checks adding app friends as customers in multi-select mode. A row that is already a customer
 * keeps its label and refuses the tap with a toast. Picking another row puts its avatar in the
 * picked strip and raises the count on the confirm button, and confirming shows a dialog. A second
 * screen built from the same intent then shows the added friend as already a customer, so the add
 * lasts beyond the first activity.
 */
package org.lanvavo.dingwork.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job R1: app friends as customers, several at once, the picked ones shown by their avatars; one that is already a customer is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneToCustomerActivityTest extends SignInSupport {
	/**
	 * Creates and binds a holder for a data row by hand instead of laying out the list, so the
	 * button exists even for rows off screen. Data row n is adapter position n + 1.
	 */
	private static Button addButton(RecyclerView list, int row) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row + 1));
		adapter.bindViewHolder(holder, row + 1); // row 0 of the list is its refresh header
		return (Button) holder.itemView.findViewById(R.id.customer_add);
	}

	@Test
	public void addFriendsAsCustomers() throws Exception {
		signIn("13800000001");
		// The same intent is reused later, so both screens ask for person-category app friends
		// with multi select on.
		Intent intent = new Intent(app(), AddPhoneToCustomerActivity.class).putExtra("type", AddPhoneToCustomerActivity.TYPE_DINGWORK)
				.putExtra("category", "person").putExtra("multi", true);
		final AddPhoneToCustomerActivity a = Robolectric.buildActivity(AddPhoneToCustomerActivity.class, intent).setup().get();
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.content_list);
		// The list stays hidden until it has loaded, so its becoming visible is the signal that
		// rows can be bound.
		waitFor(() -> list.getVisibility() == android.view.View.VISIBLE);

		Button lisi = addButton(list, 0);
		assertEquals("已是客户", lisi.getText().toString());
		lisi.performClick();
		assertEquals("不可重复添加哦~", ShadowToast.getTextOfLatestToast());

		// Data row 1 is picked. The avatar strip's position 0 must then hold that friend, and the
		// confirm label counts one pick, as 确定(1).
		addButton(list, 1).performClick();
		RecyclerView picked = (RecyclerView) a.findViewById(R.id.id_recyclerview); // the picked ones' avatars (DingAvatarView)
		RecyclerView.ViewHolder avatar = picked.getAdapter().createViewHolder(picked, picked.getAdapter().getItemViewType(0));
		picked.getAdapter().bindViewHolder(avatar, 0);
		assertEquals("王五", ((TextView) avatar.itemView.findViewById(R.id.avatar_name)).getText().toString());
		Button confirm = (Button) a.findViewById(R.id.confirm_btn);
		assertEquals("确定(1)", confirm.getText().toString());
		confirm.performClick();
		// The dialog appears asynchronously after confirming, so the test polls for it before
		// checking that it is showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		final AddPhoneToCustomerActivity again = Robolectric.buildActivity(AddPhoneToCustomerActivity.class, intent).setup().get();
		final RecyclerView list2 = (RecyclerView) again.findViewById(R.id.content_list);
		waitFor(() -> list2.getVisibility() == android.view.View.VISIBLE);
		// Data row 1 was still addable on the first screen. Here it shows the already-customer
		// label.
		assertEquals("已是客户", addButton(list2, 1).getText().toString());
	}
}
