/*
 * Lists one user's check-in records: each row shows the time, an underlined location, a remark and
 * up to four thumbnails. A non-empty list maps rows one to one onto qianList. An empty list yields
 * one row whose content layout is hidden. Tapping the location opens LocationActivity with the
 * record's coordinates. Tapping a thumbnail rebuilds the image list from the record's '|'-joined
 * strings and opens the picture viewer at that slot. The shared qdpics list is filled and cleared
 * within each bind.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirobex.photopicker.entity.ImageInfos;

import java.util.ArrayList;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.activity.LocationActivity;
import org.lanvavo.dingwork.entity.QianDao;
import org.lanvavo.dingwork.entity.UpImages;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;
import xtom.frame.b_2;

/**
 * 我的签到
 * 
 */
public class QdUserAdapter extends b_2
{
	private ArrayList<QianDao> qianList;
	private BaseActivity mActivity;
	/**
	 * Rounded corners of radius 6, one placeholder image for loading, empty and failed loads, with
	 * memory and disk caching.
	 */
	DisplayImageOptions options;
	/**
	 * Left margin of the picture row in pixels, set to 15dp converted in the constructor.
	 */
	private int qd_list_pic_left;
	private int qd_list_pic_jg;
	private int qd_list_pic_size;// 签到图片的大小

	public QdUserAdapter(Context context, ArrayList<QianDao> qianList)
	{
		super(context);
		this.qianList = qianList;
		mActivity = (BaseActivity) context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();

		// getDimension returns pixels as a float; rounding gives the whole pixel counts used in
		// picclicklistener.
		qd_list_pic_jg = Math.round(mContext.getResources().getDimension(org.lanvavo.dingnews.R.dimen.qd_list_pic_jg));
		qd_list_pic_size = Math.round(mContext.getResources().getDimension(org.lanvavo.dingnews.R.dimen.qd_list_pic_size));
		qd_list_pic_left = BaseUtil.dip2px(mContext, 15);
	}

	public void setList(ArrayList<QianDao> qianList)
	{
		this.qianList = qianList;
	}

	/**
	 * null gives 0 rows, empty gives 1 placeholder row, anything else gives one row per record.
	 */
	public int getCount()
	{
		if (qianList == null)
		{
			return 0;
		} else if (qianList.isEmpty())
		{
			return 1;
		} else
		{
			return qianList.size();
		}
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * qianList is non-null whenever this runs, because getCount returns 0 for null.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View convertView0 = convertView == null ? get(): convertView;
		if (!qianList.isEmpty())
		{
			QianDao qianDao = qianList.get(position);
			setData_2(convertView0, qianDao,position);
			// The plain tag holds the record; the holder stays under the keyed R.id.TAG.
			convertView0.setTag(qianDao);
		} else
		{
			setData_2(convertView0, null, position);
		}

		return convertView0;
	}

