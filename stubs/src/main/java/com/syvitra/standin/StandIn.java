package com.syvitra.standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jose4j.jwa.AlgorithmConstraints;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;

/**
 * Stand-in program for the hosts the framework talks to, all on localhost: the YSL REST API
 * (http://localhost:&lt;port&gt;/ysl/...), its H2 database served over TCP, and the reporting
 * dashboard (http://localhost:&lt;port&gt;/ReportingDashboard/...). Start it with
 * {@code mvn exec:java} (ports: -Dstandin.port, default 8089, and -Dstandin.dbPort, default
 * 9093) or in-process with {@link #start(int, int)}.
 */
public class StandIn {

	private static final Pattern COBRAND_PATH = Pattern.compile("^/([^/]+)/v1(/.*)$");

	final Store store;
	private final Db db;
	private final HttpServer server;
	private final Dashboard dashboard;
	private final List<Api> apis = new ArrayList<>();
	private final JwtConsumer jwtConsumer;

	private StandIn(int port, int dbPort) throws Exception {
		db = new Db("ysl", dbPort);
		store = new Store(db);
		dashboard = new Dashboard(System.getProperty("standin.uploadDir", "target/dashboard"));
		apis.add(new AuthApi(store));
		apis.add(new ProviderApi(store));
		apis.add(new AccountApi(store));
		apis.add(new VerificationApi(store));
		apis.add(new DocumentApi(store));
		apis.add(new UserApi(store));
		apis.add(new NotificationApi());
		apis.add(new TransactionApi(store));
		apis.add(new HoldingApi(store));
		apis.add(new DerivedApi(store));
		jwtConsumer = new JwtConsumerBuilder().setRequireExpirationTime().setExpectedAudience("ysl").setVerificationKey(jwtPublicKey())
				.setJwsAlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, AlgorithmIdentifiers.RSA_USING_SHA512).build();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public static StandIn start(int port, int dbPort) throws Exception {
		return new StandIn(port, dbPort);
	}

	public void stop() throws Exception {
		server.stop(0);
		db.close();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("standin.port", "8089"));
		int dbPort = Integer.parseInt(System.getProperty("standin.dbPort", "9093"));
		start(port, dbPort);
		System.out.println("Stand-in API and dashboard on http://localhost:" + port + ", database on tcp://localhost:" + dbPort + "/mem:ysl");
	}

	/**
	 * The public key of the test key pair that signs the JWTs of the example config.
	 */
	private static PublicKey jwtPublicKey() throws Exception {
		try (InputStream in = StandIn.class.getResourceAsStream("/standin/jwt_public_key.pem");
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			String pem = scanner.next().replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
		}
	}

	private void serve(HttpExchange exchange) {
		Res res;
		try {
			byte[] body = read(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			Headers headers = exchange.getRequestHeaders();
			synchronized (store) {
				if (path.startsWith("/ReportingDashboard/")) {
					res = dashboard.handle(exchange.getRequestMethod(), path, query, headers.getFirst("Content-Type"), body);
				} else if (path.startsWith("/ysl/")) {
					res = api(exchange.getRequestMethod(), path.substring("/ysl".length()), query, new String(body, StandardCharsets.UTF_8), headers);
				} else {
					res = Res.error(404, "Y404", "Resource not found");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = Res.error(500, "Y500", "Stand-in error: " + e);
		}
		try {
			byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
			if (out.length > 0) {
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
			exchange.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Res api(String method, String path, Map<String, String> query, String body, Headers headers) throws Exception {
		Matcher matcher = COBRAND_PATH.matcher(path);
		String cobrandName = headers.getFirst("Cobrand-Name");
		if (matcher.matches()) {
			cobrandName = matcher.group(1);
			path = matcher.group(2);
		}
		Req req = new Req(method, path, query, body, headers.containsKey("Api-Version"));
		if (req.is("POST", "/cobrand/login")) {
			return AuthApi.cobrandLogin(store, req, store.cobrands.get(cobrandName));
		}
		Res denied = authenticate(req, headers.getFirst("Authorization"), cobrandName);
		if (denied != null) {
			return denied;
		}
		for (Api api : apis) {
			Res res = api.handle(req);
			if (res != null) {
				return res;
			}
		}
		return Res.error(404, "Y404", "Resource not found");
	}

	/**
	 * Finds the cobrand and the user the Authorization header stands for: a Legacy
	 * {cobSession=..,userSession=..} header or a JWT signed with the test key pair (issuer: a
	 * cobrand's JWT key, guid: the user; the cobrand is the one the path names, else the key's).
	 * Answers 401 for a wrong header and for a user-level call without a user.
	 */
	private Res authenticate(Req req, String authorization, String cobrandName) {
		if (authorization == null) {
			return Res.error(401, "Y001", "Authorization header missing");
		}
		req.legacy = !authorization.startsWith("Bearer ");
		if (!req.legacy) {
			try {
				JwtClaims claims = jwtConsumer.processToClaims(authorization.substring("Bearer ".length()));
				for (Store.Cobrand cobrand : store.cobrands.values()) {
					if (cobrand.jwtKey.equals(claims.getIssuer())) {
						req.cobrand = cobrand;
					}
				}
				// the framework signs every cobrand's token with its one key: the path names the cobrand
				if (req.cobrand != null && store.cobrands.containsKey(cobrandName)) {
					req.cobrand = store.cobrands.get(cobrandName);
				}
				String guid = claims.getClaimValueAsString("guid");
				if (req.cobrand != null && guid != null) {
					req.user = store.user(req.cobrand, guid);
					if (req.user == null) {
						return Res.error(401, "Y020", "Invalid token in authorization header");
					}
				}
			} catch (Exception e) {
				return Res.error(401, "Y020", "Invalid token in authorization header");
			}
		} else {
			Map<String, String> tokens = new HashMap<>();
			for (String part : authorization.replaceAll("[{}]", "").split(",")) {
				String[] pair = part.trim().split("=", 2);
				tokens.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
			req.cobSession = tokens.get("cobSession");
			req.cobrand = store.cobSessions.get(req.cobSession);
			if (tokens.containsKey("userSession")) {
				req.userSession = tokens.get("userSession");
				req.user = store.userSessions.get(req.userSession);
				if (req.user == null || req.user.cobrand != req.cobrand) {
					return Res.error(401, "Y008", "Invalid token in authorization header");
				}
			}
		}
		if (req.cobrand == null || cobrandName != null && !cobrandName.equals(req.cobrand.name)) {
			return Res.error(401, "Y007", "Authorization header missing or invalid cobrand session");
		}
		boolean cobrandLevel = req.path.startsWith("/cobrand/") || req.path.startsWith("/providers/") || req.path.equals("/providers")
				|| req.path.equals("/user/register") || req.path.equals("/user/login") || req.path.equals("/user/samlLogin");
		if (!cobrandLevel && req.user == null) {
			return Res.error(401, "Y008", "Invalid token in authorization header");
		}
		return null;
	}

	private static Map<String, String> query(String rawQuery) throws Exception {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				String key = URLDecoder.decode(kv[0], "UTF-8");
				if (!query.containsKey(key)) {
					query.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
		}
		return query;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
