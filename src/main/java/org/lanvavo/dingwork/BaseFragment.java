/*
 * Holds the layout id given to setContentView until onCreate, which inflates it once as rootView
 * and then runs findView and setListener; onCreateView hands back that same view each time.
 * Network replies come through a Netter and are passed to the overridable callbacks, while the
 * helpers read the user, token and settings from the application object.
 */
package org.lanvavo.dingwork;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lanvavo.dingwork.entity.SysInitInfo;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.c.b;
import xtom.frame.d.l;

/**
 * The base of the app's fragments. A subclass sets its layout before super.onCreate, which inflates
 * it as rootView, then finds the views and sets the listeners. Requests work as in BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected Context mappContext;
	private int layoutResID;
	private ProgressDialog progressDialog;
	/**
	 * Built with DingdingApplication.getmAppContext() rather than the activity; noNetWork is left
	 * empty, so a fragment shows no no-network message.
	 */
	private final Netter netter = new Netter(DingdingApplication.getmAppContext()) {
		void before(b request) { callBeforeDataBack(request); }
		void data(b request, String reply) { callBackForServerData(request, reply); }
		void success(b request, BaseResult result) { callBackForServerSucess(request, result); }
		void failed(b request, BaseResult result) { callBackForServerFailed(request, result); }
		void after(b request) { callAfterDataBack(request); }
		void getDataFailed(int failedType, int requestId) { callBackForGetDataFailed(failedType, requestId); }
		void noNetWork() { }
	};

	public void setContentView(int layoutResID) {
		// Only stores the id, so it must be called before super.onCreate, which inflates it.
		this.layoutResID = layoutResID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mappContext = getActivity().getApplicationContext();
		// Inflated without a parent; onCreateView returns it so it can be attached.
		rootView = LayoutInflater.from(getActivity()).inflate(layoutResID, null, false);
		findView();
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so when the fragment's view is asked for again, the old
		// parent lets go of rootView before it is returned.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	protected abstract void findView();

	protected abstract void setListener();

	public void getDataFromServer(b request) {
		netter.send(request);
	}

	protected void callBeforeDataBack(b request) {
	}

	public void callBackForServerData(b request, String reply) {
	}

	public void callBackForServerSucess(b request, BaseResult result) {
	}

	public void callBackForServerFailed(b request, BaseResult result) {
	}

	protected void callAfterDataBack(b request) {
	}

	protected void callBackForGetDataFailed(int failedType, int requestId) {
	}

	/**
	 * Relies on the application object being a DingdingApplication.
	 */
	private DingdingApplication app() {
		return (DingdingApplication) mappContext;
	}

	public String addSysWebService(String path) {
		return app().webService("sys_web_service", path);
	}

	public boolean isNull(String s) {
		// Example: null, "  " and the text "null" all count as empty; "NULL" does not.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public User getUser() {
		return app().getUser_2();
	}

	public String getToken() {
		// With no signed-in user the token is the empty string.
		return getUser() == null ? "" : getUser().getToken();
	}

	public SysInitInfo getSysInitInfo() {
		return app().getSysInitInfo();
	}

	public String getVersionString() {
		return BaseUtil.getVersionString(mappContext);
	}

	public void showProgressDialog(String msg) {
		// Made once and reused; it is not cancelable, so back does not close it, but
		// cancelProgressDialog does.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** The picture in a circle. */
	public void loadImageround_all(String url, ImageView view, int placeholder) {
		DingdingApplication.displayImage(url, view, placeholder, 1000);
	}

	public void loadRoundImage(String url, int placeholder, ImageView view) {
		DingdingApplication.displayImage(url, view, placeholder, 8);
	}

	public void log_i(String msg) {
		l.b(getClass().getSimpleName(), msg);
	}

	public void log_w(String msg) {
		l.a(getClass().getSimpleName(), msg);
	}
}
