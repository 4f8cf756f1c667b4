/*
 * Builds a folder-to-paths map from the media store once in onCreate, and the grid then shows one
 * folder's list through pictureAdapter, which reads whatever list shown points at. Picks live in
 * picked as absolute paths, kept apart from the folder shown, so they survive folder switches;
 * done turns them into file Uris for the result. The layout is set before super.onCreate, so the
 * base class reads maxselnum and then finds the views and sets the listeners inside that call.
 * Only after that can loadPictures, fillFolders and showFolder use those views.
 */
package com.brirobex.photopicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.adapter.ImageFolderAdapter;
import org.lanvavo.dingwork.entity.Folder;

import xtom.frame.d.p;

/**
 * Picks up to maxselnum (extra, default 9) of the device's pictures, folder by folder ("所有图片"
 * first). Done returns RESULT_OK with the picks as file Uris in android.intent.extra.RETURN_RESULT;
 * with maxselnum 1 a tap is the pick.
 */
public class PictureSelActivity extends BaseActivity {
	/**
	 * Key of the list that holds every picture; it is put into the map first, so it heads the
	 * folder list.
	 */
	private static final String ALL = "所有图片";
	private int maxselnum;
	private GridView gridView;
	private ListView folderList;
	private TextView folderTxt;
	private Button doneBtn;
	/**
	 * Folder name to paths, newest first; LinkedHashMap keeps insertion order, so folders follow
	 * the date of their newest picture. Example: a newest shot in Camera, then one in Screenshots,
	 * gives the order all, Camera, Screenshots.
	 */
	private final LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
	/**
	 * Points at one of the map's lists itself rather than a copy; showFolder swaps it.
	 */
	private ArrayList<String> shown = new ArrayList<String>();
	private final ArrayList<String> picked = new ArrayList<String>();
	private final BaseAdapter pictureAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.griditem_picturesel, parent, false);
			}
			String path = shown.get(position);
			DingdingApplication.displayImage("file://" + path, (ImageView) view.findViewById(R.id.pictureimg),
					R.drawable.pictures_no, 0);
			// Set on every call, because a recycled view would otherwise keep the mark of the path
			// it showed before.
			view.findViewById(R.id.selimg).setVisibility(picked.contains(path) ? View.VISIBLE : View.GONE);
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_picturesel);
		super.onCreate(savedInstanceState);
		loadPictures();
		fillFolders();
		showFolder(ALL);
	}

	@Override
	protected void getExras() {
		maxselnum = mIntent.getIntExtra("maxselnum", 9);
	}

	@Override
	protected void findView() {
		gridView = (GridView) findViewById(R.id.gridview);
		folderList = (ListView) findViewById(R.id.folder_list);
		folderTxt = (TextView) findViewById(R.id.folder_txt);
		doneBtn = (Button) findViewById(xtom.frame.R.id.button_title_right);
	}

	/** Reads the pictures of the device, newest first, into "all" and their folders. */
	private void loadPictures() {
		// The all entry exists even when the query returns null or no rows, so showFolder(ALL)
		// always finds a list.
		folders.put(ALL, new ArrayList<String>());
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Rows with no path or with a missing file are dropped, so every listed path names a
			// file that existed at load time.
			if (path == null || !new File(path).exists()) {
				continue;
			}
			// Only the parent directory's name is the key, so directories of the same name in
			// different places share one entry.
			String folder = new File(path).getParentFile().getName();
			if (!folders.containsKey(folder)) {
				folders.put(folder, new ArrayList<String>());
			}
			folders.get(folder).add(path);
			folders.get(ALL).add(path);
		}
		cursor.close();
	}

	private void showFolder(String name) {
		shown = folders.get(name);
		folderTxt.setText(name);
		findViewById(R.id.emptyview).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
		pictureAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {
		setTitleBar("选择图片");
		// With a single pick, a tap finishes the screen, so the done button is hidden.
		doneBtn.setVisibility(maxselnum > 1 ? View.VISIBLE : View.GONE);
		doneBtn.setText("完成");
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = shown.get(position);
				// Tapping a picked picture unpicks it, whatever the limit. Otherwise, with
				// maxselnum 9 and nine picked, a tenth tap only shows the limit message; with
				// maxselnum 1 the pick returns at once.
				if (picked.remove(path)) {
					pictureAdapter.notifyDataSetChanged();
				} else if (maxselnum == 1) {
					picked.add(path);
					done();
				} else if (picked.size() >= maxselnum) {
					p.b(mappContext, "最多选择" + maxselnum + "张");
				} else {
					picked.add(path);
					pictureAdapter.notifyDataSetChanged();
				}
				// Example: three of nine picked reads 完成(3/9); with none picked it reads plain 完成.
				doneBtn.setText(picked.isEmpty() ? "完成" : "完成(" + picked.size() + "/" + maxselnum + ")");
			}
		});
		folderTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/** The folder list: one row a folder, with its newest picture as the cover. */
	private void fillFolders() {
		final List<String> names = new ArrayList<String>(folders.keySet());
		final ArrayList<Folder> list = new ArrayList<Folder>();
		for (String name : names) {
			ArrayList<String> paths = folders.get(name);
			// The cover is the folder's first path, which is its newest; the all entry can be
			// empty, giving an empty cover and a count of 0.
			list.add(new Folder(name, paths.isEmpty() ? "" : paths.get(0), paths.size()));
		}
		folderList.setAdapter(new ImageFolderAdapter(this, list));
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				folderList.setVisibility(View.GONE);
				// names holds the keys in the order the rows were built, so a row's position maps
				// to its folder.
				showFolder(names.get(position));
			}
		});
	}

	/**
	 * The Uris keep the order of picking; with nothing picked the result is RESULT_OK with an
	 * empty list.
	 */
	private void done() {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : picked) {
			uris.add(Uri.fromFile(new File(path)));
		}
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", uris));
		finish();
	}

	@Override
	protected boolean onKeyBack() {
		// Back first closes an open folder list; only when the list is hidden does the screen let
		// back work as usual.
		if (folderList.getVisibility() == View.VISIBLE) {
			folderList.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
