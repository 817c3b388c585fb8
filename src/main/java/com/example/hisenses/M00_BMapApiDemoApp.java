/*
 * Holds process-wide state that the screens share through getApplicationContext(), and prepares
 * global services once at start. onCreate runs before any activity, so the image loader and the
 * server address are ready before any screen uses them. Getters hand out the same objects the
 * setters stored, not copies, so a change one screen makes is seen by all. Everything here is lost
 * when the process ends.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.Application;

import com.example.info.HistoryDirection;
import com.example.info.MapPoiInfo1;
import com.example.info.NewsInfo;
import com.example.info.RouteStationSQL;
import com.example.info.SegmentInfo2;
import com.example.tools.LocalUrl;
import com.hisense.gybus.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: state shared by the screens (route list flag, favourites and history, trip
 * history and end points, the arrival reminder's station, the news list and settings).
 */
public class M00_BMapApiDemoApp extends Application {
	/**
	 * Activities passed to addActivity are kept here in order of registration; this class only
	 * adds, never removes them.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Starts false and changes only through setAllRoute_GOT.
	 */
	private boolean allRoute_GOT = false;
	/**
	 * Both lists stay null until a screen stores one, so readers must handle null.
	 */
	private ArrayList<RouteStationSQL> favoriteList;
	private ArrayList<RouteStationSQL> historyList;
	private HistoryDirection history;
	private MapPoiInfo1 startPosition;
	private MapPoiInfo1 endPosition;
	private String routeNameInService;
	private String stationNameInService;
	private String stationIDInService;
	private List<NewsInfo> newsList;
	/**
	 * Starts true, so news shows until a screen turns it off.
	 */
	private boolean showNews = true;
	private boolean firstInstall = false;
	/**
	 * Public fields that screens read and write directly, with no getter logic.
	 */
	public List<SegmentInfo2> semlists;
	public String cityname;
	public String citycode;
	public boolean userPasswordRemember;

	@Override
	public void onCreate() {
		super.onCreate();
		// Universal Image Loader must be initialised once before displayImage is called, as
		// ADListAdapter does.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Copies the server address from resources into LocalUrl's static field before any
		// activity runs.
		LocalUrl.server = getString(R.string.server_url);
	}

	// 记录打开的activity
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public boolean isAllRoute_GOT() {
		return allRoute_GOT;
	}

	public void setAllRoute_GOT(boolean allRoute_GOT) {
		this.allRoute_GOT = allRoute_GOT;
	}

	public ArrayList<RouteStationSQL> getFavoriteList() {
		return favoriteList;
	}

	public void setFavoriteList(ArrayList<RouteStationSQL> favoriteList) {
		this.favoriteList = favoriteList;
	}

	public ArrayList<RouteStationSQL> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(ArrayList<RouteStationSQL> historyList) {
		this.historyList = historyList;
	}

	public HistoryDirection getHistory() {
		return history;
	}

	public void setHistory(HistoryDirection history) {
		this.history = history;
	}

	public void setStartPosition(MapPoiInfo1 startPosition) {
		this.startPosition = startPosition;
	}

	public void setEndPosition(MapPoiInfo1 endPosition) {
		this.endPosition = endPosition;
	}

	public String getRouteNameInService() {
		return routeNameInService;
	}

	public void setRouteNameInService(String routeNameInService) {
		this.routeNameInService = routeNameInService;
	}

	public String getStationNameInService() {
		return stationNameInService;
	}

	public void setStationNameInService(String stationNameInService) {
		this.stationNameInService = stationNameInService;
	}

	public String getStationIDInService() {
		return stationIDInService;
	}

	public void setStationIDInService(String stationIDInService) {
		this.stationIDInService = stationIDInService;
	}

	public List<NewsInfo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsInfo> newsList) {
		this.newsList = newsList;
	}

	public boolean isShowNews() {
		return showNews;
	}

	public void setShowNews(boolean showNews) {
		this.showNews = showNews;
	}

	// 首次安装，在法律声明之前记录
	public void setFirstInstall() {
		firstInstall = true;
	}
}
