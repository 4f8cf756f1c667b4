/*
 * Feeds SimpleUser records into horizontal list items, each with a round avatar, the nickname and
 * a marker shown only on the first item. Tapping an avatar opens HomePageActivity with the tapped
 * user's fields passed as intent extras. The listener finds that user through a tag that getView
 * refreshes on every bind. The scroll callbacks only log and run only if the caller registers this
 * adapter as the list's scroll listener.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;

public class HorizontalListViewAdapter extends b_2 implements OnScrollListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SimpleUser> users;
	private BaseActivity mActivity;
	
	public HorizontalListViewAdapter(Context context,List<SimpleUser> users){
		this.mContext  =  context;
		this.users = users;
		// The context must be a BaseActivity, because image loading and startActivity go through
		// mActivity.
		mActivity   = (BaseActivity)context;
	    mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	}

	public void setUsers(List<SimpleUser> users) {
		this.users = users;
	}
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// On a new view the holder is built and stored as the plain tag. Otherwise it is read
		// back, and each path logs the position through log_w.
		if (convertView == null) {
			
			vHolder= new ViewHolder();
			convertView = mInflater.inflate(org.lanvavo.dingnews.R.layout.horizontal_list_item, null);
			vHolder.mImage = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.img_list_item);
			vHolder.team_manager = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.team_manager);
			vHolder.mTitle = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.text_list_item);
			convertView.setTag(vHolder);
			log_w("getView newview "+" position="+position);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
			log_w("getView oldview position="+position);
		}
		SimpleUser user = this.users.get(position);
		vHolder.mTitle.setText(user.getNickname());
		// Users with is_activated 0 get an empty URL with the noactive_mem drawable, whatever
		// avatar they have. All others load their avatar over headtest.
		if(user.getis_activated()==0){
			mActivity.loadImageOval2("", org.lanvavo.dingnews.R.drawable.noactive_mem,vHolder.mImage);
		}
		else{
			mActivity.loadImageOval2(user.getAvatar(), R.drawable.headtest,vHolder.mImage);
		}

		// Only position 0 shows the team_manager marker. Setting it on every bind clears the
		// marker from a view recycled out of position 0, and INVISIBLE keeps its space.
		if(position == 0){
			vHolder.team_manager.setVisibility(View.VISIBLE);
		}else{
			vHolder.team_manager.setVisibility(View.INVISIBLE);
		}
		
		// The tag and listener are set on the image, not on the row, so only taps on the avatar
		// open the profile.
		vHolder.mImage.setTag(R.id.TAG, user);
		vHolder.mImage.setOnClickListener(homeclicklistener);
		
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView mTitle;
		private ImageView team_manager;
	}
	
	 /**
	  * One shared listener reads the user from the tapped image's TAG key and copies the avatar,
	  * name, ids, pinyin index, mobile, large avatar, job and company into extras under the keys
	  * below.
	  */
	 private OnClickListener homeclicklistener = new OnClickListener() {
	        public void onClick(View v) {
	        	SimpleUser user = (SimpleUser)v.getTag(R.id.TAG);
	            Intent intent = new Intent(mContext, HomePageActivity.class);
	            intent.putExtra("useravatorstr", user.getAvatar());
	            intent.putExtra("usernamestr", user.getNickname());
	            intent.putExtra("useridstr", user.getClient_id());
	            intent.putExtra("usercode", user.getusercode());
	            intent.putExtra("userpinyin", user.getCharindex());
	            intent.putExtra("usermobile", user.getmobile());
	            intent.putExtra("useravatar_large", user.getAvatar_large());
	            
	            intent.putExtra("userjob", user.getjob());
	            intent.putExtra("usercompany", user.getcompany());
	            mActivity.startActivity(intent);
	           
	        }
	    };

	/**
	 * This only logs the visible window, for example first 3, visible 5, total 20.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		log_w("firstVisibleItem ="+firstVisibleItem+", visibleItemCount="+visibleItemCount+",totalItemCount="+totalItemCount);
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each of the three scroll states is logged by name, and any other value is ignored.
		switch(scrollState){
		  case OnScrollListener.SCROLL_STATE_FLING:
			  log_w("OnScrollListener.SCROLL_STATE_FLING");
			  break;
		  case OnScrollListener.SCROLL_STATE_IDLE:
			  log_w("OnScrollListener.SCROLL_STATE_IDLE");
			  break;
		  case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			  log_w("OnScrollListener.SCROLL_STATE_TOUCH_SCROLL");
			  break;
		}
	}

}
