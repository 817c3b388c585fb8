// Stand-in for the bus-information server the app calls (LocalUrl.server + "/BusService/Query_XXX/?..."): a small
// JDK HttpServer that answers every endpoint of com.example.tools.LocalUrl and AD from the made-up data set
// busdata.json (BusData) and from state it keeps in memory (users and their passwords, SMS codes, feedback, posted
// items, adverts' clicks, client registrations). Real-time answers are computed from the timetable and the clock:
// every headwayMin minutes between first and last a bus leaves the first station of each direction and takes
// SEC_PER_STATION seconds from one station to the next. Start: busserver.BusServer [port] (default 8090).
package busserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.example.tools.ErpEncryptHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import busserver.BusData.Line;
import busserver.BusData.Segment;
import busserver.BusData.Station;

public class BusServer {
	/** The server's clock; tests may pin the time of day with Clock.fixed. */
	public static Clock clock = Clock.systemDefaultZone();
	static final int SEC_PER_STATION = 120;
	/** The reply the arrival reminder parses as "no bus yet". */
	static final String NO_BUS = "{\"RouteID\":0,\"BusID\":null,\"BusName\":null,\"ExpInfo\":null}";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer http;
	private final Gson gson = new Gson();
	private final BusData data = BusData.get();
	private final Random random = new Random();
	private final List<BusData.User> users;
	private final List<BusData.Found> found;
	private final List<BusData.Request> requests;
	private final Map<String, List<BusData.Request>> feedback = new HashMap<String, List<BusData.Request>>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, BusData.User> rmKeys = new HashMap<String, BusData.User>();
	private final Map<String, Integer> clicks = new HashMap<String, Integer>();
	private final Map<String, String> clients = new LinkedHashMap<String, String>();

