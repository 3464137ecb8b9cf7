package com.wellato.ingestion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the log-ingestion service that the network persister posts to, which can't be had
 * here: an HTTP server on 127.0.0.1 that takes every request, keeps and prints its body, headers
 * and URL, and answers with the status it is told (200 unless setAnswerStatus says otherwise).
 * Start it alone with: java stubs/com/wellato/ingestion/IngestionServer.java PORT
 */
public final class IngestionServer {

	/** One request as the server got it. */
	public static final class Received {
		public final String method;
		/** The path and the raw query, as sent. */
		public final String uri;
		public final Map<String, List<String>> headers;
		public final String body;

		Received(String method, String uri, Map<String, List<String>> headers, String body) {
			this.method = method;
			this.uri = uri;
			this.headers = headers;
			this.body = body;
		}

		/** The first value of a header, whatever the case of its name; null when absent. */
		public String header(String name) {
			List<String> values = headers.get(name);
			return values == null ? null : values.get(0);
		}
	}

	private final HttpServer server;
	private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
	private volatile int answerStatus = 200;

	/** Listens on 127.0.0.1 at the port; 0 takes a free one (see getPort). */
	public IngestionServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** A copy of the requests received so far, oldest first. */
	public List<Received> getReceived() {
		synchronized (received) {
			return new ArrayList<Received>(received);
		}
	}

	public void setAnswerStatus(int status) {
		answerStatus = status;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		headers.putAll(exchange.getRequestHeaders());
		Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(), headers, body);
		received.add(request);
		int status = answerStatus;
		System.out.println("[ingestion] " + request.method + " " + request.uri + " -> " + status
				+ "\n[ingestion] headers: " + request.headers + "\n[ingestion] body:\n" + body);
		byte[] answer = (status == 200 ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static void main(String[] args) throws IOException {
		IngestionServer server = new IngestionServer(Integer.parseInt(args[0]));
		System.out.println("[ingestion] listening on 127.0.0.1:" + server.getPort());
	}
}
