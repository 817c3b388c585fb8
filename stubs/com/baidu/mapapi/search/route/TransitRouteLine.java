// Stand-in for the Baidu search SDK's TransitRouteLine: one transit plan as steps (walk, bus, walk), Parcelable.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's route line also has a start node, an end node, a title and a duration; here only the
 * steps exist.
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> implements Parcelable {
	/**
	 * The SDK's step also has instructions and way points, so only the type, distance, vehicle and
	 * the two end nodes go through the parcel here.
	 */
	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private final TransitRouteStepType type;
		private final VehicleInfo vehicle;
		private final RouteNode entrance, exit;

		TransitStep(TransitRouteStepType type, int distance, VehicleInfo vehicle, RouteNode entrance, RouteNode exit) {
			super(distance);
			this.type = type;
			this.vehicle = vehicle;
			this.entrance = entrance;
			this.exit = exit;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		/** Null for a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicle;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}
	}

	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(getAllStep().size());
		for (TransitStep step : getAllStep()) {
			out.writeInt(step.type.ordinal());
			out.writeInt(step.getDistance());
			out.writeInt(step.vehicle == null ? 0 : 1);
			if (step.vehicle != null) {
				out.writeString(step.vehicle.getUid());
				out.writeString(step.vehicle.getTitle());
				out.writeInt(step.vehicle.getPassStationNum());
			}
			writeNode(out, step.entrance);
			writeNode(out, step.exit);
		}
	}

	private static void writeNode(Parcel out, RouteNode node) {
		out.writeString(node.getTitle());
		out.writeParcelable(node.getLocation(), 0);
	}

	private static RouteNode readNode(Parcel in) {
		return new RouteNode(in.readString(), (LatLng) in.readParcelable(LatLng.class.getClassLoader()));
	}

	public static final Parcelable.Creator<TransitRouteLine> CREATOR = new Parcelable.Creator<TransitRouteLine>() {
		public TransitRouteLine createFromParcel(Parcel in) {
			List<TransitStep> steps = new ArrayList<TransitStep>();
			for (int n = in.readInt(); n > 0; n--) {
				TransitStep.TransitRouteStepType type = TransitStep.TransitRouteStepType.values()[in.readInt()];
				int distance = in.readInt();
				VehicleInfo vehicle = in.readInt() == 0 ? null : new VehicleInfo(in.readString(), in.readString(), in.readInt());
				steps.add(new TransitStep(type, distance, vehicle, readNode(in), readNode(in)));
			}
			return new TransitRouteLine(steps);
		}

		public TransitRouteLine[] newArray(int size) {
			return new TransitRouteLine[size];
		}
	};
}
