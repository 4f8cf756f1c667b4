/*
 * Binds a list of Customer objects to rows showing the name, the mobile number and one button. The
 * button's label depends on the person's state and on single or multi mode. Its tag carries the
 * row's Customer, so the one click listener shared by all rows can tell which person was tapped.
 */
package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.lanvavo.dingnews.R;

import java.util.ArrayList;

/**
 * The people to add as customers (phone contacts or app friends): name, mobile and an add button
 * whose tag is the Customer; in multi mode the button tells whether the person is picked.
 */
public class PhoneOrFriendsAdapter extends RecyclerView.Adapter<PhoneOrFriendsAdapter.Holder> {
	private final Context context;
	/**
	 * Held by reference, not copied: changes the caller makes to the list show up once the adapter
	 * is notified.
	 */
	private ArrayList<Customer> userList = new ArrayList<Customer>();
	private View.OnClickListener addButtonClickListener;
	private boolean canchooseMulti;

	public PhoneOrFriendsAdapter(Context context, int type) {
		this.context = context;
	}

	public void setAddButtonClickListener(View.OnClickListener listener) {
		addButtonClickListener = listener;
	}

	public void setCanchooseMulti(boolean canchooseMulti) {
		// A new mode only shows on rows that are bound again.
		this.canchooseMulti = canchooseMulti;
	}

	public void setUserList(ArrayList<Customer> userList) {
		// A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
		this.userList = userList == null ? new ArrayList<Customer>() : userList;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.phone_or_friends_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		Customer customer = userList.get(position);
		holder.name.setText(customer.getPhone_nickname());
		holder.mobile.setText(customer.getPhone_mobile());
		// The checks run in order: an existing customer always gets the already-customer label;
		// otherwise single mode shows add, and multi mode shows selected or select from isSelect.
		holder.add.setText(customer.isCustomer() ? "已是客户" : !canchooseMulti ? "添加" : customer.isSelect() ? "已选" : "选择");
		holder.add.setTag(customer);
		// Set again on every bind because holders are reused; a null listener leaves the button
		// with no click handler.
		holder.add.setOnClickListener(addButtonClickListener);
	}

	@Override
	public int getItemCount() {
		return userList.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name, mobile;
		final Button add;

		Holder(View view) {
			super(view);
			// The three views are looked up once per inflated row, not on each bind.
			name = (TextView) view.findViewById(R.id.customer_name);
			mobile = (TextView) view.findViewById(R.id.customer_mobile);
			add = (Button) view.findViewById(R.id.customer_add);
		}
	}
}
