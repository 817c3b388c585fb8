// Stand-in data for the bus-information server (and the Baidu search stand-ins): a small made-up data set of Guiyang lines,
// stations and places, loaded once from /busserver/busdata.json on the class path (falls back to stubs/busserver/busdata.json).
package busserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import com.google.gson.Gson;

public final class BusData {
	private static BusData data;

	public List<Line> lines;
	public List<Station> stations;
	public List<Place> places;
	// the server's own records; field names are the JSON keys the app parses
	public List<News> news;
	public List<Found> found;
	public List<Request> requests;
	public List<Advert> adverts;
	public List<BusType> busTypes;
	public List<User> users;
	public Version version;

	public static synchronized BusData get() {
		if (data == null) {
			try {
				InputStream in = BusData.class.getResourceAsStream("/busserver/busdata.json");
				if (in == null)
					in = new FileInputStream(new File("stubs/busserver/busdata.json"));
				try {
					data = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), BusData.class);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				throw new RuntimeException("busdata.json", e);
			}
		}
		return data;
	}

	public Station station(int id) {
		for (Station s : stations)
			if (s.id == id)
				return s;
		return null;
	}

	public Line line(int id) {
		for (Line l : lines)
			if (l.id == id)
				return l;
		return null;
	}

	public static class Station {
		public int id;
		public String name;
		public double lat, lng; // BD09 degrees, Guiyang
	}

	public static class Line {
		public int id;
		public String name;
		public String first, last; // "06:30", "21:00"
		public int headwayMin;
		public String price;
		public List<Segment> segments; // 2 directions
	}

	/** One direction of a line; its Baidu bus-line uid (the server's Baidumapid) is String.valueOf(id). */
	public static class Segment {
		public int id;
		public String name;
		public List<Integer> stations; // station ids in order
	}

	public static class Place {
		public String name, address, kind; // kind: "poi", "ic", "cycle"
		public double lat, lng;
	}

	public static class News {
		public String ID, Title, Content, RealeaseTime, RouteID; // RouteID "" = general news
	}

	/** A found item (失物). */
	public static class Found {
		public String RouteName, LostTime, GoodsName, GoodsDescribe, ContactPerson, Telephone, AddressInfo, IsGet;
	}

	/** A lost-item request (招寻) or a feedback entry, with its answer. */
	public static class Request {
		public String Content, QueTime, AnsContent, AnsTime;
	}

	public static class Advert {
		public String Adid, Title, Price, Address, Tel, Imgurl, Longitude, Latitude; // 1e-5 degrees
		public String Kind; // "index", "home", "life"
	}

	public static class BusType {
		public String Bustypeid, Bustypepic, Busvoltype, Buslength, Chairenum, Facility;
	}

	public static class User {
		public String Appuserid, LoginName, Password, Sex, Phone, IdNo, TrueName, ICCard, QQ, Weixin, Email;
	}

	public static class Version {
		public String EditionNum, EditionExp, UrlStr; // UrlStr: path on the server
	}
}
