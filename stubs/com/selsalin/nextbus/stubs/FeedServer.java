// Stand-in for the agencies' GTFS-realtime servers: serves each <name>.txt of a folder, a
// FeedMessage in protobuf text format, as the binary feed /<name> on 127.0.0.1.
package com.selsalin.nextbus.stubs;

import com.google.protobuf.TextFormat;
import com.google.transit.realtime.GtfsRealtime.FeedMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

public class FeedServer {
	public static HttpServer start(Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 200;
			byte[] body;
			try {
				FeedMessage.Builder feed = FeedMessage.newBuilder();
				TextFormat.merge(Files.readString(folder.resolve(exchange.getRequestURI().getPath().substring(1) + ".txt")), feed);
				body = feed.build().toByteArray();
			} catch (IOException | RuntimeException e) {
				status = e instanceof NoSuchFileException ? 404 : 500;
				body = e.toString().getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
