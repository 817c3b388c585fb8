/*
 * Runs HttpHelper's GET, POST and head calls against a local JDK HttpServer. The tests check the
 * returned text, which requests reach the server, and how the static token changes.
 */
package com.example.tools;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // HttpHelper logs through android.util.Log
public class HttpHelperTest {
	@Test
	public void getServerGetResultJoinsLinesAndSaysErrorWhenNothingAnswers() throws Exception {
		// Port 0 lets the system choose a free port, which 299 and 323 read back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body has two line breaks. The expected result at 301 has none, so HttpHelper
			// joins the lines without a separator.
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
		// The server is stopped, so nothing answers. getServerGetResult returns "error" instead of
		// throwing.
		assertEquals("error", HttpHelper.getServerGetResult(url));
	}

	@Test
	public void postIsSentAloneAndAReplyWithoutTokenKeepsTheToken() throws Exception {
		List<String> asked = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Records each request's method and path. 326 uses this to check that the POST went
			// out as the only request.
			asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			// Only /login sends a Token header. The /news reply at 328 has none, and 329 expects
			// t1 to be kept.
			if (exchange.getRequestURI().getPath().equals("/login"))
				exchange.getResponseHeaders().add("Token", "t1");
			byte[] body = "ok".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String root = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals("ok", new HttpHelper().getServerPostResult(root + "/feedback", Collections.singletonMap("text", "好")));
			assertEquals(Arrays.asList("POST /feedback"), asked);
			assertEquals("ok", HttpHelper.getServerHeadResult(root + "/login"));
			assertEquals("ok", HttpHelper.getServerHeadResult(root + "/news"));
			assertEquals("t1", HttpHelper.getToken());
			assertEquals("ok", HttpHelper.getServerGetResult(root + "/news"));
		} finally {
			server.stop(0);
			// token is static, so it is reset here for other tests that share the class.
			HttpHelper.token = "";
		}
	}
}
