/*
 * Builds advert URLs on the same server as LocalUrl, each being LocalUrl.server + "/BusService/" +
 * a query. Every parameter passes through LocalUrl.enc, so it is URL-encoded and a null becomes an
 * empty value.
 */
package com.example.tools;

/**
 * Builds the advert URLs of the bus-information server (root {@link LocalUrl#server}).
 */
public class AD {
	private static String url(String query) {
		return LocalUrl.server + "/BusService/" + query;
	}

	public static String getIndexImages(String page, String size) {
		return url("Query_IndexImages/?Page=" + LocalUrl.enc(page) + "&Size=" + LocalUrl.enc(size));
	}

	public static String getHomePage() {
		return url("Query_HomePage/");
	}

	public static String getCityData(String page, String size) {
		return url("Query_CityData/?Page=" + LocalUrl.enc(page) + "&Size=" + LocalUrl.enc(size));
	}

	public static String updateClickNum(String adid, String num) {
		return url("Query_UpdateClickNum/?Adid=" + LocalUrl.enc(adid) + "&Num=" + LocalUrl.enc(num));
	}
}
