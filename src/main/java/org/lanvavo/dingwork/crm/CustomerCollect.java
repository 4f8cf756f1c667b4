/*
 * Loads candidate customers from the server, filters them locally and posts the picked ones back.
 * getListData sends request 901 (get_crm_people) with the phone book or with an empty list. On
 * success, callBackForServerSucess replaces `all` and hands it to the subclass through
 * doWhenDataCompelet. startSearchContent filters `all` into `found`, so a search finds nothing
 * until a 901 response has arrived. doWhenAddBtnClick sends request 902 (add_customers), which is
 * the only request that shows a progress dialog, and its success calls addCustomerSuccess.
 */
package org.lanvavo.dingwork.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Collects people to add as CRM customers: the phone book (type 0) or the app friends (type 1),
 * each marked when already my customer (get_crm_people), searched locally, and adds the picked
 * ones (add_customers). Subclasses show the lists.
 */
public abstract class CustomerCollect extends BaseActivity {
	/** The kind of customer ("company" or "person"). */
	protected String category;
	/**
	 * The last get_crm_people result, replaced as a whole on each 901 success; the search reads
	 * only this list.
	 */
	private final ArrayList<Customer> all = new ArrayList<Customer>();
	/**
	 * The one list instance reused by every search: it is cleared and refilled each time, so a
	 * subclass holding it sees its contents change.
	 */
	private final ArrayList<Customer> found = new ArrayList<Customer>();

	/** The whole list is there; last: no more pages. */
	public abstract void doWhenDataCompelet(ArrayList<Customer> userList, boolean last);

	public abstract void doWhenSearchCompelete(ArrayList<Customer> userList);

	protected abstract void addCustomerSuccess();

	public void getListData(int type, Group group) {
		// Only TYPE_PHONE reads the device phone book; any other type sends an empty array "[]"
		// with source "friends".
		JSONArray phones = type == AddPhoneToCustomerActivity.TYPE_PHONE ? BaseUtil.readPhoneBook(this) : new JSONArray();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("source", type == AddPhoneToCustomerActivity.TYPE_PHONE ? "phone" : "friends");
		params.put("phones", phones.toString());
		send(901, "get_crm_people", params);
	}

	public void startSearchContent(String text) {
		// Empty text returns without a callback, so the results of the previous search stay as
		// they were.
		if (text.length() == 0) {
			return;
		}
		found.clear();
		for (Customer customer : all) {
			// Case-sensitive substring match on either field; for example, "138" matches the
			// mobile "13800001111".
			if (customer.getPhone_nickname().contains(text) || customer.getPhone_mobile().contains(text)) {
				found.add(customer);
			}
		}
		doWhenSearchCompelete(found);
	}

	/** All results are shown at once, so there is never a next page. */
	public void loadMoreData() {
		doWhenSearchCompelete(found);
	}

	public void doWhenAddBtnClick(List<Customer> customers, Group group) {
		JSONArray array = new JSONArray();
		try {
			for (Customer customer : customers) {
				// Each picked customer becomes {"name": nickname, "mobile": mobile}; an empty list
				// sends "[]".
				array.put(new JSONObject().put("name", customer.getPhone_nickname()).put("mobile", customer.getPhone_mobile()));
			}
		} catch (JSONException e) {
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("customers", array.toString());
		// A null category or group is sent as an empty string instead of being left out.
		params.put("category", category == null ? "" : category);
		params.put("workgroup_id", group == null ? "" : group.getGroup_id());
		send(902, "add_customers", params);
	}

	private void send(int id, String action, HashMap<String, String> params) {
		// Both actions go to system_service.php with the action as a query parameter, and every
		// response, the add_customers one included, is parsed as an MResult of Customer.
		getDataFromServer(new b(id, addSysWebService("system_service.php?action=" + action), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<Customer>(json) {
					@Override
					public Customer parse(JSONObject json) {
						return new Customer(json);
					}
				};
			}
		});
	}

	/** Tells of the success; OK closes the screen. */
	public void success_dialog(String msg) {
		// It is not cancelable, so only the button closes it, and that button ends the activity.
		new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	@Override
	protected void callBeforeDataBack(b request) {
		// 902 is the id that send gives add_customers, so loading the list shows no progress
		// dialog.
		if (request.getId() == 902) {
			showProgressDialog("请稍候");
		}
	}

	@Override
	protected void callAfterDataBack(b request) {
		// Runs after every request, so the dialog opened for 902 is always closed; for 901 the
		// call has no dialog to close.
		cancelProgressDialog();
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// Any id other than 901 is treated as the add result.
		if (request.getId() == 901) {
			all.clear();
			// This cast holds because send parses every response as an MResult of Customer; last
			// is always true because the whole list arrives at once.
			all.addAll(((MResult<Customer>) result).getObjects());
			doWhenDataCompelet(all, true);
		} else {
			addCustomerSuccess();
		}
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mContext, result.getMsg());
	}
}
