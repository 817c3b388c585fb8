/*
 * Feeds a list view with one row per BusServicePic. The adapter holds the caller's list itself,
 * not a copy, so changes to that list show once the view refreshes. Each row is inflated once, and
 * its child views are cached in a ViewHolder stored on the row's tag; recycled rows reuse that
 * holder. Text fields get fixed Chinese labels in front of their values. The picture URL goes to
 * Universal Image Loader, which shows a loading image first and a fallback image if the load
 * fails.
 */
package com.example.hisenses.baoche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.info.BusServicePic;
import com.hisense.gybus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BusTypeAdapter extends BaseAdapter {
    private List<BusServicePic> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mResource;
    private String mType;
    private String[] mFrom;
    private int[] mTo;
    DisplayImageOptions options;
	private ImageLoader imageLoader;

    public BusTypeAdapter(Context context, List<BusServicePic> busTypeList) {
        mContext = context;
        mData = busTypeList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and reused for every row, so all pictures share the same placeholder, failure
        // image and memory-plus-disk caching.
        options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_no)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();
        imageLoader = ImageLoader.getInstance();
    }
    //get the length of the data
    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow order rather than items: removing row 0
        // gives the old row 1 the id 0.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse; only then is the layout inflated and
        // searched, which keeps scrolling cheap.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bus_type_item, parent, false);
            holder = new ViewHolder();

            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.bustype = (TextView) convertView.findViewById(R.id.bustype);
            holder.buslong = (TextView) convertView.findViewById(R.id.buslong);
            holder.seatcount = (TextView) convertView.findViewById(R.id.seatcount);
            holder.sspb = (TextView) convertView.findViewById(R.id.sspb);
            holder.busTypeId = (TextView) convertView.findViewById(R.id.busTypeId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusServicePic obj = mData.get(position);
        String picUrl = obj.getBustypepic();
        holder.bustype.setText("车辆类型：" + obj.getBusvoltype());
        holder.buslong.setText("车长：" + obj.getBuslength());
        holder.seatcount.setText("座椅（座）：" + obj.getChairenum());
        holder.sspb.setText("设施配备：" + obj.getFacility());
        holder.busTypeId.setText(obj.getBustypeid());
        // Starts an asynchronous load into the row's ImageView; the loading placeholder shows
        // until the picture arrives.
        imageLoader.displayImage(picUrl, holder.ivIcon, options);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;//车辆图片
        TextView bustype;//车辆类型
        TextView buslong;//车长
        TextView seatcount;//座椅
        TextView sspb;//设施配备
        TextView busTypeId;//车型编号
    }
}
