/*
 * Shows the school's H5 index page in a WebView with JavaScript on, and that WebView is the
 * fragment's whole view.
 */
package org.lanvavo.dingwork.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.lanvavo.dingwork.util.H5UrlFactory;

/** The info tab's "学院" channel: the school's H5 home page. */
public class SchoolInfoFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the links the page follows inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(xtom.frame.c.c.a(getActivity(), H5UrlFactory.getH5SchoolFullHttpUrl("index.html")));
		return webView;
	}
}
