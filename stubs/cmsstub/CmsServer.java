/*
 * Stand-in for the CMS web service the app talks to, which can't be had here. It serves the
 * data in seed.json beside it, over the same SOAP 1.1 calls: POST /services/<service> with a
 * method element whose "param" text is JSON, answered by <methodResponse><return> holding
 * {"code":"200","ReturnValue":...} or {"code":"<other>","error":"..."}. Every reply is computed
 * from the seed, the complaints filed so far and the request. GET /version.json gives the seed's
 * version information. Start: mvn -q compile exec:java (port 8080, or the first argument).
 */
package cmsstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CmsServer {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Gson GSON = new Gson();

	private final HttpServer server;
	private final JsonObject seed;
	/** Complaints in the order they were filed, the seed's first. */
	private final List<JsonObject> complaints = new ArrayList<JsonObject>();

	public static void main(String[] args) throws IOException {
		CmsServer server = new CmsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("CMS stand-in on http://127.0.0.1:" + server.port() + "/services/");
	}

	/** Listens on 127.0.0.1 at port, or at a free port when port is 0. */
	public CmsServer(int port) throws IOException {
		seed = JsonParser.parseReader(new InputStreamReader(
				CmsServer.class.getResourceAsStream("seed.json"), "UTF-8")).getAsJsonObject();
		complaints.addAll(list("complaints"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/services/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				handleSoap(exchange);
			}
		});
		server.createContext("/version.json", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "application/json", seed.get("version").toString());
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handleSoap(HttpExchange exchange) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getDocumentElement();
			Element body = (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
			Element call = firstElement(body);
			Element paramElement = firstElement(call);
			JsonObject param = paramElement == null ? new JsonObject()
					: JsonParser.parseString(paramElement.getTextContent()).getAsJsonObject();
			String service = exchange.getRequestURI().getPath().substring("/services/".length());
			String method = call.getLocalName();
			String reply = GSON.toJson(answer(service, method, param));
			send(exchange, 200, "text/xml;charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><ns2:" + method
					+ "Response xmlns:ns2=\"" + escape(call.getNamespaceURI()) + "\"><return>"
					+ escape(reply) + "</return></ns2:" + method + "Response></soap:Body></soap:Envelope>");
		} catch (Exception e) {
			send(exchange, 500, "text/xml;charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault>"
					+ "<faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
		}
	}

	private JsonObject answer(String service, String method, JsonObject param) {
		String call = service + "." + method;
		if ("RestNewsService.channelByParentid".equals(call)) {
			return ok(where(list("channels"), "PARENT_ID", text(param, "PARENT_ID")));
		} else if ("RestNewsService.contentlistByChannel".equals(call)) {
			return page(where(list("contents"), "CHANNEL_ID", text(param, "CHANNEL_ID")), param);
		} else if ("RestNewsService.contentlistByXmjc".equals(call)) {
			return page(list("xmjc"), param);
		} else if ("RestNewsService.contentlistByCode".equals(call)) {
			return page(where(list("contents"), "CODE_ID", text(param, "CODE_ID")), param);
		} else if ("RestNewsService.content".equals(call)) {
			List<JsonObject> found = where(allContents(), "CONTENT_ID", text(param, "CONTENT_ID"));
			return found.isEmpty() ? error("404", "内容不存在") : ok(found.get(0));
		} else if ("RestNewsService.contentsearch".equals(call)) {
			return page(containing(allContents(), "TITLE", text(param, "q")), param);
		} else if ("RestCodeService.getCodelistByParent".equals(call)) {
			return ok(where(list("codes"), "PARENT_ID", text(param, "PARENT_ID")));
		} else if ("RestComplainService.submit".equals(call)) {
			return ok(file(param));
		} else if ("RestComplainService.list".equals(call)) {
			return page(newestFirst(), param);
		} else if ("RestComplainService.search".equals(call)) {
			return page(containing(newestFirst(), "MAINTITLE", text(param, "MAINTITLE")), param);
		}
		return error("400", "未知的方法：" + call);
	}

	private synchronized JsonObject file(JsonObject param) {
		JsonObject complaint = new JsonObject();
		complaint.addProperty("ID", String.valueOf(complaints.size() + 1));
		for (String key : new String[] { "NAME", "MOVEPHONE", "TELEPHONE", "MAINTITLE", "CONTENT" }) {
			complaint.addProperty(key, text(param, key));
		}
		complaint.addProperty("CREATETIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		complaint.addProperty("SFHF", "0");
		complaints.add(complaint);
		return complaint;
	}

	private synchronized List<JsonObject> newestFirst() {
		List<JsonObject> newest = new ArrayList<JsonObject>(complaints);
		Collections.reverse(newest);
		return newest;
	}

	private List<JsonObject> allContents() {
		List<JsonObject> all = list("contents");
		all.addAll(list("xmjc"));
		return all;
	}

	/** The seed's array under key. */
	private List<JsonObject> list(String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : seed.getAsJsonArray(key)) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}

	private static List<JsonObject> where(List<JsonObject> items, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			if (value != null && value.equals(text(item, key))) {
				found.add(item);
			}
		}
		return found;
	}

	private static List<JsonObject> containing(List<JsonObject> items, String key, String part) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			String value = text(item, key);
			if (part != null && value != null && value.contains(part)) {
				found.add(item);
			}
		}
		return found;
	}

	/** PAGENO counts from 1; a page past the end is empty. */
	private static JsonObject page(List<JsonObject> items, JsonObject param) {
		int size = Integer.parseInt(text(param, "PAGESIZE"));
		int from = (Integer.parseInt(text(param, "PAGENO")) - 1) * size;
		return ok(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
	}

	private static JsonObject ok(Object value) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "200");
		reply.add("ReturnValue", GSON.toJsonTree(value));
		return reply;
	}

	private static JsonObject error(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("error", message);
		return reply;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
