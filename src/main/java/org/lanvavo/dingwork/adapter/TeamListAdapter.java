/*
 * Lists teams, choosing each row's layout by its place in the list: one layout for a lone team,
 * and separate ones for the first, last and middle rows. getView picks the type with
 * getItemViewType, inflates a row through get only when no view is recycled, then binds the name,
 * avatar and add button through setData and setDataText. Each row and its add button carry the
 * SimpleTeamInfo as their tag, so the listener given to setaddLisener can read which team was
 * chosen.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.JoinTeamActivity2;
import org.lanvavo.dingwork.entity.SimpleTeamInfo;

import xtom.frame.b_2;

public class TeamListAdapter extends b_2{
	private ArrayList<SimpleTeamInfo> teamlist;
	private JoinTeamActivity2 mActivity;
	private ListView mListView;
	private String myid = null;
	private static final int VIEWTYPE1= 0;//第一条
	private static final int VIEWTYPE2= 1;//最后一条
	private static final int VIEWTYPE3= 2;//中间条目
	private static final int VIEWTYPE4= 3;//当只有一条时
	private int size;
	private OnClickListener addlisener;
	
	/**
	 * The context must be a JoinTeamActivity2, which loads the avatars, and teamlist must not be
	 * null here because its size is read.
	 */
	public TeamListAdapter(Context context,ArrayList<SimpleTeamInfo> teamlist,ListView listview) {
		super(context);
		this.teamlist = teamlist;
		this.mActivity = (JoinTeamActivity2)context;
		this.mListView = listview;
		size = teamlist.size();
	}
	
	public void setList(ArrayList<SimpleTeamInfo> teamlist) {
		this.teamlist = teamlist;
		size = teamlist.size();
	}

	public void setaddLisener(OnClickListener addlisener){
		this.addlisener = addlisener;
	}
	
	@Override
	public int getCount() {
		return this.teamlist == null ? 0 : this.teamlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	// 获得每一个item的view，就是我们自定义的view的类型
	@Override
	public int getItemViewType(int position) {

		// Example: with three teams, position 0 gets the first-row type, 1 the middle type and 2
		// the last type; with one team, that row gets the lone-row type instead.
		int type = VIEWTYPE2;

		if (teamlist.size() == 1) {
			type = VIEWTYPE4;
		}else if(position == 0){	
			type = VIEWTYPE1;
		} else if (position == teamlist.size() - 1) {
			type = VIEWTYPE2;
		} else {
			type = VIEWTYPE3;
		}
		return type;
	}

	// 多item时，load
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		int type = getItemViewType(position);
		// A recycled view already holds its TextHolder under the keyed tag, because each type
		// inflates its own layout in get.
		if (convertView == null) {
			view = get(type);
		}else {
			view = convertView;
		}
		
		
		SimpleTeamInfo info = teamlist.get(position);
		setData(type, view, info);
		// The plain tag holds the team, while the holder stays under the separate keyed tag set in
		// get.
		view.setTag(info);
		return view;
	}
	
	private View get(int type) {
		View view = null;
		
		switch (type) {
		case VIEWTYPE1:
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.listitem_team_first, null);
			TextHolder holder = new TextHolder();
			findViewText(holder,view);
			view.setTag(xtom.frame.R.id.TAG, holder);
			break;
		case VIEWTYPE2:
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.listitem_team_last, null);
			holder = new TextHolder();
			findViewText(holder,view);
			view.setTag(xtom.frame.R.id.TAG, holder);
			break;
		case VIEWTYPE3:	
			view = LayoutInflater.from(mContext)
			 		.inflate(R.layout.listitem_team_center, null);
			holder = new TextHolder();
			findViewText(holder,view);
			view.setTag(xtom.frame.R.id.TAG, holder);
			break;	
		case VIEWTYPE4:
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.listitem_team_onlyone2, null);
			holder = new TextHolder();
			findViewText(holder,view);
			view.setTag(xtom.frame.R.id.TAG, holder);
			break;	
		default:
			break;
		}
		
		return view;
	}

	private void setData(int type,View view,SimpleTeamInfo info) {
		
		// Every type binds the same way; only the layout chosen in get differs.
		switch (type) {
		case VIEWTYPE1:
			setDataText((TextHolder)view.getTag(xtom.frame.R.id.TAG),info,type);
			break;
		case VIEWTYPE2:
			setDataText((TextHolder)view.getTag(xtom.frame.R.id.TAG),info,type);
			break;
		case VIEWTYPE3:
			setDataText((TextHolder)view.getTag(xtom.frame.R.id.TAG),info,type);
			break;
		case VIEWTYPE4:
			setDataText((TextHolder)view.getTag(xtom.frame.R.id.TAG),info,type);
			break;
		default:
			break;
		}
	}
	
	private void setDataText(TextHolder holder,SimpleTeamInfo info,int type) {
		String team_name = info.getTeam_name();
		holder.name.setText(team_name);
		// The avatar URL is also kept on the image view's tag next to the load call.
		holder.avator.setTag(info.getAvatar());
		mActivity.loadImageround(info.getAvatar(), holder.avator);
		// The button carries the team so the add listener can act on it.
		holder.btn.setTag(info);
		holder.btn.setOnClickListener(addlisener);
	}
	
	private void findViewText(TextHolder holder,View view){
		holder.name = (TextView)view.findViewById(R.id.list_team_name);
		holder.avator = (ImageView)view.findViewById(R.id.list_team_img);
		holder.btn = (ImageView) view.findViewById(R.id.addteam_btn);
	}
	private static class TextHolder{
		TextView name;
		ImageView avator,btn;
	}
}
