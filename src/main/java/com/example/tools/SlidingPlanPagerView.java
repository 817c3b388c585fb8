/*
 * Shows one route plan as a frame holding start and stop labels above a list whose rows each pair
 * a walking leg with an optional bus leg. setData stores the plan item, fills the two labels and
 * attaches a fresh adapter. The inner adapter reads that same stored item on every bind, so the
 * item must be set before the list draws. reload repeats setData with the stored item, and rows
 * are reused through a holder kept in each row's tag.
 */
package com.example.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.info.tubar.item;
import com.example.info.tubar.linedetail;
import com.example.info.tubar.walk;
import com.hisense.gybus.R;

public class SlidingPlanPagerView extends FrameLayout {
	
	private TextView startPoi;
    private TextView stopPoi;
	private MyListView MylistView = null;
	private MyListViewAdapter myadapter;
	/**
	 * Plan shown by the view and read by the adapter on every bind; null until setData runs.
	 */
	private item mObject;
	private ViewHolder holder;
	private Context _context;
	
	public SlidingPlanPagerView(Context context) {
        super(context);
        _context = context;
        setupViews();
       
    }
	
	public SlidingPlanPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }
	
	/**
	 * Inflates the detail layout into this frame and looks up the labels and list inside it; both
	 * constructors call it, so these fields exist before setData is used.
	 */
	private void setupViews() {
		
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_rout_plan_detail, null);
        addView(convertView);
        startPoi = (TextView) findViewById(R.id.start_text);
        stopPoi = (TextView) findViewById(R.id.stop_text);
        MylistView =(MyListView) findViewById(R.id.myListView1);
        
    }
	
	 /**
	  * Any exception while filling the views, such as one from a null item, is caught and printed,
	  * so the call never throws to its caller.
	  */
	 public void setData(item object) {
		 mObject = object;	 
		 try {				
			 
			 startPoi.setText(mObject.getStart());
			 stopPoi.setText(mObject.getStop());
			 // A new adapter is built on each call, so the list rebinds from the item just stored.
			 myadapter =new MyListViewAdapter();
			 MylistView.setAdapter(myadapter);
			 myadapter.notifyDataSetChanged();
						
		} catch (Exception e) {
			 e.printStackTrace();
		}
	 }
	 
	public void recycle() {
		 }
	
	/**
	 * With no item stored yet, the null reaches setData and its exception is caught there.
	 */
	public void reload() {
		try {
			setData(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
    /**
     * One row per walking leg, since getCount is the size of getWalkroutes; line details and
     * station arrays are read at the same position, so a plan with fewer bus lines than walks has
     * trailing rows with no bus block. For example 2 walks and 1 line detail give row 0 with walk
     * and bus, and row 1 with walk only.
     */
    class MyListViewAdapter extends BaseAdapter {
    	
    	 @Override
         public int getCount() {
             return mObject.getWalkroutes().size();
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
		  ViewHolder holder;
		  Boolean showBus = false;
			  if (convertView == null) {
			  holder = new ViewHolder();	
			  convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_route_plan_list, null);
			  
              holder.busNo = (TextView) convertView.findViewById(R.id.busNo);
              holder.direction = (TextView) convertView.findViewById(R.id.direction);
              holder.startStation = (TextView) convertView.findViewById(R.id.startStation);
              holder.Stationcount = (TextView) convertView.findViewById(R.id.Stationcount);
              holder.stopStation = (TextView) convertView.findViewById(R.id.stopStation);
              holder.footdistance = (TextView) convertView.findViewById(R.id.footdistance);
              holder.stopStation_foot = (TextView) convertView.findViewById(R.id.stopStation_foot);
              
              holder.lfoot = (LinearLayout) convertView.findViewById(R.id.lfoot);
              holder.lbus = (LinearLayout) convertView.findViewById(R.id.lbus);
              
              holder.lbegin = (LinearLayout) convertView.findViewById(R.id.lbegin);
              holder.lend = (LinearLayout) convertView.findViewById(R.id.lend);
              
              convertView.setTag(holder);
              
              holder.tvBegin = (TextView) convertView.findViewById(R.id.tvBegin);
              holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
			  }
			  else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				// Both headers are hidden first because a recycled row may still show them from an
				// earlier position; with a single row, position 0 is also the last, so both
				// appear.
				holder.lbegin.setVisibility(View.GONE);
				holder.lend.setVisibility(View.GONE);
				
				if (position == 0)
				{
					holder.lbegin.setVisibility(View.VISIBLE);
					holder.tvBegin.setText(mObject.getStart());
				}
				
				if (position == getCount()-1)
				{
					holder.lend.setVisibility(View.VISIBLE);
					holder.tvEnd.setText(mObject.getStop());
				}

			  // The bus block appears only when a line detail exists at this position; showBus
			  // carries that result to the walk block below.
			  if (mObject.getLinedetails().size() <= position){
				  holder.lbus.setVisibility(View.GONE);
			   }
			   else{			  
				   String[] stations = mObject.getStation().get(position);
				   holder.lbus.setVisibility(View.VISIBLE);
				   showBus = true;
				   holder.busNo.setText(mObject.getLinedetails().get(position).getShortname());
				   // Direction is the text after the first dash in this position's colon-separated
				   // entry of getLine, with closing parentheses removed: "1(A-B):2(C-D)" at
				   // position 1 gives "2(C-D)", then "D)", then "D". A missing entry or dash
				   // throws out of getView.
				   holder.direction.setText((mObject.getLine().split(":")[position].split("-")[1]).replace(")", ""));
				   // Each station string keeps only the text before its first semicolon, with
				   // double quotes stripped; the count shown is the length of the whole array,
				   // first and last station included.
				   holder.startStation.setText((stations[0].split(";")[0]).replace("\"",""));
				   holder.Stationcount.setText(String.valueOf(stations.length));
				   holder.stopStation.setText((stations[stations.length-1].split(";")[0]).replace("\"",""));
			   
				   holder.busNo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				
				holder.startStation.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				
				holder.stopStation.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			    }
			  
				if (mObject.getWalkroutes().size() > position)
				{
					// A walk distance that parses to zero hides the walk block; a distance that is
					// not numeric makes parseDouble throw out of getView.
					if (Double.parseDouble(mObject.getWalkroutes().get(position).getDistance()) == 0){
						holder.lfoot.setVisibility(View.GONE);
					    }
					else{
						Resources resource = getContext().getResources(); 
						holder.lfoot.setVisibility(View.VISIBLE);
						holder.footdistance.setText("步行"+ mObject.getWalkroutes().get(position).getDistance() +"米");
						// With a bus on this row the walk ends at that bus's first station, shown
						// in the title colour; otherwise it ends at the destination, shown in the
						// plain font colour.
						if (showBus)
							{
							  holder.stopStation_foot.setText((mObject.getStation().get(position)[0].split(";")[0]).trim().replace("\"",""));
							  ColorStateList csl = resource.getColorStateList(R.color.title);  
							  holder.stopStation_foot.setTextColor(csl);
							  holder.stopStation_foot.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {  
									}
								});
							}
						else{
							holder.stopStation_foot.setText("目的地");
							ColorStateList csl = resource.getColorStateList(R.color.fontcolor);  
							holder.stopStation_foot.setTextColor(csl);
							}
						}
				}
				else
				{
					holder.lfoot.setVisibility(View.GONE);
				}
		 return convertView;
		}
    }
     
    /**
     * Holds a row's looked-up child views so a recycled row is rebound without searching its view
     * tree again; it is stored as the row's tag.
     */
    public final class ViewHolder{
		
		public TextView busNo; //路线编号	
		public  TextView direction; //方向
		public  TextView startStation; //起始站
	    public  TextView Stationcount; //站数 
	    public TextView stopStation; //终点站
	    public TextView footdistance;//步行多少米
	    public  TextView stopStation_foot; //终点站
	    public LinearLayout lfoot;
	    public LinearLayout lbus;
	    public LinearLayout lbegin;
	    public LinearLayout lend;
	    public TextView tvBegin,tvEnd;
	}
}
