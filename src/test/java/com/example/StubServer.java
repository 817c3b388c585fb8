package com.example;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.rules.ExternalResource;

import busserver.BusServer;

import com.example.tools.LocalUrl;

/**
 * Test rule: runs the bus-server stand-in in-process on a free port, with fresh state for each test, and points the
 * app's server root (LocalUrl.server) at it. Use {@code @Rule public StubServer server = new StubServer();} and
 * {@code server.at(8, 0)} to pin the server's time of day.
 */
public class StubServer extends ExternalResource {
	private BusServer server;

	@Override
	protected void before() {
		server = BusServer.start(0);
		LocalUrl.server = "http://127.0.0.1:" + server.port();
	}

	@Override
	protected void after() {
		server.stop();
		BusServer.clock = Clock.systemDefaultZone();
	}

	/** Pins the server's clock to today at hour:minute. */
	public void at(int hour, int minute) {
		ZoneId zone = ZoneId.systemDefault();
		BusServer.clock = Clock.fixed(LocalDate.now(zone).atTime(hour, minute).atZone(zone).toInstant(), zone);
	}
}
