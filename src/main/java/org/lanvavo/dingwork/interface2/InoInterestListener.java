package org.lanvavo.dingwork.interface2;

import java.util.List;

import org.lanvavo.dingwork.infostream.adapter.NewsAdapter;

/** Told when a news item is dropped as not interesting: the reasons and its id. */
public interface InoInterestListener {
	void onNoInterest(List<NewsAdapter.Tag> tags, String itemid);
}
