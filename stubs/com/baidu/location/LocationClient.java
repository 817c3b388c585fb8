// Stand-in for the Baidu location SDK's LocationClient: while started, hands the platform LocationManager's last
// known location (GPS, else network provider) to the registered listeners on the main thread, at start and then
// every scan interval. In "bd09ll" the fix is converted from GPS as the map stand-in's CoordinateConverter does.
// The city is that of the stub data set (Guiyang) when the fix lies within 30 km of one of its stations.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

import busserver.BusData;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		public void run() {
			if (!started)
				return;
			BDLocation location = lastKnown();
			if (location != null)
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null)
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
		if (fix == null)
			return null;
		LatLng at = new LatLng(fix.getLatitude(), fix.getLongitude());
		if ("bd09ll".equals(option.coorType))
			at = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(at).convert();
		String city = null;
		for (BusData.Station s : SearchData.data().stations)
			if (SearchData.distance(at, SearchData.at(s)) < 30000)
				city = "贵阳市";
		return new BDLocation(at.latitude, at.longitude, fix.getAccuracy(), city);
	}
}