	/**
	 * 布局初始化
	 */
	private View get()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(org.lanvavo.dingnews.R.layout.listitem_oneuser_qiandao, null);
		ViewHolder holder = new ViewHolder();
		findViewText2(holder, view);
		view.setTag(R.id.TAG, holder);
		return view;
	}
	
	/**填充数据*/
	private void setData_2(View view, QianDao qianDao,int index)
	{
		// The holder exists because every row view comes from get().
		ViewHolder holder = (ViewHolder) view.getTag(R.id.TAG);
		if (!qianList.isEmpty())
		{
			holder.qiandaoLayout.setVisibility(View.VISIBLE);
			this.setDataText(holder, qianDao,index);
            // Stores the row position under R.id.index next to the holder tag.
            view.setTag(R.id.index, index);
		} else
		{
			holder.qiandaoLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Scratch list that maps slot numbers 0 to 3 onto the row's four image views during one bind.
	 */
	ArrayList<ImageView> qdpics = new ArrayList<>();
	/**填充数据到文本上*/
	private void setDataText(ViewHolder vHolder, QianDao qianDao,int index) 
	{
		// Takes characters 11 to 15, the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value; a shorter
		// string throws StringIndexOutOfBoundsException.
		vHolder.timetxt.setText(qianDao.create_time.subSequence(11, 16));
        
        // Falls back to address when location is empty per isNull or holds the placeholder text.
        if (isNull(qianDao.location) || "暂无位置".equals(qianDao.location))
        {
        	vHolder.locationtxt.setText(qianDao.address );
        }else
        {
        	vHolder.locationtxt.setText(qianDao.location );
        }
        
		// Replaces all paint flags with underline, so anti-aliasing is set again on the next line.
		vHolder.locationtxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		vHolder.locationtxt.getPaint().setAntiAlias(true);// 抗锯齿


		// Only the last record shows the bottom view instead of the divider line.
		if (index == qianList.size() - 1)
		{
			vHolder.bottomview.setVisibility(View.VISIBLE);
			vHolder.lineimg.setVisibility(View.GONE);
			
		}else
		{
			vHolder.lineimg.setVisibility(View.VISIBLE);
			vHolder.bottomview.setVisibility(View.GONE);
		}
		
		// An empty remark shows a fixed placeholder text.
		if(isNull(qianDao.remark))
		{
			vHolder.remarktxt.setText("无");
		}else
		{
			vHolder.remarktxt.setText(qianDao.remark);
		}
		
		// locclicklistener reads the record back from this tag.
		vHolder.locationtxt.setTag(qianDao);
		vHolder.locationtxt.setOnClickListener(locclicklistener);
		
		/** 填充图片放大显示效果 */
		qdpics.clear();
        qdpics.add(vHolder.qdpic0);
        qdpics.add(vHolder.qdpic1);
        qdpics.add(vHolder.qdpic2);
        qdpics.add(vHolder.qdpic3);
        
        // image_str and image_thumb_str are parallel lists separated by '|'. The thumb count
        // drives the loop, so urls needs at least as many entries. Only the first four thumbs fit
        // the four slots in qdpics.
        if (qianDao.image_str == null || qianDao.image_str.equals(""))
        {
        	vHolder.qdpiclayout.setVisibility(View.GONE);
		} else
		{
			vHolder.qdpiclayout.setVisibility(View.VISIBLE);
			String[] thumb =  qianDao.image_thumb_str.split("\\|");
			String[] urls  =  qianDao.image_str.split("\\|");
			
			ArrayList<UpImages> picspostList = new ArrayList<UpImages>();
			// Example: 6 thumbs fill slots 0 to 3; 2 thumbs fill slots 0 and 1.
			for(int i=0;i<Math.min(thumb.length, 4);i++)
			{
				picspostList.add(new UpImages(thumb[i], urls[i], "", ""));
				ImageView imageView = qdpics.get(i);
				imageView.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(thumb[i], imageView, options, null);
			}
			// Hides the unused slots; with 2 thumbs it hides slots 2 and 3, and with 4 or more it
			// does nothing.
			for(int i=thumb.length;i<4;i++)
			{
				ImageView imageView = qdpics.get(i);
				imageView.setVisibility(View.INVISIBLE);
			}
		}
        

        // Each slot carries its record and slot number so picclicklistener can open the viewer at
        // the tapped picture.
        vHolder.qdpic0.setTag(R.id.type, qianDao);
        vHolder.qdpic0.setTag(R.id.index,0);
        vHolder.qdpic0.setOnClickListener(picclicklistener);
        
        vHolder.qdpic1.setTag(R.id.type, qianDao);
        vHolder.qdpic1.setTag(R.id.index,1);
        vHolder.qdpic1.setOnClickListener(picclicklistener);
        
        vHolder.qdpic2.setTag(R.id.type, qianDao);
        vHolder.qdpic2.setTag(R.id.index,2);
        vHolder.qdpic2.setOnClickListener(picclicklistener);
        
        vHolder.qdpic3.setTag(R.id.type, qianDao);
        vHolder.qdpic3.setTag(R.id.index,3);
        vHolder.qdpic3.setOnClickListener(picclicklistener);
        
        qdpics.clear();
	}
	
	/**定位查看*/
	private View.OnClickListener locclicklistener = new View.OnClickListener() 
	{
		// Coordinates that fail to parse as doubles end the click without opening anything.
		public void onClick(View v) 
		{
			QianDao qianDao_loc = (QianDao) v.getTag();
			Intent locIntent = new Intent(mContext, LocationActivity.class);
			String lat_,lng_;
			
			lat_ = qianDao_loc.lat;
			lng_ = qianDao_loc.lng;
			double lat, lng;
			try {
				lat = Double.parseDouble(lat_);
				lng = Double.parseDouble(lng_);
			} catch (NumberFormatException e) 
			{
				return;
			}
			locIntent.putExtra("lat", lat);
			locIntent.putExtra("lng", lng);
			locIntent.putExtra("location", qianDao_loc.location);
			// Tells LocationActivity the coordinates come from a check-in record.
			locIntent.putExtra("qiandao_loc", true);
			mActivity.startActivity(locIntent);
		}
	};
	/**点击图片放大 查看*/
	private View.OnClickListener picclicklistener = new View.OnClickListener() 
	{
		// Rebuilds the whole image list from the record's strings, so every thumb is included, not
		// only the first four shown.
		public void onClick(View v)
		{
			Rect frame = new Rect();
			v.getGlobalVisibleRect(frame);
			
			QianDao qianDao = (QianDao) v.getTag(R.id.type);
			String[] thumb = qianDao.image_thumb_str.split("\\|");
			String[] urls  = qianDao.image_str.split("\\|");
			
			ArrayList<UpImages> picspostList = new ArrayList<UpImages>();
			for(int i=0;i<thumb.length;i++)
			{	
				picspostList.add(new UpImages(thumb[i], urls[i], "", ""));
			}
			// The slot number from setDataText becomes the viewer's starting index.
			int index = (Integer)v.getTag(R.id.index);
			
			ArrayList<ImageInfos> imageInfos = new ArrayList<ImageInfos>();
			if (picspostList != null && picspostList.size() > 0)
			{
				for (int i = 0 ; i < picspostList.size(); i++) 
				{
					UpImages image = picspostList.get(i);
					String url = image.getimgurl();
					String bigurl = image.getimgurlbig();
					String show_url= mActivity.isUploadedOssFile(url) || url.startsWith("file") || url.startsWith("http:") ? url : "file://" + url;
					String show_bigurl	= mActivity.isUploadedOssFile(bigurl) || bigurl.startsWith("file")|| bigurl.startsWith("http:") ? bigurl : "file://"+ bigurl;
					int x = qd_list_pic_left + (qd_list_pic_size + qd_list_pic_jg) * i + qd_list_pic_size;
					int y = frame.top;
					int height = frame.bottom;
					imageInfos.add(new ImageInfos(show_bigurl, show_url));
				}
				mActivity.startToShowPicAnimationActivity(index, imageInfos, true);
			}
		}
	};
	
	/**
	 * Looks up every view the holder needs once per inflated row.
	 */
	private void findViewText2(ViewHolder holder, View view)
	{
		holder.timetxt = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.timetxt);
		holder.locationtxt = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.locationtxt);
		holder.infolay = (View) view.findViewById(org.lanvavo.dingnews.R.id.infolay);
		holder.lineimg = (ImageView)view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.bottomview = view.findViewById(org.lanvavo.dingnews.R.id.bottomview);
		holder.qiandaoLayout = (LinearLayout) view.findViewById(org.lanvavo.dingnews.R.id.qiandao_layout);
		holder.remarktxt = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.remarktxt);
		holder.qdpiclayout = (LinearLayout) view.findViewById(org.lanvavo.dingnews.R.id.qdpiclayout);
		
		holder.qdpic0 = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.qdpic0);
		holder.qdpic1 = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.qdpic1);
		holder.qdpic2 = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.qdpic2);
		holder.qdpic3 = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.qdpic3);
	}
	
	private static class ViewHolder
	{
		TextView timetxt;
		TextView locationtxt;
		View infolay;
		ImageView lineimg;
		View bottomview;
		LinearLayout qiandaoLayout;
		TextView remarktxt;
		LinearLayout qdpiclayout;
		
		ImageView qdpic0;
		ImageView qdpic1;
		ImageView qdpic2;
		ImageView qdpic3;
	}
}
