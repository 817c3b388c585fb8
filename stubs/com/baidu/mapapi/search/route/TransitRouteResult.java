// Stand-in for the Baidu search SDK's TransitRouteResult: the transit plans found, Parcelable for intent extras.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's result, this one has no suggested addresses for an ambiguous start or end, only
 * the error code and the plans.
 */
public class TransitRouteResult extends SearchResult implements Parcelable {
	final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();

	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(error.ordinal());
		out.writeTypedList(lines);
	}

	public static final Parcelable.Creator<TransitRouteResult> CREATOR = new Parcelable.Creator<TransitRouteResult>() {
		public TransitRouteResult createFromParcel(Parcel in) {
			TransitRouteResult result = new TransitRouteResult();
			result.error = ERRORNO.values()[in.readInt()];
			in.readTypedList(result.lines, TransitRouteLine.CREATOR);
			return result;
		}

		public TransitRouteResult[] newArray(int size) {
			return new TransitRouteResult[size];
		}
	};
}
