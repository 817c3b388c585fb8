package com.example.tools;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import org.junit.Test;

public class HttpHelperTest {
	@Test
	public void getServerGetResultJoinsLinesAndSaysErrorWhenNothingAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "[{\"RouteID\":1,\n\"RouteName\":\"一路\"}]\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/BusService/Query_AllRoute/";
		try {
			assertEquals("[{\"RouteID\":1,\"RouteName\":\"一路\"}]", HttpHelper.getServerGetResult(url));
		} finally {
			server.stop(0);
		}
		assertEquals("error", HttpHelper.getServerGetResult(url));
	}
}
