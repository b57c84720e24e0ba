/*
 * Stand-in for the game's question server: a JDK HttpServer on this machine, at the host, port
 * and path of the api_random URL it is given. A GET there answers one question picked at random,
 * as JSON (id, photoUrl, answer, choices); /photos/NAME.png serves the plain shape photos of
 * stubs/photos, whose answer is the shape's name.
 */
package com.landeto.games.scratchguess.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

public class QuestionServer {
	static final String[] SHAPES = {"circle", "square", "triangle", "star"};

	private final HttpServer server;
	private final Random random = new Random();
	/** How many questions were asked for. */
	public volatile int questions;

	public QuestionServer(String apiRandom) throws IOException {
		URL api = new URL(apiRandom);
		final String photos = api.getProtocol() + "://" + api.getAuthority() + "/photos/";
		server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
		server.createContext(api.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				questions++;
				int id = random.nextInt(SHAPES.length);
				StringBuilder json = new StringBuilder("{\"id\":" + (id + 1) + ",\"photoUrl\":\"" + photos
						+ SHAPES[id] + ".png\",\"answer\":\"" + SHAPES[id] + "\",\"choices\":[");
				for (int i = 0; i < SHAPES.length; i++)
					json.append(i == 0 ? "\"" : ",\"").append(SHAPES[i]).append('"');
				send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/photos/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File photo = new File("stubs/photos", new File(exchange.getRequestURI().getPath()).getName());
				if (photo.isFile())
					send(exchange, 200, "image/png", Files.readAllBytes(photo.toPath()));
				else
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
