/*
 * Stand-in for the carrier's servers, on 127.0.0.1. It answers the network check's four probe
 * hosts as a captive portal would: the portal host while portalUp, the three public hosts only
 * while the portal stand-in (GhcaJni) has a session online, or while openInternet. It also serves
 * the dialer management server's documents (update.dialer.example) from stubs/data/dialer, reached
 * through the JVM's HTTP proxy settings: /update/android_update.xml, and mesPush and dialerpage per
 * loginname as mesPush/NAME.xml and dialerpage/NAME.xml. Anything else is a 404.
 */
package com.solnezo.stubs;

import com.solnezo.MobelWlan.GhcaJni;
import com.solnezo.MobelWlan.ProbeConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class CarrierServer {
	/** The dialer management server's documents. */
	public static String dataDir = "stubs/data/dialer";
	/** Whether the portal host answers. */
	public static volatile boolean portalUp = true;
	/** Whether the public hosts answer without a portal session. */
	public static volatile boolean openInternet = false;

	private static HttpServer server;

	/**
	 * Starts the server on a free port of 127.0.0.1, points the probe hosts at it and routes plain
	 * HTTP requests for other hosts through it. Gives the port.
	 */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", CarrierServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		int port = server.getAddress().getPort();
		String self = "127.0.0.1:" + port;
		ProbeConfig.authServer = self + "/portal";
		ProbeConfig.qqHost = self + "/qq";
		ProbeConfig.baiduHost = self + "/baidu";
		ProbeConfig.telecomHost = self + "/telecom";
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		byte[] body = null;
		if (path.equals("/portal")) {
			body = portalUp ? "portal".getBytes() : null;
		} else if (path.equals("/qq") || path.equals("/baidu") || path.equals("/telecom")) {
			body = openInternet || GhcaJni.isOnline() ? "ok".getBytes() : null;
		} else {
			File document = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
			String query = uri.getQuery() == null ? "" : "&" + uri.getQuery();
			int name = query.indexOf("&loginname=");
			if (name >= 0)
				document = new File(document, query.substring(name + 11).split("&")[0] + ".xml");
			if (document.isFile())
				body = Files.readAllBytes(document.toPath());
		}
		exchange.getRequestBody().close();
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
