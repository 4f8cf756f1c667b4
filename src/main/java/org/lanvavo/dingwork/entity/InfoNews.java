package org.lanvavo.dingwork.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** A page of the news service, read by Gson: errcode 0 on success, and the items. */
public class InfoNews {
	private int errcode;
	private List<DataBean> data;

	public int getErrcode() {
		return errcode;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A news item; type "article" or "video", createtime in seconds, view the read count. itemtype
	 * picks the row layout.
	 */
	public static class DataBean implements MultiItemEntity {
		private String id;
		private String type;
		private String title;
		private String infoPlatform;
		private String author;
		private long createtime;
		private int view;
		private List<String> pic;
		private List<String> tags;
		private String[] title_tags;
		private int itemtype;

		@Override
		public int getItemType() {
			return itemtype;
		}

		public void setItemtype(int itemtype) {
			this.itemtype = itemtype;
		}

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getInfoPlatform() {
			return infoPlatform;
		}

		public String getAuthor() {
			return author;
		}

		public long getCreatetime() {
			return createtime;
		}

		public int getView() {
			return view;
		}

		public List<String> getPic() {
			return pic;
		}

		public List<String> getTags() {
			return tags;
		}

		public String[] getTitle_tags() {
			return title_tags;
		}
	}
}
