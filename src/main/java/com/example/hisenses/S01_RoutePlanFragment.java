/*
 * Shows one transit route plan as a list with one row per step, and polls a server for the
 * real-time arrival of the vehicle on the route's second step. onCreateView reads the route, the
 * endpoint names and the endpoint coordinates from the fragment arguments and binds the adapter.
 * getData then starts a background request, and its outcome is posted to handler, which refreshes
 * the list. The parsed result lives in StationRealTimeInfoList: the worker thread writes it and
 * the adapter reads it for row 0. While the fragment is resumed, runnableRefresh repeats getData
 * on the configured interval, and each row's button opens walking navigation for that leg.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.example.info.StationRealTimeInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.MyListView;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class S01_RoutePlanFragment extends Fragment {
    private Activity mActivity =null;
    private TextView startPoi,stopPoi;
    private LayoutInflater mInflater=null;
    private MyListViewAdapter myadapter;//定义适配器
    private MyListView MylistView=null;
    private String shareMsg="";
    private RelativeLayout title;//标题
    private String tv_loc1;
    private String tv_loc2="";
    /**
     * Route whose steps back both the list rows and the real-time query; getData and the adapter
     * dereference it without a null check, so the arguments must supply it.
     */
    private TransitRouteLine transitRouteLine;
    private LatLng from;
    private LatLng to;
    /**
     * The four from_/to_ fields are filled by a row's click handler and read right after it to
     * build the navigation request; each click overwrites them.
     */
    private LatLng from_location;//定义步行图标坐标
    private LatLng to_location;//定义步行图标坐标
    private String from_name;//定义步行图标名称
    private String to_name;//定义步行图标名称

    private static final int STATION_LIST_GET=0;
    private static final int STATION_LIST_UNGET=1;
    private static final int ERROR=2;//网络异常
    /**
     * Of these codes, getCon sends only REAL_LIST_GET, BUS_LIST_UNGET and ERROR.
     */
    private static final int REAL_LIST_GET=3;//实时公交信息
    private static final int GSON_ROUTE=4;
    private static final int BUS_LIST_UNGET=5;//实时公交无数据
    private static final int STATION_LIST_UNGET2=6;
    private static final int STILL_GET_ALLBUS=7;
    private static final int ADD_SHOWMAPLISTENER=8;
    private static final int GET_ROUTE_NEWS=10;
    /**
     * Null until a request parses a non-null list, set back to null when the server answers "[]",
     * and read by getView on the main thread.
     */
    private List<StationRealTimeInfo> StationRealTimeInfoList;

    /**
     * getCon declares its own local jStr, so this field is not written there.
     */
    private String jStr="";//服务器返回结果
    private int count=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity=getActivity();

        mInflater=inflater;
        getArguments().getInt("index");
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle holding these keys.
        transitRouteLine = getArguments().getParcelable("transitRouteLine");
         tv_loc1 = getArguments().getString("tv_loc1");
         tv_loc2 = getArguments().getString("tv_loc2");
        from = getArguments().getParcelable("from");
        to = getArguments().getParcelable("to");

        View view = inflater.inflate(R.layout.activity_rout_plan_detail, null);
        startPoi=(TextView) view.findViewById(R.id.start_text);
        stopPoi=(TextView) view.findViewById(R.id.stop_text);
        MylistView=(MyListView) view.findViewById(R.id.myListView1);
        title=(RelativeLayout) view.findViewById(R.id.title);
        // The shared layout's own title bar is hidden inside this fragment.
        title.setVisibility(View.GONE);
        // initUI runs before getData so the adapter already exists when a result message arrives;
        // if it did not, handler would create one.
        initUI() ;
        getData();
        return view;
    }
    /*
	 * @return void
	 * 获取公交信息方法
	 */
    private void getData() {
        // Only step 1 is queried: its vehicle uid and exit station name are sent for real-time
        // data. A route with one step, or whose step 1 is a walk, has no bus to ask about, and
        // row 0 keeps "暂无实时公交".
        if (transitRouteLine.getAllStep().size()<2||transitRouteLine.getAllStep().get(1).getVehicleInfo()==null) return;
        // Step 1 is the first step after the opening leg, and its vehicle uid names the line to
        // query.
        String Mapid= transitRouteLine.getAllStep().get(1).getVehicleInfo().getUid();//地图唯一id
        int maptype=1;
        String StationSeq="";
        String StationName= transitRouteLine.getAllStep().get(1).getExit().getTitle();//下车站点名称
        // Returns at once; the request runs on its own thread and reports back through handler.
        getCon(Mapid, maptype, StationSeq,StationName);

    }
    /*
	 * @return void
	 * 网络获取数据
	 */
    public void getCon(final String Mapid, final int maptype, final String StationSeq, final String StationName){
        // Each call starts a new thread, so every refresh tick spawns another request.
        new Thread(new Runnable(){

            public void run() {
                // prepare gives this worker thread its own Looper; quitSafely followed by loop
                // then lets loop return at once, so the thread ends after the request.
                Looper.prepare();
                try {
                    Gson gson=new Gson();
                    // Blocking GET on the worker thread; the URL is built from the same four
                    // values that are printed below.
                    String jStr=HttpHelper.getServerGetResult(LocalUrl.getDCStaInfoUrl(Mapid, maptype,StationSeq,StationName));
                    System.out.println("地址a a :"+LocalUrl.getDCStaInfoUrl(Mapid, maptype,StationSeq,StationName));
                    // Replies of "error", empty or "[]" are not parsed; only "[]" counts as a
                    // valid "no buses" answer, the other two as a network error.
                    if(jStr.equals("error")||jStr.equals("")||jStr.equals("[]")){
                        // On "[]" the list is cleared, so the adapter no longer shows the buses an
                        // earlier refresh loaded.
                        if(jStr.equals("[]")){//实时公交无数据
                            jStr=null;
                            StationRealTimeInfoList=null;
                            Message msg=new Message();//设置消息，用于通知界面更新
                            msg.what=BUS_LIST_UNGET;
                            handler.sendMessage(msg);
                        }else{
                            Message msg=new Message();//设置消息，用于通知界面更新
                            msg.what=ERROR;
                            handler.sendMessage(msg);
                        }
                    } else{
                        // TypeToken keeps the generic element type, which Gson needs to build
                        // StationRealTimeInfo objects instead of maps.
                        Type listType=new TypeToken<LinkedList<StationRealTimeInfo>>(){}.getType();
                        StationRealTimeInfoList=new ArrayList<StationRealTimeInfo>();
                        StationRealTimeInfoList=gson.fromJson(jStr, listType);//获取实时公交
                        // Success means the first entry exists and carries a real-time list, since
                        // getView reads only entry 0. A JSON null gives a null list and ends as
                        // BUS_LIST_UNGET.
                        if(StationRealTimeInfoList!=null&&StationRealTimeInfoList.get(0)!=null
                                &&StationRealTimeInfoList.get(0).getRealtimeInfoList()!=null){
                            jStr=null;
                            Message msg=new Message();//设置消息，用于通知界面更新
                            msg.what=REAL_LIST_GET;
                            handler.sendMessage(msg);
                        }else{
                            jStr=null;
                            Message msg=new Message();//设置消息，用于通知界面更新
                            msg.what=BUS_LIST_UNGET;
                            handler.sendMessage(msg);
                        }
                    }
                }  catch (Exception e) {
                    Message msg=new Message();//设置消息，用于通知界面更新
                    msg.what=ERROR;
                    handler.sendMessage(msg);
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
    }
    /**
     * Both endpoint labels come from the arguments; the adapter reads the route and the real-time
     * list at draw time, not now.
     */
    private void initUI() {
        startPoi.setText(tv_loc1);
        stopPoi.setText(tv_loc2);
        myadapter =new MyListViewAdapter();
        MylistView.setAdapter(myadapter);//为ListView绑定适配器
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so the runnable cannot call getData after the fragment is
        // destroyed.
        handler.removeCallbacks(runnableRefresh);
    }
    /*
 * @return void
 * 恢复定时刷新
 */
    @Override
    public void onResume() {
        super.onResume();
        // A value above 0 turns polling on and is used as the postDelayed delay in milliseconds; 0
        // or less leaves polling off.
        if (Utils.SystemRefreshTime(getActivity())>0) {
            handler.postDelayed(runnableRefresh,Utils.SystemRefreshTime(getActivity()));
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try{
            // Stops the refresh chain while the fragment is not visible; onResume posts it again.
            handler.removeCallbacks(runnableRefresh);//停止刷新
        }catch(Exception e){

        }
    }
    /*
     * @return void
     * 按刷新时间定时获取数据
     */
    private Runnable runnableRefresh=new Runnable() {

        // Each tick queries, then re-posts itself. With an interval of 30000, getData runs every
        // 30 s until onPause or onDestroy removes the callback.
        public void run() {
            getData();
            //假如SystemRefreshTime不大于0时，停止更新服务
            if (Utils.SystemRefreshTime(getActivity())>0) {
                handler.postDelayed(this,Utils.SystemRefreshTime(getActivity()));
            }
        }
    };
    /*
     * @return void
     * handler主线程（刷新用）
     */
    private Handler handler=new Handler(){
        // The handler is created with no Looper argument, so it binds to the thread that builds
        // the fragment, and messages from getCon's worker run there.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case STATION_LIST_GET:
                    break;
                case STATION_LIST_UNGET:
                    break;
                case STATION_LIST_UNGET2:
                    break;
                // notifyDataSetChanged plus setAdapter makes the list redraw row 0 with the
                // current StationRealTimeInfoList.
                case REAL_LIST_GET:
                    if(myadapter!=null)
                        myadapter.notifyDataSetChanged();
                    else
                        myadapter=new MyListViewAdapter();
                    MylistView.setAdapter(myadapter);//为ListView绑定适配器
                    break;
                // Same refresh as for REAL_LIST_GET; getView then finds a null or empty list and
                // shows the "none" title.
                case BUS_LIST_UNGET:
                    if(myadapter!=null)
                        myadapter.notifyDataSetChanged();
                    else
                        myadapter=new MyListViewAdapter();
                    MylistView.setAdapter(myadapter);//为ListView绑定适配器
                    break;
                case ERROR:
                    break;
                case STILL_GET_ALLBUS:
                    break;
                // With no break this case falls into default and does nothing.
                case GET_ROUTE_NEWS:


                default:
                    break;
            }
        }
    };
    /**
     * Caches one row's views so recycled rows skip findViewById; lfoot, lbus, lbegin and lend are
     * toggled per row in getView.
     */
    public final class ViewRouteHolder{
        public TextView busNo,direction,startStation,Stationcount,stopStation;
        public TextView footdistance;//步行距离
        public TextView stopStation_foot;//步行终点站
        public LinearLayout lfoot;//步行布局
        public LinearLayout lbus;//公交布局
        public LinearLayout con_bus_1_layout;//实时公交1布局
        public LinearLayout con_bus_2_layout;//实时公交2布局
        public TextView bus1At,bus1Space;//实时公交1到站，间隔
        public TextView bus2At,bus2Space;//实时公交2到站，间隔
        public TextView bus_title;//公交布局标题
        public LinearLayout lbegin;//出发
        public TextView tvBegin;//出发消息
        public LinearLayout lend;//到达
        public TextView tvEnd;//到达消息
        public Button btn_dh;//导航
    }
    class MyListViewAdapter extends BaseAdapter{

        public int getCount() {
            // One row per route step, including the walking legs.
            return transitRouteLine.getAllStep().size();
        }

        public Object getItem(int position) {
            // Rows are addressed only by index into transitRouteLine's steps.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewRouteHolder holder=null;


            if(convertView==null){//优化ListView
                holder=new ViewRouteHolder();
                convertView=mInflater.inflate(R.layout.item_route_plan_list, null);
                holder.busNo=(TextView) convertView.findViewById(R.id.busNo);
                holder.direction=(TextView) convertView.findViewById(R.id.direction);
                holder.startStation=(TextView) convertView.findViewById(R.id.startStation);
                holder.Stationcount=(TextView) convertView.findViewById(R.id.Stationcount);
                holder.stopStation=(TextView) convertView.findViewById(R.id.stopStation);
                holder.footdistance=(TextView) convertView.findViewById(R.id.footdistance);
                holder.stopStation_foot=(TextView) convertView.findViewById(R.id.stopStation_foot);
                holder.lfoot=(LinearLayout) convertView.findViewById(R.id.lfoot);
                holder.lbus=(LinearLayout) convertView.findViewById(R.id.lbus);
                holder.lbegin=(LinearLayout) convertView.findViewById(R.id.lbegin);
                holder.lend=(LinearLayout) convertView.findViewById(R.id.lend);
                // The tag holds the same holder object, so the lookups after setTag still reach it
                // on reuse.
                convertView.setTag(holder);

                holder.bus1At=(TextView) convertView.findViewById(R.id.con_textView1);
                holder.bus1Space=(TextView) convertView.findViewById(R.id.con_textView3);
                holder.bus2At=(TextView) convertView.findViewById(R.id.con_textView01);
                holder.bus2Space=(TextView) convertView.findViewById(R.id.con_textView03);
                holder.con_bus_2_layout=(LinearLayout) convertView.findViewById(R.id.con_bus_2_layout);
                holder.con_bus_1_layout=(LinearLayout) convertView.findViewById(R.id.con_bus_1_layout);
                holder.bus_title=(TextView) convertView.findViewById(R.id.bus_title);

                holder.btn_dh=(Button) convertView.findViewById(R.id.btn_dh);
                holder.tvBegin=(TextView) convertView.findViewById(R.id.tvBegin);
                holder.tvEnd=(TextView) convertView.findViewById(R.id.tvEnd);
            }else{
                holder=(ViewRouteHolder) convertView.getTag();
            }
            // Recycled rows may carry visibility from another position, so begin and end blocks
            // are reset before being set again.
            holder.lbegin.setVisibility(View.GONE);
            holder.lend.setVisibility(View.GONE);
            if(position==0){//显示开头布局
                holder.lbegin.setVisibility(View.VISIBLE);//起点信息
                holder.tvBegin.setText(tv_loc1);
            }
            // On a one-step route row 0 is also the last row and shows both the origin and the
            // destination.
            if (position==getCount()-1) {//显示结尾布局
                holder.lend.setVisibility(View.VISIBLE);//终点信息
                holder.tvEnd.setText(tv_loc2);
            }

            // Real-time info appears only on row 0, using the first entry returned for the step-1
            // query.
            if(position==0){
                if(StationRealTimeInfoList==null||StationRealTimeInfoList.size()==0
                        ||StationRealTimeInfoList.get(0).getRealtimeInfoList()==null
                        ||StationRealTimeInfoList.get(0).getRealtimeInfoList().size()==0){//无效数据
                    holder.bus_title.setVisibility(View.VISIBLE);
                    holder.bus_title.setText("暂无实时公交");
                    holder.con_bus_1_layout.setVisibility(View.GONE);
                    holder.con_bus_2_layout.setVisibility(View.GONE);
                }
                else if(StationRealTimeInfoList.get(0).getRealtimeInfoList().size()==2){
                    holder.bus_title.setVisibility(View.VISIBLE);
                    holder.bus_title.setText("最近2辆车");
                    holder.con_bus_1_layout.setVisibility(View.VISIBLE);
                    holder.con_bus_2_layout.setVisibility(View.VISIBLE);
                    holder.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName());
                    holder.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());
                    holder.bus2At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getArriveStaName());
                    holder.bus2Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getForeCastInfo2());
                }
                else if(StationRealTimeInfoList.get(0).getRealtimeInfoList().size()==1){
                    holder.bus_title.setVisibility(View.VISIBLE);
                    holder.bus_title.setText("最近1辆车");
                    holder.con_bus_2_layout.setVisibility(View.GONE);
                    holder.con_bus_1_layout.setVisibility(View.VISIBLE);
                    holder.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName());
                    holder.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());
                }
            }else{
                // Other rows always hide the real-time block, since a recycled row-0 view could
                // still show it.
                holder.bus_title.setVisibility(View.GONE);		//隐藏标题
                holder.con_bus_1_layout.setVisibility(View.GONE);
                holder.con_bus_2_layout.setVisibility(View.GONE);
            }

            // The step type is matched by its enum constant name; a walking step shows its
            // distance in metres, e.g. 350 gives "步行350米".
            if(transitRouteLine.getAllStep().get(position).getStepType().name().equals("WAKLING")){//判断是不是步行
                holder.lfoot.setVisibility(View.VISIBLE);
                holder.footdistance.setText("步行"+transitRouteLine.getAllStep().get(position).getDistance()+"米");
            }else{
                holder.lfoot.setVisibility(View.GONE);
            }
            String endSta="";
            // Each row describes the boarding of the next step. For steps [walk, bus, walk], row 0
            // shows step 1's line, entrance, exit and stop count, row 1 hides lbus because step 2
            // is a walk, and row 2 takes the destination branch.
            if(getCount()>position+1){
                if(transitRouteLine.getAllStep().get(position+1).getStepType().name().equals("BUSLINE")||transitRouteLine.getAllStep().get(position+1).getStepType().name().equals("SUBWAY")){//有可能是地铁
                    holder.lbus.setVisibility(View.VISIBLE);
                    String entranceName= transitRouteLine.getAllStep().get(position+1).getEntrance().getTitle();
                    // Only bus and subway steps reach this branch, and they are expected to carry
                    // vehicle info.
                    String lineName=transitRouteLine.getAllStep().get(position+1).getVehicleInfo().getTitle();
                    String exitName=transitRouteLine.getAllStep().get(position+1).getExit().getTitle();
                    holder.stopStation_foot.setText(entranceName);
                    holder.busNo.setText(lineName);
                    holder.direction.setText(exitName);
                    holder.Stationcount.setText(transitRouteLine.getAllStep().get(position+1).getVehicleInfo().getPassStationNum()+"");
                }else{
                    holder.lbus.setVisibility(View.GONE);
                }
            }else{
                // The last row has no next step, so the walk ends at the destination label.
                endSta="目的地";
                holder.lbus.setVisibility(View.GONE);
                holder.stopStation_foot.setText(endSta);
            }
            // A fresh listener is set on every bind so it captures this row's position, not the
            // one a recycled view last had.
            holder.btn_dh.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    System.out.println("点击步行导航了");

                    // Walking navigation for a row runs from the previous step's exit, or the
                    // origin on row 0, to the next step's entrance, or the destination on the last
                    // row. A one-step route runs from the origin to the destination.
                    if (position==0&&getCount()==1) {
                        from_name=tv_loc1;
                        to_name=tv_loc2;
                        from_location=from;
                        to_location=to;
                    }else if (position==0) {
                        from_name=tv_loc1;
                        to_name=transitRouteLine.getAllStep().get(position+1).getEntrance().getTitle();
                        from_location=from;
                        to_location=transitRouteLine.getAllStep().get(position+1).getEntrance().getLocation();

                        System.out.println("起点名称"+ tv_loc1+";坐标:"+from.latitude+","+from.longitude);
                        System.out.println("终点名称:"+transitRouteLine.getAllStep().get(position+1).getEntrance().getTitle()
                                +";坐标:"+transitRouteLine.getAllStep().get(position+1).getEntrance().getLocation().latitude+","
                                +transitRouteLine.getAllStep().get(position+1).getEntrance().getLocation().longitude);
                    }else if(position==getCount()-1){
                        from_name=transitRouteLine.getAllStep().get(position-1).getExit().getTitle();
                        to_name=tv_loc2;
                        from_location=transitRouteLine.getAllStep().get(position-1).getExit().getLocation();
                        to_location=to;
                        System.out.println("起点名称"+transitRouteLine.getAllStep().get(position-1).getExit().getTitle()
                                +";坐标:"+transitRouteLine.getAllStep().get(position-1).getExit().getLocation().latitude+","+transitRouteLine.getAllStep().get(position-1).getExit().getLocation().longitude);
                        System.out.println("终点名称"+tv_loc2+";坐标:"+to.latitude+","+to.longitude);
                    }else if(getCount()>position+1){
                        from_name=transitRouteLine.getAllStep().get(position-1).getExit().getTitle();
                        to_name=transitRouteLine.getAllStep().get(position+1).getEntrance().getTitle();
                        from_location=transitRouteLine.getAllStep().get(position-1).getExit().getLocation();
                        to_location=transitRouteLine.getAllStep().get(position+1).getEntrance().getLocation();
                        System.out.println("起点名称"+transitRouteLine.getAllStep().get(position-1).getExit().getTitle()
                                +";坐标:"+transitRouteLine.getAllStep().get(position-1).getExit().getLocation().latitude+","+transitRouteLine.getAllStep().get(position-1).getExit().getLocation().longitude);
                        System.out.println("终点名称"+transitRouteLine.getAllStep().get(position+1).getEntrance().getTitle()
                                +";坐标:"+transitRouteLine.getAllStep().get(position+1).getEntrance().getLocation().latitude+","+transitRouteLine.getAllStep().get(position+1).getEntrance().getLocation().longitude);
                    }
                    try {

                        // Built from the fields the branch above just filled in.
                        NaviParaOption para = new NaviParaOption()
                                .startPoint(from_location).endPoint(to_location)
                                .startName(from_name).endName(to_name);
                        //判断baidumap app是否可用
                        System.out.println("调用客户端了");
                        // The call returns false when Baidu Map walking navigation cannot be
                        // opened; true means it was handed off.
                        boolean isopen=BaiduMapNavigation.openBaiduMapWalkNavi(para, getActivity());
                        if (!isopen) {
                            // Falls back to the in-app walking route screen, passing the same two
                            // points and names as extras.
                            Intent intent=new Intent(getActivity(),WalkingRouteActivity.class);
                            intent.putExtra("from_location", from_location);
                            intent.putExtra("to_location", to_location);
                            intent.putExtra("from_name", from_name);
                            intent.putExtra("to_name", to_name);
                            startActivity(intent);
                        }else{
                            System.out.println("返回的结果"+isopen);
                        }

                    } catch (Exception e) {
                        // Any failure to start navigation is only printed; the row stays as it is.
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

    }
    /**
     * Returns whether a directory named after the package exists under /data/data.
     */
    private boolean isInstallByread(String packageName)
    {
        return new File("/data/data/" + packageName).exists();
    }
}
