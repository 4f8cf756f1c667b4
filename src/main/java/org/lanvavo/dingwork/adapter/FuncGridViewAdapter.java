/*
 * Fills grid cells with MoreFunction entries. Each cell shows the function name, a member count,
 * an image loaded through Universal Image Loader, and either a selected mark or a tappable prompt.
 * getView inflates a cell only when no recycled view is passed in. setData then rebinds every
 * field on each call, setting both visibilities in each branch, so a recycled cell never keeps the
 * state of its previous item. setList only swaps the list reference; nothing here redraws the grid
 * after a swap.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.MoreFunction;

import xtom.frame.b_2;

public class FuncGridViewAdapter extends b_2
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MoreFunction> datas;
	private DisplayImageOptions options;
	private View.OnClickListener effect_onclickListener;

	public FuncGridViewAdapter(Context context, List<MoreFunction> datas, View.OnClickListener effect_onclickListener)
	{
		super();
		this.mContext = context;
		this.datas = datas;
		this.effect_onclickListener = effect_onclickListener;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this yields the
		// system LayoutInflater.
		this.mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		// One placeholder drawable covers loading, a missing URI and a failed decode. Caching in
		// memory and on disk lets a cell that scrolls back reuse the bitmap.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.more_func_defaultimg) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.more_func_defaultimg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.more_func_defaultimg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	public void setList(List<MoreFunction> friends)
	{
		this.datas = friends;
	}

	@Override
	public int getCount()
	{
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int type = getItemViewType(position);
		if (convertView == null)
		{
			convertView = get(type);
		}
		setData(position, type, convertView);
		return convertView;
	}

	private View get(int type)
	{
		View convertview1 = mInflater.inflate(R.layout.function_item, null);
		ViewHolder holder0 = new ViewHolder();
		holder0.funcimg = (ImageView) convertview1.findViewById(R.id.funcimg);
		holder0.functxt = (TextView) convertview1.findViewById(R.id.functxt);
		holder0.needtxt = (TextView) convertview1.findViewById(R.id.needtxt);
		holder0.seledimg = (ImageView) convertview1.findViewById(R.id.seledimg);
		holder0.number = (TextView) convertview1.findViewById(R.id.number);
		holder0.numberlay = convertview1.findViewById(R.id.numberlay);
		// The ViewHolder is stored under the xtom.frame.R.id.TAG key, so setData must read it back
		// with that same key.
		convertview1.setTag(xtom.frame.R.id.TAG, holder0);
		return convertview1;
	}

	private void setData(int position, int type, View convertView)
	{
		ViewHolder holder0 = (ViewHolder) convertView.getTag(xtom.frame.R.id.TAG);
		MoreFunction msg = datas.get(position);
		holder0.functxt.setText(msg.getfunc_str());
		try
		{
			// Counts above 10000 are shown in units of 10000 using integer division. "12345" gives
			// 1 and shows "(1w人)", while exactly "10000" stays "(10000人)". A null or non-numeric
			// value makes parseInt throw, which lands in the catch.
			int numberhas = Integer.parseInt(msg.getnumberhas());
			if (numberhas > 10000)
			{
				int wannumber = numberhas / 10000;
				holder0.number.setText("(" + wannumber + "w人)");
			} else
			{
				holder0.number.setText("(" + numberhas + "人)");
			}
		} catch (NumberFormatException e)
		{
			// a non-numeric count clears the number text
			holder0.number.setText("");
		}

		// Only the exact string "1" counts as selected, so null falls to the unselected branch.
		// The listener is removed here so that a cell recycled from an unselected item stops
		// firing clicks.
		if ("1".equals(msg.getfunc_seled()))
		{
			holder0.needtxt.setVisibility(View.GONE);
			holder0.seledimg.setVisibility(View.VISIBLE);
			holder0.numberlay.setOnClickListener(null);
		} else
		{
			holder0.needtxt.setVisibility(View.VISIBLE);
			holder0.seledimg.setVisibility(View.GONE);
			// The click listener gets the MoreFunction back from the view tag of numberlay.
			holder0.numberlay.setTag(datas.get(position));
			holder0.numberlay.setOnClickListener(effect_onclickListener);
		}

		ImageLoader.getInstance().displayImage(msg.getfunc_img(), holder0.funcimg, options, null);
	}

	private static class ViewHolder
	{
		private ImageView funcimg, seledimg;
		private TextView functxt, needtxt, number;
		private View numberlay;
	}
}