	private BusServer(int port) throws Exception {
		users = copy(data.users, new TypeToken<List<BusData.User>>() {}.getType());
		found = copy(data.found, new TypeToken<List<BusData.Found>>() {}.getType());
		requests = copy(data.requests, new TypeToken<List<BusData.Request>>() {}.getType());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "bus-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	public static BusServer start(int port) {
		try {
			return new BusServer(port);
		} catch (Exception e) {
			throw new RuntimeException("bus server on port " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		BusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("bus server: http://127.0.0.1:" + s.port() + "/BusService/");
	}

	private <T> T copy(Object o, Type type) {
		return gson.fromJson(gson.toJson(o), type);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			byte[] body;
			String type = "text/plain; charset=utf-8";
			int status = 200;
			if (path.startsWith("/img/")) {
				body = png(path);
				type = "image/png";
			} else if (path.equals(data.version.UrlStr)) {
				body = ("stand-in apk " + data.version.EditionNum).getBytes("UTF-8");
				type = "application/vnd.android.package-archive";
			} else {
				String[] parts = path.split("/");
				String reply = parts.length > 2 && parts[1].equals("BusService") ? reply(parts[2], query(ex), base) : null;
				if (reply == null) {
					reply = "error";
					status = 404;
				}
				body = reply.getBytes("UTF-8");
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private static Map<String, String> query(HttpExchange ex) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		return q;
	}

	/** The reply body of one endpoint, or null for an unknown one. */
	synchronized String reply(String name, Map<String, String> q, String base) {
		switch (name) {
		case "Query_AllRoute": return allRoutes();
		case "Query_ByRouteID": return routeStations(line(q.get("RouteID")));
		case "Query_ByRouteName": return routeStations(lineByName(q.get("RouteName")));
		case "Query_BusBySegment": return busCounts(segment(q.get("SegmentID")));
		case "Query_ByStationID": return stationRealTime(q.get("RouteID"), q.get("StationID"));
		case "Query_ByMapID": return mapStationRealTime(segment(q.get("MapID")), q.get("StationName"));
		case "Query_BusPosition": return busPositions(segment(q.get("SegmentID")));
		case "Query_RoutePoint": return routePoints(line(q.get("RouteID")));
		case "Query_BusArrive": return busArrive(q.get("RouteID"), q.get("StationID"), num(q.get("AdvanceNum")), q.get("BusID"));
		case "Query_BusPicture": return base + "/img/bus_" + digits(q.get("BusID")) + ".png";
		case "Query_RouteSchedule": return schedule(line(q.get("RouteID")));
		case "Query_SegmentInfo": return segmentInfo();
		case "Query_BusInfo": return busInfo(q.get("BusName"));
		case "Query_StationByName": return stationSearch(dbl(q.get("Longitude")), dbl(q.get("Latitude")), q.get("StationName"));
		case "Query_StationInfo": return stationInfo(q.get("StationID"));
		case "Query_NearbyStatInfo": return nearbyStations(dbl(q.get("Longitude")), dbl(q.get("Latitude")), num(q.get("Range")));
		case "Query_NearbyIC": return nearbyPlaces("ic", dbl(q.get("Longitude")), dbl(q.get("Latitude")), num(q.get("Range")));
		case "Query_NearbyCycle": return nearbyPlaces("cycle", dbl(q.get("Longitude")), dbl(q.get("Latitude")), num(q.get("Range")));
		case "Query_News": return news(num(q.get("Page")));
		case "Query_NewsNP": return routeNews(q.get("RouteID"), q.get("StationID"));
		case "Query_Lost": return page(sorted(found), num(q.get("Page")), 10);
		case "Query_FindItems": return findItems(q.get("QueTime"));
		case "Query_InsertLost": return insertLost(q);
		case "Query_InsertFind": return insertRequest(requests, q.get("Content"));
		case "Query_Login": return login(q.get("LoginName"), q.get("Password"));
		case "Query_MyAccount": return myAccount(q.get("Appuserid"));
		case "Query_Regist": return regist(q);
		case "Query_UpdatePassword": return updatePassword(q.get("Password"), q.get("Appuserid"));
		case "Query_SendCheckMa": return sendCheckMa(q.get("Phone"));
		case "Query_CheckPin": return checkPin(q.get("Phone"), q.get("Pin"));
		case "Query_RMLogin": return rmLogin(q.get("UserName"), q.get("Password"));
		case "Query_RMBusData": return rmBusData(q.get("Key"));
		case "Query_CityData": return adverts("life", num(q.get("Page")), num(q.get("Size")), base);
		case "Query_IndexImages": return adverts("index", num(q.get("Page")), num(q.get("Size")), base);
		case "Query_HomePage": return adverts("home", 1, 10, base);
		case "Query_UpdateClickNum": return click(q.get("Adid"), num(q.get("Num")));
		case "Query_GetContractBusType":
		case "Query_GetDefaultPic": return json(data.busTypes, base);
		case "Query_UpdateAndroid": return update(q.get("VersionName"), base);
		case "Query_SuggestInfo": return list(feedback.get(q.get("UUID")));
		case "Query_InsertSuggest": return insertSuggest(q.get("UUID"), q.get("Content"));
		case "Query_ClientRegister": return clientRegister(q);
		default: return null;
		}
	}

	// ---- values ----
	static int num(String s) {
		String d = digits(s);
		return d.isEmpty() ? 0 : (s.trim().startsWith("-") ? -1 : 1) * Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
	}

	static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String now() {
		return LocalDateTime.now(clock).format(TIME);
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	/** Metres between two BD09 points. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	private String list(List<?> l) {
		return l == null || l.isEmpty() ? "[]" : gson.toJson(l);
	}

	private String page(List<?> l, int page, int size) {
		int from = (Math.max(page, 1) - 1) * size;
		return from >= l.size() ? "[]" : gson.toJson(l.subList(from, Math.min(l.size(), from + size)));
	}

	/** JSON with the server's own paths (/img/, /download/) made absolute. */
	private String json(Object o, String base) {
		return gson.toJson(absolute(gson.toJsonTree(o), base));
	}

	private JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonArray())
			for (int i = 0; i < e.getAsJsonArray().size(); i++)
				e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i), base));
		else if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
				f.setValue(absolute(f.getValue(), base));
		else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
			return new JsonPrimitive(base + e.getAsString());
		return e;
	}

	private static JsonObject pos(double lat, double lng) {
		JsonObject p = new JsonObject();
		p.addProperty("Latitude", lat);
		p.addProperty("Longitude", lng);
		return p;
	}

	private static List<Map<String, String>> loginReply(String sucess, String message) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("Sucess", sucess);
		m.put("Message", message);
		return Collections.singletonList(m);
	}

	// ---- lines, stations and the timetable ----
	private Line line(String id) {
		return data.line(num(id));
	}

	private Line lineByName(String name) {
		String n = name == null ? "" : name.split("\\(")[0].trim();
		for (Line l : data.lines)
			if (l.name.equals(n) || l.name.equals(n + "路") || String.valueOf(l.id).equals(n))
				return l;
		return null;
	}

	private Segment segment(String id) {
		int n = num(id);
		for (Line l : data.lines)
			for (Segment s : l.segments)
				if (s.id == n)
					return s;
		return null;
	}

	private Line lineOf(Segment seg) {
		for (Line l : data.lines)
			if (l.segments.contains(seg))
				return l;
		return null;
	}

	/** A direction's stop at a station: the id the route replies give it (segment id * 100 + station id). */
	static String platform(Segment seg, int index) {
		return String.valueOf(seg.id * 100 + seg.stations.get(index));
	}

	private Station station(Segment seg, int index) {
		return data.station(seg.stations.get(index));
	}

	/** The stops an id names, as {segment, index}: a platform id names one, a station id every direction through it. */
	private List<Object[]> stops(Line only, String stationId) {
		List<Object[]> r = new ArrayList<Object[]>();
		int id = num(stationId);
		for (Line l : data.lines)
			if (only == null || only == l)
				for (Segment s : l.segments)
					for (int i = 0; i < s.stations.size(); i++)
						if (s.stations.get(i) == id || s.id * 100 + s.stations.get(i) == id)
							r.add(new Object[] { s, i });
		return r;
	}

	private String memo(int stationId) {
		StringBuilder b = new StringBuilder();
		for (Line l : data.lines)
			for (Segment s : l.segments)
				if (s.stations.contains(stationId) && b.indexOf(l.name) < 0)
					b.append(b.length() == 0 ? "" : ",").append(l.name);
		return b.toString();
	}

	/** A bus on the road now. pos is its place along the direction in stations (2.5 = half way from stop 2 to 3). */
	class Bus {
		Segment seg;
		int k, departure; // departure in minutes of the day
		double pos;

		String id() {
			return String.valueOf(seg.id * 1000 + k);
		}

		String name() {
			return "贵A" + id();
		}

		int at() {
			return (int) Math.floor(pos);
		}

		boolean stopped() {
			return pos - at() < 0.25;
		}

		double[] latLng() {
			Station a = station(seg, at()), b = station(seg, Math.min(at() + 1, seg.stations.size() - 1));
			double f = pos - at();
			return new double[] { a.lat + (b.lat - a.lat) * f, a.lng + (b.lng - a.lng) * f };
		}
	}

	private List<Bus> buses(Segment seg) {
		List<Bus> r = new ArrayList<Bus>();
		Line line = lineOf(seg);
		int now = LocalDateTime.now(clock).toLocalTime().toSecondOfDay();
		int trip = (seg.stations.size() - 1) * SEC_PER_STATION;
		for (int k = 0, dep = minutes(line.first); dep <= minutes(line.last); k++, dep += line.headwayMin) {
			int e = now - dep * 60;
			if (e >= 0 && e <= trip) {
				Bus b = new Bus();
				b.seg = seg;
				b.k = k;
				b.departure = dep;
				b.pos = e / (double) SEC_PER_STATION;
				r.add(b);
			}
		}
		return r;
	}

	private List<Bus> allBuses() {
		List<Bus> r = new ArrayList<Bus>();
		for (Line l : data.lines)
			for (Segment s : l.segments)
				r.addAll(buses(s));
		return r;
	}

	/** "1" once the line's last bus has reached its terminus. */
	private String isEnd(Segment seg) {
		Line line = lineOf(seg);
		int now = LocalDateTime.now(clock).toLocalTime().toSecondOfDay();
		return now > minutes(line.last) * 60 + (seg.stations.size() - 1) * SEC_PER_STATION ? "1" : "0";
	}

	private String allRoutes() {
		JsonArray routes = new JsonArray();
		for (Line l : data.lines) {
			JsonObject r = new JsonObject();
			r.addProperty("RouteID", String.valueOf(l.id));
			r.addProperty("RouteName", l.name);
			routes.add(r);
		}
		JsonObject o = new JsonObject();
		o.add("RouteList", routes);
		return o.toString();
	}

	private String routeStations(Line l) {
		if (l == null)
			return "[]";
		JsonArray segs = new JsonArray();
		for (Segment s : l.segments) {
			JsonArray stations = new JsonArray();
			for (int i = 0; i < s.stations.size(); i++) {
				Station st = station(s, i);
				JsonObject o = new JsonObject();
				o.addProperty("StationID", platform(s, i));
				o.addProperty("StationName", st.name);
				o.addProperty("Stationmemo", memo(st.id));
				o.add("StationPostion", pos(st.lat, st.lng));
				stations.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("SegmentID", String.valueOf(s.id));
			o.addProperty("SegmentName", station(s, s.stations.size() - 1).name);
			o.add("StationList", stations);
			o.addProperty("FirtLastShiftInfo", "首班:" + l.first + "  末班:" + l.last);
			o.addProperty("FirtLastShiftInfo2", "发车间隔:" + l.headwayMin + "分钟");
			o.addProperty("RoutePrice", l.price);
			o.addProperty("DrawType", "0");
			o.addProperty("Baidumapid", String.valueOf(s.id));
			segs.add(o);
		}
		JsonObject r = new JsonObject();
		r.addProperty("RouteID", String.valueOf(l.id));
		r.addProperty("RouteName", l.name);
		r.addProperty("RouteType", "1");
		r.add("SegmentList", segs);
		JsonArray a = new JsonArray();
		a.add(r);
		return a.toString();
	}

	private String busCounts(Segment seg) {
		if (seg == null)
			return "[]";
		JsonArray list = new JsonArray();
		List<Bus> buses = buses(seg);
		for (int i = 0; i < seg.stations.size(); i++) {
			int stop = 0, left = 0;
			for (Bus b : buses)
				if (b.at() == i) {
					if (b.stopped())
						stop++;
					else
						left++;
				}
			if (stop + left > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("RStanum", i);
				o.addProperty("StopBusNum", stop);
				o.addProperty("ExpArriveBusStaNum", left);
				o.addProperty("BusType", 0);
				list.add(o);
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("IsEnd", isEnd(seg));
		r.add("RStaRealTInfoList", list);
		return r.toString();
	}

	/** Real-time entry of one stop: up to two buses coming, the nearest first; no list when none comes. */
	private JsonObject arrivals(Segment seg, int index) {
		List<Bus> coming = new ArrayList<Bus>();
		for (Bus b : buses(seg))
			if (b.pos <= index)
				coming.add(b);
		Collections.sort(coming, (a, b) -> Double.compare(b.pos, a.pos));
		JsonArray list = new JsonArray();
		for (Bus b : coming.subList(0, Math.min(2, coming.size()))) {
			int stops = index - b.at();
			JsonObject o = new JsonObject();
			o.addProperty("ArriveStaName", station(seg, b.at()).name);
			o.addProperty("ForeCastInfo1", b.stopped() ? "到站" : "离站");
			o.addProperty("BusName", b.name());
			o.addProperty("ForeCastInfo2", stops == 0 && b.stopped() ? "已到站"
					: "还有" + Math.max(stops, 1) + "站,约" + (int) Math.ceil((index - b.pos) * SEC_PER_STATION / 60) + "分钟");
			o.addProperty("BusID", b.id());
			list.add(o);
		}
		Line l = lineOf(seg);
		JsonObject r = new JsonObject();
		r.addProperty("RouteID", String.valueOf(l.id));
		r.addProperty("RouteName", l.name + "(开往" + station(seg, seg.stations.size() - 1).name + ")");
		r.addProperty("StationID", platform(seg, index));
		if (list.size() > 0) // none coming: no list, which the app reads as "暂无车辆"
			r.add("RealtimeInfoList", list);
		return r;
	}

	private String stationRealTime(String routeId, String stationId) {
		Line only = num(routeId) > 0 ? line(routeId) : null;
		if (only == null && num(routeId) > 0)
			return "[]";
		List<Object[]> at = stops(only, stationId);
		if (only == null && !at.isEmpty()) // every line: a direction's stop gives its station's lines
			at = stops(null, String.valueOf(((Segment) at.get(0)[0]).stations.get((Integer) at.get(0)[1])));
		JsonArray r = new JsonArray();
		for (Object[] s : at)
			r.add(arrivals((Segment) s[0], (Integer) s[1]));
		return r.size() == 0 ? "[]" : r.toString();
	}

	private String mapStationRealTime(Segment seg, String stationName) {
		if (seg != null)
			for (int i = 0; i < seg.stations.size(); i++)
				if (station(seg, i).name.equals(stationName)) {
					JsonArray r = new JsonArray();
					r.add(arrivals(seg, i));
					return r.toString();
				}
		return "[]";
	}

	private String busPositions(Segment seg) {
		if (seg == null)
			return "[]";
		List<Bus> buses = buses(seg);
		JsonArray list = new JsonArray();
		for (Bus b : buses) {
			double[] p = b.latLng();
			int next = Math.min(b.stopped() ? b.at() : b.at() + 1, seg.stations.size() - 1);
			JsonObject o = new JsonObject();
			o.add("BusPostion", pos(p[0], p[1]));
			o.addProperty("BusName", b.name());
			o.addProperty("NextStaInfo", (b.stopped() ? "到达:" : "下一站:") + station(seg, next).name);
			list.add(o);
		}
		// traffic per stop from the buses close to it: 2 (yellow) for two, 3 (red) for more
		JsonArray traffic = new JsonArray();
		for (int i = 0; i < seg.stations.size(); i++) {
			int near = 0;
			for (Bus b : buses)
				if (Math.abs(b.pos - i) <= 1)
					near++;
			traffic.add(new JsonPrimitive(platform(seg, i) + "," + Math.max(1, Math.min(3, near))));
		}
		JsonObject r = new JsonObject();
		r.add("BusPosList", list);
		r.add("StalineCon", traffic);
		return r.toString();
	}

	private String routePoints(Line l) {
		if (l == null)
			return "[]";
		JsonArray r = new JsonArray();
		for (Segment s : l.segments) {
			JsonArray stas = new JsonArray();
			for (int i = 0; i < s.stations.size(); i++) {
				JsonArray ps = new JsonArray();
				for (int j = i; j <= Math.min(i + 1, s.stations.size() - 1); j++) {
					JsonObject p = new JsonObject();
					p.addProperty("x", Math.round(station(s, j).lng * 100000));
					p.addProperty("y", Math.round(station(s, j).lat * 100000));
					ps.add(p);
				}
				JsonObject o = new JsonObject();
				o.addProperty("StationID", platform(s, i));
				o.add("Ps", ps);
				stas.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("StaLl", stas);
			r.add(o);
		}
		return r.toString();
	}

	private String busArrive(String routeId, String stationId, int advance, String busId) {
		Bus best = null;
		int bestStops = 0;
		Station at = null;
		for (Object[] s : stops(line(routeId), stationId)) {
			Segment seg = (Segment) s[0];
			int index = (Integer) s[1];
			for (Bus b : buses(seg)) {
				int stops = index - b.at() - (b.stopped() ? 0 : 1);
				if (b.pos <= index && stops <= Math.max(advance, 0) && (busId == null || busId.isEmpty() || busId.equals(b.id()))
						&& (best == null || stops < bestStops)) {
					best = b;
					bestStops = stops;
					at = station(seg, index);
				}
			}
		}
		if (best == null)
			return NO_BUS;
		JsonObject r = new JsonObject();
		r.addProperty("RouteID", lineOf(best.seg).id);
		r.addProperty("BusID", best.id());
		r.addProperty("BusName", best.name());
		r.addProperty("ExpInfo", lineOf(best.seg).name + " " + best.name() + (bestStops > 0 ? " 距" + at.name + "还有"
				+ bestStops + "站" : best.stopped() ? " 已到达" + at.name : " 即将到达" + at.name));
		return r.toString();
	}

	private String schedule(Line l) {
		if (l == null)
			return "[]";
		JsonObject r = new JsonObject();
		r.addProperty("LineMDescript", l.name + " 首班" + l.first + " 末班" + l.last + " 每" + l.headwayMin + "分钟一班 票价" + l.price + "元");
		for (int d = 0; d < l.segments.size() && d < 2; d++) {
			Segment s = l.segments.get(d);
			JsonArray times = new JsonArray();
			for (int t = minutes(l.first); t <= minutes(l.last); t += l.headwayMin) {
				JsonObject o = new JsonObject();
				o.addProperty("SendTime", hhmm(t));
				times.add(o);
			}
			r.addProperty(d == 0 ? "SegmomentUpDescript" : "SegmomentDownDescript", station(s, 0).name);
			r.add(d == 0 ? "SegupmList" : "SegdownmList", times);
		}
		return r.toString();
	}

	private String segmentInfo() {
		String today = now().substring(0, 10);
		JsonArray r = new JsonArray();
		for (Line l : data.lines)
			for (Segment s : l.segments) {
				JsonObject o = new JsonObject();
				o.addProperty("Routeid", String.valueOf(l.id));
				o.addProperty("Segmentid", String.valueOf(s.id));
				o.addProperty("Fstsendtime", today + " " + l.first + ":00");
				o.addProperty("Lstsendtime", today + " " + l.last + ":00");
				o.addProperty("Baidumapid", String.valueOf(s.id));
				o.addProperty("Amapid", String.valueOf(s.id));
				r.add(o);
			}
		return r.toString();
	}

	private String busInfo(String busName) {
		JsonObject r = new JsonObject();
		r.addProperty("Busid", "");
		for (Bus b : allBuses())
			if (b.id().equals(busName) || b.name().equals(busName)) {
				Line l = lineOf(b.seg);
				double[] p = b.latLng();
				int arrive = b.departure + (b.seg.stations.size() - 1) * SEC_PER_STATION / 60;
				Segment back = l.segments.get(l.segments.indexOf(b.seg) == 0 ? l.segments.size() - 1 : 0);
				String next = "今日已无班次";
				for (int t = minutes(l.first); t <= minutes(l.last); t += l.headwayMin)
					if (t >= arrive) {
						next = hhmm(t) + " " + station(back, 0).name + "发车";
						break;
					}
				r.addProperty("Busid", b.id());
				r.addProperty("Latitude", p[0]);
				r.addProperty("Longitude", p[1]);
				r.addProperty("BusName", b.name());
				r.addProperty("Routename", l.name);
				r.addProperty("OnoffworkInfo", "运营中");
				r.addProperty("CurrShiftInfo", hhmm(b.departure) + " " + station(b.seg, 0).name + "发车");
				r.addProperty("Rundirtion", "开往" + station(b.seg, b.seg.stations.size() - 1).name);
				r.addProperty("NextShiftInfo", next);
				break;
			}
		return r.toString();
	}

	private JsonObject stationJson(Station s, double lng, double lat) {
		JsonObject o = new JsonObject();
		o.addProperty("StationID", String.valueOf(s.id));
		o.addProperty("StationName", s.name);
		o.addProperty("StationMemo", memo(s.id));
		o.addProperty("Longitude", s.lng);
		o.addProperty("Latitude", s.lat);
		if (lng != 0 || lat != 0)
			o.addProperty("Distance", Math.round(metres(lat, lng, s.lat, s.lng)) / 1000.0);
		o.add("StationPostion", pos(s.lat, s.lng));
		return o;
	}

	private String stationSearch(final double lng, final double lat, String name) {
		List<Station> hits = new ArrayList<Station>();
		for (Station s : data.stations)
			if (name == null || s.name.contains(name.trim()))
				hits.add(s);
		if (lng != 0 || lat != 0)
			Collections.sort(hits, (a, b) -> Double.compare(metres(lat, lng, a.lat, a.lng), metres(lat, lng, b.lat, b.lng)));
		JsonArray r = new JsonArray();
		for (Station s : hits.subList(0, Math.min(20, hits.size()))) {
			JsonObject o = stationJson(s, lng, lat);
			if (!o.has("Distance"))
				o.addProperty("Distance", 0.0);
			r.add(o);
		}
		return r.size() == 0 ? "[]" : r.toString();
	}

	private String stationInfo(String id) {
		List<Object[]> s = stops(null, id);
		if (s.isEmpty()) {
			JsonObject o = new JsonObject();
			o.addProperty("StationName", "");
			return o.toString();
		}
		return stationJson(station((Segment) s.get(0)[0], (Integer) s.get(0)[1]), 0, 0).toString();
	}

	/** Stations within range metres, their positions in GPS (WGS84) as the map converts them to BD09. */
	private String nearbyStations(final double lng, final double lat, int range) {
		List<Station> near = new ArrayList<Station>();
		for (Station s : data.stations)
			if (metres(lat, lng, s.lat, s.lng) <= range)
				near.add(s);
		Collections.sort(near, (a, b) -> Double.compare(metres(lat, lng, a.lat, a.lng), metres(lat, lng, b.lat, b.lng)));
		JsonArray r = new JsonArray();
		for (Station s : near) {
			JsonObject o = new JsonObject();
			o.addProperty("StationID", String.valueOf(s.id));
			o.addProperty("StationName", s.name);
			o.add("StationPostion", pos(s.lat - 0.0060, s.lng - 0.0065));
			r.add(o);
		}
		return r.size() == 0 ? "[]" : r.toString();
	}

	private String nearbyPlaces(String kind, final double lng, final double lat, int range) {
		List<BusData.Place> near = new ArrayList<BusData.Place>();
		for (BusData.Place p : data.places)
			if (p.kind.equals(kind) && metres(lat, lng, p.lat, p.lng) <= range)
				near.add(p);
		Collections.sort(near, (a, b) -> Double.compare(metres(lat, lng, a.lat, a.lng), metres(lat, lng, b.lat, b.lng)));
		JsonArray r = new JsonArray();
		for (BusData.Place p : near) {
			JsonObject o = new JsonObject();
			boolean ic = kind.equals("ic");
			o.addProperty(ic ? "ICPosName" : "HireCycleName", p.name);
			o.addProperty(ic ? "Address" : "HireCycleMemo", p.address);
			o.add(ic ? "ICPosition" : "HireCyclePosition", pos(p.lat, p.lng));
			r.add(o);
		}
		return r.size() == 0 ? "[]" : r.toString();
	}

	// ---- news, lost and found ----
	private List<BusData.News> news() {
		List<BusData.News> l = new ArrayList<BusData.News>(data.news);
		Collections.sort(l, (a, b) -> b.RealeaseTime.compareTo(a.RealeaseTime));
		return l;
	}

	private String news(int page) {
		return page(news(), page, 10);
	}

	private String routeNews(String routeId, String stationId) {
		List<String> routes = new ArrayList<String>();
		if (num(routeId) > 0)
			routes.add(String.valueOf(num(routeId)));
		else
			for (Object[] s : stops(null, stationId))
				routes.add(String.valueOf(lineOf((Segment) s[0]).id));
		List<BusData.News> l = new ArrayList<BusData.News>();
		for (BusData.News n : news())
			if (routes.contains(n.RouteID))
				l.add(n);
		return list(l);
	}

	private List<BusData.Found> sorted(List<BusData.Found> l) {
		List<BusData.Found> r = new ArrayList<BusData.Found>(l);
		Collections.sort(r, (a, b) -> b.LostTime.compareTo(a.LostTime));
		return r;
	}

	private String findItems(String since) {
		List<BusData.Request> l = new ArrayList<BusData.Request>();
		for (BusData.Request r : requests)
			if (since == null || r.QueTime.compareTo(since) >= 0)
				l.add(r);
		Collections.sort(l, (a, b) -> b.QueTime.compareTo(a.QueTime));
		return list(l);
	}

	private String insertLost(Map<String, String> q) {
		if (q.get("GoodsName") == null || q.get("GoodsName").trim().isEmpty())
			return "false";
		BusData.Found f = new BusData.Found();
		f.RouteName = q.get("RouteName");
		f.LostTime = now();
		f.GoodsName = q.get("GoodsName");
		f.GoodsDescribe = q.get("GoodsDescribe");
		f.ContactPerson = q.get("ContactPerson");
		f.Telephone = q.get("Telephone");
		f.AddressInfo = q.get("AddressInfo");
		f.IsGet = "0";
		found.add(f);
		return "true";
	}

	private String insertRequest(List<BusData.Request> to, String content) {
		if (content == null || content.trim().isEmpty())
			return "false";
		BusData.Request r = new BusData.Request();
		r.Content = content;
		r.QueTime = now();
		to.add(r);
		return "true";
	}

	private String insertSuggest(String uuid, String content) {
		if (uuid == null || uuid.isEmpty())
			return "false";
		if (!feedback.containsKey(uuid))
			feedback.put(uuid, new ArrayList<BusData.Request>());
		return insertRequest(feedback.get(uuid), content);
	}

	// ---- users ----
	private BusData.User user(String loginName) {
		for (BusData.User u : users)
			if (u.LoginName.equals(loginName) || u.Appuserid.equals(loginName))
				return u;
		return null;
	}

	private BusData.User userByPhone(String phone) {
		for (BusData.User u : users)
			if (phone != null && !phone.isEmpty() && phone.equals(u.Phone))
				return u;
		return null;
	}

	/** Reverses ErpEncryptHelper.Encrypt(text, key): the registration password's encoding. Null if malformed. */
	static String decrypt(String code, String key) {
		if (code == null || code.length() != 20 || key == null)
			return null;
		StringBuilder plain = new StringBuilder();
		for (int h = 0; h < 2; h++) {
			BigInteger v = BigInteger.ZERO;
			for (int i = 0; i < 10; i++)
				v = v.multiply(BigInteger.valueOf(64)).add(BigInteger.valueOf(ErpEncryptHelper.ConvertToInt64(code.charAt(h * 10 + i))));
			char[] part = new char[10];
			for (int j = 9; j >= 0; j--) {
				part[j] = ErpEncryptHelper.ConvertToChr62(v.mod(BigInteger.valueOf(62)).intValue());
				v = v.divide(BigInteger.valueOf(62));
			}
			plain.append(part);
		}
		long sum = 0;
		for (int i = 0; i < key.length(); i++)
			sum += key.charAt(i) * i;
		int len = ErpEncryptHelper.ConvertToInt62(plain.charAt(1)) - (int) (sum % 19 + 3) - 7;
		return len < 0 || len > 18 ? null : plain.substring(2, 2 + len);
	}

	private String regist(Map<String, String> q) {
		String name = q.get("LoginName"), phone = q.get("Phone"), pin = q.get("Pin");
		String password = decrypt(q.get("Password"), name);
		if (name == null || name.trim().isEmpty() || password == null || password.isEmpty())
			return gson.toJson(loginReply("0", "用户名或密码无效"));
		if (user(name) != null)
			return gson.toJson(loginReply("0", "用户名已存在"));
		if (smsCodes.containsKey(phone) && !smsCodes.get(phone).equals(pin))
			return gson.toJson(loginReply("0", "验证码错误"));
		BusData.User u = new BusData.User();
		u.Appuserid = String.valueOf(1001 + users.size());
		u.LoginName = name;
		u.Password = password;
		u.Sex = q.get("Sex");
		u.Phone = phone;
		u.IdNo = q.get("IdNo");
		u.TrueName = q.get("TrueName");
		u.ICCard = q.get("ICCard");
		u.QQ = q.get("QQ");
		u.Weixin = q.get("Weixin");
		u.Email = q.get("Email");
		users.add(u);
		return gson.toJson(loginReply("1", "注册成功"));
	}

	private String login(String name, String password) {
		BusData.User u = user(name);
		if (u == null || !u.Password.equals(password))
			return gson.toJson(loginReply("0", "用户名或密码错误"));
		return gson.toJson(loginReply("1", u.Appuserid));
	}

	private String myAccount(String appuserid) {
		BusData.User u = user(appuserid);
		if (u == null)
			return "[]";
		JsonObject o = gson.toJsonTree(u).getAsJsonObject();
		o.remove("Password");
		return o.toString();
	}

	private String updatePassword(String password, String appuserid) {
		BusData.User u = user(appuserid);
		if (u == null || password == null || password.isEmpty())
			return "false";
		u.Password = password;
		return "true";
	}

	private String sendCheckMa(String phone) {
		if (userByPhone(phone) == null)
			return "";
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return "\"" + code + "\""; // stands for the SMS: the app fills the code in
	}

	private String checkPin(String phone, String pin) {
		if (pin == null || !pin.equals(smsCodes.get(phone)))
			return gson.toJson(loginReply("0", "验证码错误"));
		smsCodes.remove(phone);
		return gson.toJson(loginReply("1", userByPhone(phone).Appuserid)); // the account of the verified phone
	}

	private String rmLogin(String name, String password) {
		BusData.User u = user(name);
		JsonObject r = new JsonObject();
		if (u == null || !u.Password.equals(password)) {
			r.addProperty("Errorcode", 1);
			r.addProperty("Data", "用户名或密码错误");
		} else {
			String key = Long.toHexString(random.nextLong());
			rmKeys.put(key, u);
			r.addProperty("Errorcode", 0);
			r.addProperty("Data", key);
		}
		return r.toString();
	}

	/** The bus of a school-bus login: the first bus on the road now. */
	private String rmBusData(String key) {
		JsonObject r = new JsonObject();
		JsonArray list = new JsonArray();
		List<Bus> buses = allBuses();
		if (rmKeys.containsKey(key) && !buses.isEmpty()) {
			JsonObject o = new JsonObject();
			o.addProperty("Deviceid", buses.get(0).id());
			list.add(o);
		}
		r.addProperty("Errorcode", list.size() == 0 ? 1 : 0);
		r.add("Data", list);
		return r.toString();
	}

	// ---- adverts, versions, devices ----
	private String adverts(String kind, int page, int size, String base) {
		List<BusData.Advert> l = new ArrayList<BusData.Advert>();
		for (BusData.Advert a : data.adverts)
			if (a.Kind.equals(kind))
				l.add(a);
		int from = (Math.max(page, 1) - 1) * Math.max(size, 1);
		JsonObject r = new JsonObject();
		r.addProperty("Success", true);
		r.add("Data", absolute(gson.toJsonTree(from >= l.size() ? new ArrayList<BusData.Advert>()
				: l.subList(from, Math.min(l.size(), from + Math.max(size, 1)))), base));
		return r.toString();
	}

	private String click(String adid, int n) {
		clicks.put(adid, (clicks.containsKey(adid) ? clicks.get(adid) : 0) + Math.max(n, 1));
		return "true";
	}

	/** Positive if version a is newer than b ("2.0" vs "1.9.1"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	private String update(String versionName, String base) {
		if (compareVersions(data.version.EditionNum, versionName) > 0)
			return json(data.version, base);
		JsonObject r = new JsonObject();
		r.addProperty("EditionNum", versionName);
		return r.toString();
	}

	private String clientRegister(Map<String, String> q) {
		JsonObject r = new JsonObject();
		boolean ok = q.get("UUID") != null && !q.get("UUID").isEmpty();
		if (ok)
			clients.put(q.get("UUID"), q.get("Brand") + " " + q.get("Model") + " SDK " + q.get("SDK") + " "
					+ q.get("AppName") + " " + q.get("Version") + " " + now());
		r.addProperty("IsSuccess", ok);
		return r.toString();
	}

	/** A plain placeholder picture for adverts and bus photos: one solid colour per name. */
	private static byte[] png(String path) throws Exception {
		BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
