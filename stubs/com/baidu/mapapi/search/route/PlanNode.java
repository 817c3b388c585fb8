// Stand-in for the Baidu search SDK's PlanNode: a route's start or end point, Parcelable for intent extras.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PlanNode implements Parcelable {
	private final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	/**
	 * Only nodes built from a location exist here; the SDK's PlanNode can also name a place with
	 * withCityNameAndPlaceName.
	 */
	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	public LatLng getLocation() {
		return location;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(location, flags);
	}

	public static final Parcelable.Creator<PlanNode> CREATOR = new Parcelable.Creator<PlanNode>() {
		public PlanNode createFromParcel(Parcel in) {
			return new PlanNode((LatLng) in.readParcelable(LatLng.class.getClassLoader()));
		}

		public PlanNode[] newArray(int size) {
			return new PlanNode[size];
		}
	};
}
