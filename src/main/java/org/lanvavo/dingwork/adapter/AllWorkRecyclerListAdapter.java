/*
 * Binds each WorkList to a row showing its content and a finished or running label. Every row
 * carries its WorkList as tag, so a listener given to the constructor can read which task was
 * tapped. With no listener, the row opens TaskInfoActivity with the work's id.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.WorkList;

/**
 * A list of tasks: the content and whether it is finished (task_status "9"). A tap opens the task,
 * or goes to the listener given instead.
 */
public class AllWorkRecyclerListAdapter extends RecyclerView.Adapter<AllWorkRecyclerListAdapter.Holder> {
	private final Context mContext;
	private ArrayList<WorkList> list;
	private final View.OnClickListener clickListener;
	private ArrayList<NoteName> note_names;

	public AllWorkRecyclerListAdapter(Context context, ArrayList<WorkList> list, View.OnClickListener clickListener,
			String uid) {
		this.mContext = context;
		this.list = list;
		this.clickListener = clickListener;
	}

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	/**
	 * Replaces the list without refreshing it; the caller must notify the adapter.
	 */
	public void setListData(ArrayList<WorkList> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(mContext).inflate(R.layout.listitem_allwork, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final WorkList work = list.get(position);
		holder.content.setText(work.content);
		// Only task_status "9" counts as finished; any other value, null included, shows 进行中.
		holder.status.setText("9".equals(work.task_status) ? "已完成" : "进行中");
		holder.itemView.setTag(work);
		holder.itemView.setOnClickListener(clickListener != null ? clickListener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen is named by class name and gets work_id from the work bound to this
				// row.
				Intent intent = new Intent().setClassName(mContext, "org.lanvavo.dingwork.activity.TaskInfoActivity");
				intent.putExtra("work_id", work.id);
				mContext.startActivity(intent);
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView content;
		final TextView status;

		Holder(View view) {
			super(view);
			content = (TextView) view.findViewById(R.id.content_txt);
			status = (TextView) view.findViewById(R.id.status_txt);
		}
	}
}
