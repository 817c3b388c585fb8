/*
 * Builds the request URLs of the bus-information server as GET strings: server, then
 * "/BusService/", then a Query_ path and its parameters. String parameters pass through enc,
 * except getAllRouteUrl's timestamp, which is appended unchanged. Int and double values are
 * appended as Java prints them. Nothing here sends a request; callers fetch the returned string.
 */
package com.example.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the URLs of the bus-information server. Every URL starts with {@link #server}, which the
 * application sets from the string resource server_url when it starts.
 */
public class LocalUrl {
	/** Server root without a trailing slash, e.g. http://127.0.0.1:8090 */
	public static String server;
	/** Default map centre (喷水池, 贵阳) in 1e-5 degrees. */
	public static int lon = 10671780;
	/**
	 * lat × 1e-5 = 26.5836° and lon × 1e-5 = 106.7178°.
	 */
	public static int lat = 2658360;

	/**
	 * While server is still null, string concatenation makes the URL begin with
	 * "null/BusService/"; AD builds its URLs the same way.
	 */
	private static String url(String query) {
		return server + "/BusService/" + query;
	}

	/**
	 * Package-visible so that AD encodes the same way. A null becomes an empty value, and
	 * URLEncoder uses form encoding: "a b&c" becomes "a+b%26c", and non-ASCII text becomes UTF-8
	 * percent escapes.
	 */
	static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	// 线路与实时公交
	public static String getAllRouteUrl(String timeStamp) {
		return url("Query_AllRoute/?TimeStamp=" + timeStamp); // the caller encodes the space as %20
	}

	public static String getRouteStationUrl(String routeId) {
		return url("Query_ByRouteID/?RouteID=" + enc(routeId));
	}

	public static String getRouteStationByNameUrl(String routeName) {
		return url("Query_ByRouteName/?RouteName=" + enc(routeName));
	}

	public static String getBusBySegmentUrl(String routeId, String segmentId) {
		return url("Query_BusBySegment/?RouteID=" + enc(routeId) + "&SegmentID=" + enc(segmentId));
	}

	public static String getBusPositionUrl(String routeId, String segmentId) {
		return url("Query_BusPosition/?RouteID=" + enc(routeId) + "&SegmentID=" + enc(segmentId));
	}

	public static String getStaInfoUrl(String routeId, String stationId) {
		return url("Query_ByStationID/?RouteID=" + enc(routeId) + "&StationID=" + enc(stationId));
	}

	public static String getDetailedRoutePointUrl(String routeId) {
		return url("Query_RoutePoint/?RouteID=" + enc(routeId));
	}

	/**
	 * mapType is appended as decimal text; the three strings are encoded, so a station name
	 * containing "&" cannot split the query.
	 */
	public static String getDCStaInfoUrl(String mapId, int mapType, String stationSeq, String stationName) {
		return url("Query_ByMapID/?MapID=" + enc(mapId) + "&MapType=" + mapType + "&StationSeq=" + enc(stationSeq)
				+ "&StationName=" + enc(stationName));
	}

	/**
	 * advanceNum is appended as plain decimal, so 3 gives "&AdvanceNum=3".
	 */
	public static String getBusArrayInfoUrl(String routeId, String stationId, int advanceNum, String busId) {
		return url("Query_BusArrive/?RouteID=" + enc(routeId) + "&StationID=" + enc(stationId) + "&AdvanceNum="
				+ advanceNum + "&BusID=" + enc(busId));
	}

	public static String getBusPicture(String routeId, String segmentId, String stationId, String busId) {
		return url("Query_BusPicture/?RouteID=" + enc(routeId) + "&SegmentID=" + enc(segmentId) + "&StationID="
				+ enc(stationId) + "&BusID=" + enc(busId));
	}

	public static String getRouteScheduleUrl(String routeId) {
		return url("Query_RouteSchedule/?RouteID=" + enc(routeId));
	}

	public static String getSegmentInfo(String updateTime) {
		// updateTime is encoded, unlike getAllRouteUrl's timestamp, so a space in it becomes "+".
		return url("Query_SegmentInfo/?UpdateTime=" + enc(updateTime));
	}

	public static String getBusInfoUrl(String busName) {
		return url("Query_BusInfo/?BusName=" + enc(busName));
	}

	// 站点
	public static String getStaUrl(double lon, double lat, String stationName) {
		// Doubles print through Double.toString, so 106.7178 gives "106.7178"; the longitude
		// argument comes first here, in the same order as the query.
		return url("Query_StationByName/?Longitude=" + lon + "&Latitude=" + lat + "&StationName=" + enc(stationName));
	}

	public static String getStationInfo(String stationId) {
		return url("Query_StationInfo/?StationID=" + enc(stationId));
	}

	/** IC卡充值点 within range metres of the point (BD09 degrees): a list of ICInfo. */
	public static String getICUrl(double lat, double lng, int range) {
		// The arguments are latitude then longitude, but the query writes Longitude first;
		// getCycleUrl takes the same order. range is in metres, as a decimal integer.
		return url("Query_NearbyIC/?Longitude=" + lng + "&Latitude=" + lat + "&Range=" + range);
	}

	/** 自行车租赁点 within range metres of the point (BD09 degrees): a list of CycleInfo. */
	public static String getCycleUrl(double lat, double lng, int range) {
		return url("Query_NearbyCycle/?Longitude=" + lng + "&Latitude=" + lat + "&Range=" + range);
	}

	// 新闻
	public static String getNewsPageUrl(int page) {
		// page is appended unencoded, as a decimal number.
		return url("Query_News/?Page=" + page);
	}

	public static String getNewsNPUrl(String routeId, String stationId) {
		return url("Query_NewsNP/?RouteID=" + enc(routeId) + "&StationID=" + enc(stationId));
	}

	// 失物招领
	public static String getLostUrl(int page) {
		return url("Query_Lost/?Page=" + page);
	}

	public static String GetWuPin(String queTime) {
		return url("Query_FindItems/?QueTime=" + enc(queTime));
	}

	/** 失物: post a found item; the reply is "true". */
	public static String getInsertLostUrl(String routeName, String goodsName, String goodsDescribe,
			String contactPerson, String telephone, String addressInfo) {
		// Each of the six fields is encoded on its own, so text containing "=" or "&" stays inside
		// its own parameter.
		return url("Query_InsertLost/?RouteName=" + enc(routeName) + "&GoodsName=" + enc(goodsName)
				+ "&GoodsDescribe=" + enc(goodsDescribe) + "&ContactPerson=" + enc(contactPerson) + "&Telephone="
				+ enc(telephone) + "&AddressInfo=" + enc(addressInfo));
	}

	/** 招寻: post a lost-item request; the reply is "true". */
	public static String getInsertFindUrl(String content) {
		return url("Query_InsertFind/?Content=" + enc(content));
	}

	// 用户
	/** Reply: [{"Sucess":"1","Message":Appuserid}] or [{"Sucess":"0","Message":reason}]. */
	public static String getLoginUrl(String loginName, String password) {
		// Both values are encoded, so a password "a&b" is sent as "a%26b".
		return url("Query_Login/?LoginName=" + enc(loginName) + "&Password=" + enc(password));
	}

	public static String getMyAccountUrl(String appuserid) {
		return url("Query_MyAccount/?Appuserid=" + enc(appuserid));
	}

	public static String getRegist(String loginName, String password, int sex, String phone, String idNo,
			String trueName, String icCard, String qq, String weixin, String email, String pin) {
		// sex is the only non-string field and is appended as plain decimal; the ten strings are
		// encoded, with nulls sent as empty values.
		return url("Query_Regist/?LoginName=" + enc(loginName) + "&Password=" + enc(password) + "&Sex=" + sex
				+ "&Phone=" + enc(phone) + "&IdNo=" + enc(idNo) + "&TrueName=" + enc(trueName) + "&ICCard="
				+ enc(icCard) + "&QQ=" + enc(qq) + "&Weixin=" + enc(weixin) + "&Email=" + enc(email) + "&Pin="
				+ enc(pin));
	}

	public static String udatePassword(String password, String appuserid) {
		return url("Query_UpdatePassword/?Password=" + enc(password) + "&Appuserid=" + enc(appuserid));
	}

	public static String sendCheckMa(String phone) {
		return url("Query_SendCheckMa/?Phone=" + enc(phone));
	}

	public static String CheckPin(String phone, String pin) {
		return url("Query_CheckPin/?Phone=" + enc(phone) + "&Pin=" + enc(pin));
	}

	// 校车
	public static String rmLogin(String userName, String password) {
		return url("Query_RMLogin/?UserName=" + enc(userName) + "&Password=" + enc(password));
	}

	public static String getBusData(String key) {
		return url("Query_RMBusData/?Key=" + enc(key));
	}

	// 包车
	public static String Query_GetContractBusType(String updateTime) {
		return url("Query_GetContractBusType/?UpdateTime=" + enc(updateTime));
	}

	public static String Query_GetDefaultPic(String updateTime) {
		return url("Query_GetDefaultPic/?UpdateTime=" + enc(updateTime));
	}

	// 版本、反馈、设备注册
	public static String getUpdateAndroidUrl(String versionName, int appCode) {
		// appCode is appended as decimal; versionName is encoded, so "1.2 beta" becomes
		// "1.2+beta".
		return url("Query_UpdateAndroid/?VersionName=" + enc(versionName) + "&AppCode=" + appCode);
	}

	public static String getSuggestInfo(String uuid) {
		return url("Query_SuggestInfo/?UUID=" + enc(uuid));
	}

	/** 意见反馈: post feedback; the reply is "true". */
	public static String getSuggestUrl(String uuid, String content) {
		return url("Query_InsertSuggest/?UUID=" + enc(uuid) + "&Content=" + enc(content));
	}

	public static String ClientRegister(String uuid, String brand, String model, String sdk, String appName,
			String versionName) {
		// Each device detail is encoded, so a model name with spaces arrives with "+" in their
		// place.
		return url("Query_ClientRegister/?UUID=" + enc(uuid) + "&Brand=" + enc(brand) + "&Model=" + enc(model)
				+ "&SDK=" + enc(sdk) + "&AppName=" + enc(appName) + "&Version=" + enc(versionName));
	}
}
