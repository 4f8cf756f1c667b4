package org.lanvavo.dingwork.util;

/** Full addresses of the app's H5 pages: the info stream's, the school's and the company-credit site's. */
public class H5UrlFactory {
	private static final String H5_ROOT = "https://h5.app.example/";

	public static String getH5InfoStreamFullHttpUrl(String page) {
		return H5_ROOT + "infostream/" + page;
	}

	public static String getH5SchoolFullHttpUrl(String page) {
		return H5_ROOT + "school/" + page;
	}

	public static String getH5QyxyFullHttpUrl(String page) {
		return H5_ROOT + "qyxy/" + page;
	}
}
