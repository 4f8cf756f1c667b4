package org.lanvavo.dingwork.crm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A person that may become a CRM customer: from the phone book or the app's friends. isCustomer when
 * already one; select marks a pick in the multi-choice list.
 */
public class Customer {
	private final String phone_nickname;
	private final String phone_mobile;
	private final ArrayList<String> allphone = new ArrayList<String>();
	private final ArrayList<String> email = new ArrayList<String>();
	private String company = "", job = "", address = "", birthday = "", etc = "", avatar_small = "";
	private boolean customer;
	private boolean select;

	public Customer(String phone_nickname, String phone_mobile) {
		this.phone_nickname = phone_nickname;
		this.phone_mobile = phone_mobile;
		allphone.add(phone_mobile);
	}

	/** From a reply object: nickname, mobile, company, job, avatar, is_customer "1", phones[], emails[]. */
	public Customer(JSONObject json) {
		this(json.optString("nickname"), json.optString("mobile"));
		company = json.optString("company");
		job = json.optString("job");
		avatar_small = json.optString("avatar");
		customer = "1".equals(json.optString("is_customer"));
		add(allphone, json.optJSONArray("phones"));
		add(email, json.optJSONArray("emails"));
	}

	private static void add(ArrayList<String> to, JSONArray from) {
		for (int i = 0; from != null && i < from.length(); i++) {
			if (!to.contains(from.optString(i))) {
				to.add(from.optString(i));
			}
		}
	}

	public boolean isCustomer() { return customer; }
	public boolean isSelect() { return select; }
	public void setSelect(boolean select) { this.select = select; }
	public String getPhone_nickname() { return phone_nickname; }
	public String getPhone_mobile() { return phone_mobile; }
	public ArrayList<String> getAllphone() { return allphone; }
	public ArrayList<String> getEmail() { return email; }
	public String getCompany() { return company; }
	public String getJob() { return job; }
	public String getAddress() { return address; }
	public String getBirthday() { return birthday; }
	public String getEtc() { return etc; }
	public String getAvatar_small() { return avatar_small; }
}
