/*
 * Shows step-by-step walking directions between two locations passed in the intent. initView reads
 * the names and locations, turns the locations into plan nodes, shows a progress dialog and starts
 * a walking search with this activity as listener. onGetWalkingRouteResult closes the dialog and
 * either shows a toast or fills the list with the steps of the first route line through the inner
 * adapter. onDestroy releases the search object.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.tools.DisplayUtil;
import com.example.tools.MyListView;
import com.hisense.gybus.R;

import java.util.List;

public class WalkingRouteActivity extends  Activity implements OnGetRoutePlanResultListener  {
	RoutePlanSearch mSearch = null; 
	private ImageButton back_btn;
	private ProgressDialog dialog;
	private PlanNode fromNode , toNode;  
	RouteLine route = null;
	private LatLng from_location,to_location;
	private String from_name,to_name;
	private WalkingRouteAdapter wAdapter;
	private MyListView list1;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.walking_route); 
        
        this.initView();
        
    }  
	private void initView(){
		mSearch = RoutePlanSearch.newInstance(); 
		mSearch.setOnGetRoutePlanResultListener(this);
		from_name = getIntent().getStringExtra("from_name");
		to_name = getIntent().getStringExtra("to_name");
		from_location = getIntent().getParcelableExtra("from_location");
		to_location = getIntent().getParcelableExtra("to_location");
		// Only the locations are used for planning; the names read above are kept in fields but
		// not sent to the search.
		fromNode = PlanNode.withLocation(from_location); 
		toNode = PlanNode.withLocation(to_location); 
		list1 = (MyListView)findViewById(R.id.myListView1);
		back_btn = (ImageButton)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The dialog stays up until the walking result arrives, which dismisses it on success and
		// failure alike.
		dialog = ProgressDialog.show(this, "提示", "规划中,请稍后...");
		mSearch.walkingSearch((new WalkingRoutePlanOption())  
                .from(fromNode)  
                .to(toNode));
		
	}
	@Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
        super.onRestoreInstanceState(savedInstanceState);  
    }  
 
    @Override  
    public void onGetDrivingRouteResult(DrivingRouteResult result) { 
    	
    }

    @Override  
    public void onGetTransitRouteResult(TransitRouteResult result) {  
    	
    }
    
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Dismissing before the checks closes the dialog on every outcome, including a null
		// result.
		dialog.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();  
            return;
        }
		if (result.error == SearchResult.ERRORNO.NO_ERROR) { 
			// Only the first route line is shown, even when the search returns several.
			route = result.getRouteLines().get(0);
			wAdapter = new WalkingRouteAdapter(this,route.getAllStep());
			list1.setAdapter(wAdapter);
		}
	}

    @Override  
    protected void onDestroy() {  
    	// The search object is released here, as it is created afresh in each onCreate through
    	// initView.
    	mSearch.destroy(); 
        super.onDestroy();  
    }  
    
    /**
     * The row count comes from the list given to the constructor, while each row's text is read
     * from the step list of the route field, both taken from the same route line.
     */
    private class WalkingRouteAdapter extends BaseAdapter {

        private Context context;

        private List<String> showdata;

        public WalkingRouteAdapter( Context context,List<String> data) {
            this.context=context;
            showdata=data;
        }

        @Override
        public int getCount() {
            return showdata==null?0:showdata.size();
        }

        @Override
        public Object getItem(int arg0) {
            return showdata!=null?showdata.get(arg0):null;
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup parent) {
            ItemViewCache itemCache=null;
            // A recycled row reuses the views found once and stored in its tag, which saves the
            // lookups on each scroll.
            if (convertView == null) {
                itemCache=new ItemViewCache();
                convertView = LayoutInflater.from(context).inflate(R.layout.listview,
                        null);
                itemCache.stepText=(TextView) convertView.findViewById(R.id.name);
                itemCache.number=(TextView) convertView.findViewById(R.id.number);
                convertView.setTag(itemCache);
            } else {
                itemCache=(ItemViewCache)convertView.getTag();
            }
            Drawable d = getResources().getDrawable(R.drawable.walk);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			itemCache.stepText.setCompoundDrawables(d, null, null, null);
			itemCache.stepText.setCompoundDrawablePadding(DisplayUtil.dip2px(
					WalkingRouteActivity.this, 10));
            // The number view is cleared on every bind so a recycled row never keeps old text.
            itemCache.number.setText("");
            itemCache.stepText.setText(((WalkingRouteLine.WalkingStep) route.getAllStep().get(position)).getInstructions());
            return convertView;
        }

        public class ItemViewCache {

            public TextView number;
            public TextView stepText;

        }

    }
	
}
