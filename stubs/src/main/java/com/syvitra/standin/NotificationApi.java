package com.syvitra.standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the cobrand's notification event subscriptions (event name to callback URL),
 * /cobrand/config/notifications/events?eventName= with the body {"event":{"callbackUrl":..}}.
 */
public class NotificationApi implements Api {

	static final List<String> EVENTS = Arrays.asList("REFRESH", "DATA_UPDATES", "AUTO_REFRESH_UPDATES");
	static final String PATH = "/cobrand/config/notifications/events";

	private final Map<Store.Cobrand, Map<String, String>> subscriptions = new HashMap<>();

	@Override
	public Res handle(Req req) {
		if (!req.path.equals(PATH)) {
			return null;
		}
		Map<String, String> events = subscriptions.computeIfAbsent(req.cobrand, c -> new TreeMap<>());
		String name = req.q("eventName");
		if (req.method.equals("GET")) {
			JSONArray list = new JSONArray();
			events.forEach((event, url) -> {
				if (name == null || name.equals(event)) {
					list.put(new JSONObject().put("name", event).put("callbackUrl", url));
				}
			});
			return Res.list("event", list);
		}
		if (req.method.equals("DELETE") && name == null) {
			events.clear();
			return Res.noContent();
		}
		if (!EVENTS.contains(name) || !req.method.equals("POST") && !events.containsKey(name)) {
			return Res.invalid("eventName");
		}
		if (req.method.equals("DELETE")) {
			events.remove(name);
			return Res.noContent();
		}
		JSONObject event = req.json().optJSONObject("event");
		String url = event == null ? "" : event.optString("callbackUrl");
		if (!url.matches("https?://\\S+")) {
			return Res.invalid("callbackUrl");
		}
		if (req.method.equals("POST") && events.containsKey(name)) {
			return Res.error(400, "Y803", "eventName already exists");
		}
		events.put(name, url);
		return req.method.equals("POST") ? Res.created(null) : Res.noContent();
	}
}
