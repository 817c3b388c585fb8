/*
 * Supplies a popup list with one two-text row per BusServicePic, showing the type name and its
 * type id from the caller's list. Rows are inflated only when none is recycled, and their two
 * TextViews are cached in a ViewHolder on the row tag.
 */
package com.example.hisenses.baoche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.BusServicePic;
import com.hisense.gybus.R;

import java.util.List;

public class PopListAdapter extends BaseAdapter{
    private List<BusServicePic> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    public PopListAdapter(Context context,List<BusServicePic> busTypeList){
        mContext=context;
        mData=busTypeList;
        mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //get the length of the data
    public int getCount(){
        return mData.size();
    }
    public Object getItem(int position){
        return mData.get(position);
    }
    public long getItemId(int position){
        // Position serves as the id, so an item's id changes whenever items are inserted or
        // removed before it.
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.popwindow_layout_item,parent,false);
            holder=new ViewHolder();
            holder.bustypeid=(TextView) convertView.findViewById(R.id.popid);
            holder.busType=(TextView) convertView.findViewById(R.id.popvalue);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        BusServicePic obj=mData.get(position);
        holder.busType.setText(obj.getBusvoltype());
        // The id text is set on every bind, so a recycled row never keeps the id of the item it
        // showed before.
        holder.bustypeid.setText(obj.getBustypeid());
        return convertView;
    }
    static class ViewHolder{
        TextView busType;
        TextView bustypeid;
    }
}
