package com.syvitra.standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the reporting dashboard: createBuild opens an execution plan for a suite and an
 * environment, fileupload keeps the uploaded result file in &lt;uploadDir&gt;/&lt;executionPlanId&gt;/.
 */
public class Dashboard {

	private final File uploadDir;
	private final AtomicInteger plans = new AtomicInteger();

	Dashboard(String uploadDir) {
		this.uploadDir = new File(uploadDir);
	}

	Res handle(String method, String path, Map<String, String> query, String contentType, byte[] body) throws Exception {
		if (method.equals("GET") && path.equals("/ReportingDashboard/rest/ReportDashboard/createBuild")) {
			String suite = query.get("suiteName"), env = query.get("envName");
			if (suite == null || suite.isEmpty() || suite.equals("null") || env == null || env.isEmpty() || env.equals("null")) {
				return Res.invalid("suiteName/envName");
			}
			String token = Hex.encodeHexString(MessageDigest.getInstance("SHA-256")
					.digest((suite + "|" + env).getBytes(StandardCharsets.UTF_8))).substring(0, 32);
			return Res.ok(new JSONArray().put(new JSONObject().put("executionPlanId", plans.incrementAndGet()).put("token_key", token)));
		}
		if (method.equals("POST") && path.equals("/ReportingDashboard/rest/fileupload")) {
			String plan = query.get("executionPlanId");
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
			if (plan == null || !plan.matches("[1-9][0-9]*") || !boundary.find()) {
				return Res.invalid("executionPlanId/file");
			}
			// the parts of the multipart body; the file part holds its name and its bytes
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
				Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(part);
				int start = part.indexOf("\r\n\r\n");
				if (file.find() && start > 0) {
					File dir = new File(uploadDir, plan);
					dir.mkdirs();
					String content = part.substring(start + 4, part.length() - 2);
					Files.write(new File(dir, new File(file.group(1)).getName()).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
					return Res.ok(new JSONObject().put("executionPlanId", Integer.parseInt(plan)).put("file", file.group(1)));
				}
			}
			return Res.invalid("file");
		}
		return Res.error(404, "Y404", "Resource not found");
	}
}
