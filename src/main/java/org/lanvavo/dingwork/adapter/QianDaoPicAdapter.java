package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirobex.photopicker.activity.ShowPicAnimationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.RoundCenterDisplayer;

public class QianDaoPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private BaseActivity mActivity;
    ArrayList<String> waterPicsAddress;
    private LayoutInflater mInflater;
    DisplayImageOptions options;
    private boolean showDelete = true;//是否显示删除按钮

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public QianDaoPicAdapter(ArrayList<String> waterPicsAddress, Context context) 
    {
        this.waterPicsAddress = waterPicsAddress;
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
        // Memory and disk caching are off, and RoundCenterDisplayer is given 6, as in the other
        // adapters' rounded displayers.
        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
				.displayer(new RoundCenterDisplayer(6)).build();
    }
    
    @Override
    public int getItemCount() {
        return waterPicsAddress.size();                    
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, as RecyclerView requires.
        View view = mInflater.inflate(R.layout.item_qd_img, parent, false);
        ViewHolder0 holder = new ViewHolder0(view);
        return holder;
    }
    
    /**
     * The ImageView bound at each position; showBigPics pairs entry i with path i.
     */
    private ArrayList<ImageView> allView = new ArrayList<ImageView>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
    {
        ViewHolder0 holder = (ViewHolder0) baseHolder;
        holder.delete.setVisibility(isShowDelete() ? View.VISIBLE : View.GONE);

        ImageLoader.getInstance().displayImage("file://" + waterPicsAddress.get(position), holder.pictureimg, options);
        while (allView.size() <= position) allView.add(null);
        allView.set(position, holder.pictureimg);
        // The click handlers read the position back from this tag instead of capturing it.
        holder.pictureimg.setTag(xtom.frame.R.id.TAG, position);
        holder.pictureimg.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) 
    		{
    			int index = (Integer) v.getTag(xtom.frame.R.id.TAG);
    			showBigPics(index);
    		}
    	});
        holder.delete.setTag(xtom.frame.R.id.TAG, position);
        holder.delete.setOnClickListener(new View.OnClickListener() {           
        	@Override
            public void onClick(View v) 
        	{
        		// Position of the picture at bind time; receivers of the event must map it onto
        		// the current list.
        		int index=(Integer)v.getTag(xtom.frame.R.id.TAG);
        		// The JSON {"type":"deletephoto","position":index} is handed to EventBus.getDefault().post. This
        		// adapter does not remove the path or notify itself.
        		JSONObject jobj = new JSONObject();
        		try {
					jobj.put("type", "deletephoto");
					jobj.put("position", index);
				} catch (JSONException e)   {
					e.printStackTrace();
				}
                EventBus.getDefault().post(jobj);
            }
        });
    }
    
    //返回图片view的集合
    public ArrayList<ImageView> getAllView()
    {
        return allView;
    }
    
    public boolean isShowDelete() {
        return showDelete;
    }
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
    /**
     * Builds a photo file name from the current date and time.
     */
    private String getPhotoFileName() 
    {
        Date currentDate = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(currentDate) + ".jpg";
    }
   
    /**
     * Builds viewer entries for every path, paired with the ImageView at the same index in
     * allView. A path whose position has no view in allView is paired with null.
     */
    public void showBigPics(int index)
    {
		// Example: with 3 paths and allView holding views for positions 0 and 1, path 2 is paired
		// with null.
		ArrayList<ImageView> allView = getAllView();
		int i = 0;
		ArrayList list = new ArrayList<>();
		for (String key : waterPicsAddress)
		{
			list.add(mActivity.getImageInfos(i < allView.size() ? allView.get(i) : null, "file://" + key, ""));
			i++;
		}
		// The viewer starts at the tapped index.
		ShowPicAnimationActivity.startAcvity(mActivity, index, list);
    }

    class  ViewHolder0 extends RecyclerView.ViewHolder {
    	ImageView pictureimg,delete;
        public ViewHolder0(View view) {
            super(view);
            pictureimg = (ImageView) view.findViewById(R.id.pictureimg);
            delete = (ImageView) view.findViewById(R.id.delete);
        }
    }                 
}
