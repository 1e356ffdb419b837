package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 替身服务器：代替百度天气服务（/telematics/v3/weather）与城管服务器（/services/方法名），只绑定本机。
 * 每次请求都从数据目录读取：weather.properties 城市=天气|温度|图标文件名（图标在 icons/ 下，也由本服务器提供）；
 * pushmsg.txt 每行 id、时间(yyyy-MM-dd HH:mm:ss)、标题、内容，以制表符分隔；frozen.properties 手机号码=冻结原因。
 * 用法：java stubs/java/standin/StandInServer.java [端口 8090] [数据目录 stubs/data]
 */
public class StandInServer {

	public static HttpServer start(int port, File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = params(ex.getRequestURI().getRawQuery());
			params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String body = null;
			// Reads only location, ignoring the ak key and output that Baidu's weather API takes;
			// unknown cities get the error -3 reply.
			if (path.equals("/telematics/v3/weather")) {
				String city = params.getOrDefault("location", "");
				String weather = props(dir, "weather.properties").getProperty(city);
				body = "{\"error\":-3,\"status\":\"No result available\"}";
				if (weather != null) {
					String[] f = weather.split("\\|");
					// Only one weather_data day with weather, temperature and dayPictureUrl,
					// unlike Baidu's several days with date, wind and index data; the icon URL
					// points back at this server through the Host header.
					body = "{\"error\":0,\"status\":\"success\",\"results\":[{\"currentCity\":" + json(city)
							+ ",\"weather_data\":[{\"weather\":" + json(f[0]) + ",\"temperature\":" + json(f[1])
							+ ",\"dayPictureUrl\":" + json("http://" + ex.getRequestHeaders().getFirst("Host") + "/icons/" + f[2]) + "}]}]}";
				}
			} else if (path.equals("/services/getPushMsg")) {
				// 当天的推送消息，最新的在前
				String day = params.getOrDefault("daytime", "").split(" ")[0] + " ";
				List<String[]> msgs = new ArrayList<>();
				for (String line : read(dir, "pushmsg.txt").split("\n")) {
					String[] f = line.split("\t");
					if (f.length == 4 && f[1].startsWith(day)) {
						msgs.add(f);
					}
				}
				msgs.sort((a, b) -> b[1].compareTo(a[1]));
				List<String> items = new ArrayList<>();
				for (String[] f : msgs) {
					items.add("{\"id\":" + json(f[0]) + ",\"title\":" + json(f[2]) + ",\"advice\":" + json(f[3]) + "}");
				}
				body = "[" + String.join(",", items) + "]";
			} else if (path.equals("/services/getUserState")) {
				String calltel = params.getOrDefault("calltel", "");
				String reason = props(dir, "frozen.properties").getProperty(calltel);
				body = "{\"calltel\":" + json(calltel) + ",\"isclose\":" + (reason != null)
						+ ",\"closereason\":" + json(reason == null ? "" : reason) + "}";
			}
			File icon = new File(dir, "icons/" + new File(path).getName());
			byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8)
					: path.startsWith("/icons/") && icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
			ex.getResponseHeaders().set("Content-Type", body != null ? "application/json; charset=utf-8" : "image/png");
			ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
			if (bytes != null) {
				ex.getResponseBody().write(bytes);
			}
			ex.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, new File(args.length > 1 ? args[1] : "stubs/data"));
	}

	private static String read(File dir, String name) throws IOException {
		File file = new File(dir, name);
		return file.isFile() ? Files.readString(file.toPath()) : "";
	}

	private static Properties props(File dir, String name) throws IOException {
		Properties props = new Properties();
		props.load(new StringReader(read(dir, name)));
		return props;
	}

	private static Map<String, String> params(String text) {
		Map<String, String> params = new HashMap<>();
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
