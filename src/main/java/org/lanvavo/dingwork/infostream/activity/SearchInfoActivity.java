package org.lanvavo.dingwork.infostream.activity;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Searching the info stream (extras search_url, max_searchlength), from the article page. */
public class SearchInfoActivity extends SimpleScreenActivity {
	public SearchInfoActivity() {
		super("搜索");
	}
}
