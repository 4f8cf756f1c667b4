/*
 * In getExras, before any views exist, lists the folder's visible regular files, sorted, into
 * files, which both adapters share. In single mode a row tap ticks that file and calls done at
 * once. In multi mode each tap toggles the file's tick and redraws, and the title's button calls
 * done. done collects the ticked paths in list order into the "files" result.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.rongIM.adapter.FileManagerAdapter;
import org.lanvavo.dingwork.rongIM.adapter.FileManagerRecyclerAdapter;
import org.lanvavo.dingwork.rongIM.utils.FileInfoEx;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Choosing files of a folder on the phone (extra dir, else the storage's root) with their type
 * icons and sizes. With single_choose a tap picks one (FileManagerAdapter's list); otherwise rows are
 * ticked (FileManagerRecyclerAdapter) and the title's button returns them. The result's "files" are
 * the paths picked.
 */
public class FileManagerActivity extends BaseActivity {
	/**
	 * Filled once in getExras; each entry's checked flag is the selection state that done reads.
	 */
	private final ArrayList<FileInfoEx> files = new ArrayList<FileInfoEx>();
	private boolean single;
	private Button okButton;
	private FileManagerRecyclerAdapter recyclerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_file_manager);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
		single = mIntent.getBooleanExtra("single_choose", false);
		String dir = mIntent.getStringExtra("dir");
		// listFiles returns null when the path is not a readable directory; the list then stays
		// empty, and done returns an empty list.
		File[] list = new File(dir == null ? Environment.getExternalStorageDirectory().getPath() : dir).listFiles();
		if (list != null) {
			// File.compareTo orders files by their path strings.
			Arrays.sort(list);
			// Locale.ROOT keeps the time text in the same digits and form whatever the device's
			// locale.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
			for (File file : list) {
				// Folders and hidden files are skipped, so there is no way into subfolders from
				// here.
				if (file.isFile() && !file.isHidden()) {
					files.add(new FileInfoEx(file.getName(), file.length(), file.getPath(), null, null, null,
							format.format(new Date(file.lastModified())), 0));
				}
			}
		}
	}

	@Override
	protected void findView() {
		((TextView) findViewById(xtom.frame.R.id.text_title)).setText(single ? "选择文件" : "选择文件（可多选）");
		okButton = (Button) findViewById(xtom.frame.R.id.button_title_right);
		// Hidden in single mode, because a row tap there returns straight away.
		okButton.setVisibility(single ? View.GONE : View.VISIBLE);
		if (single) {
			ListView list = (ListView) findViewById(R.id.file_list);
			FileManagerAdapter adapter = new FileManagerAdapter(this);
			adapter.setFilesList(files);
			adapter.setsingle_choose(true);
			adapter.setOnListItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's index tag is read as the position in files; only that file is
					// ticked before done returns it.
					files.get((Integer) v.getTag(xtom.frame.R.id.index)).setChecked(true);
					done();
				}
			});
			list.setAdapter(adapter);
			list.setVisibility(View.VISIBLE);
		} else {
			RecyclerView list = (RecyclerView) findViewById(R.id.file_recycler);
			list.setLayoutManager(new LinearLayoutManager(this));
			recyclerAdapter = new FileManagerRecyclerAdapter(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag(xtom.frame.R.id.index);
					// Flips the tick; notifyDataSetChanged then redraws every row.
					files.get(position).setChecked(!files.get(position).isChecked());
					recyclerAdapter.notifyDataSetChanged();
				}
			}, null);
			recyclerAdapter.setFilesList(files);
			list.setAdapter(recyclerAdapter);
			list.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		// The button is wired in both modes, although in single mode it is hidden.
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		findViewById(xtom.frame.R.id.button_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without setResult, so the caller gets Android's default RESULT_CANCELED.
				finish();
			}
		});
	}

	/** Returns the files ticked. */
	private void done() {
		ArrayList<String> paths = new ArrayList<String>();
		for (FileInfoEx file : files) {
			if (file.isChecked()) {
				paths.add(file.getFilePath());
			}
		}
		// The list is empty if nothing was ticked, yet the result is still RESULT_OK.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("files", paths));
		finish();
	}

}
