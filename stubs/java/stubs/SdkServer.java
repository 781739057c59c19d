// Stand-in (not rebuilt): the SDK's account and pay server on this machine; every pay order stays unpaid.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talritia.loongtjsb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The SDK's account and pay server: a stand-in, not rebuilt. A small HTTP server on this machine
 * (port and path of the setting_sdk_url setting) answering the SDK's GET requests, whose
 * jsonparam list holds one command: "autoregister" makes a device account (a generated name and
 * password, isauto 1, a coin gift in the parameters), "register" makes an account of username and
 * password (a taken name refused), "login" checks name and password, "modifypassword" renames and
 * re-passwords an account, "findpassword" sets newpassword when phone is the account's bound one,
 * "bindphone" binds phone (11 digits, 1 first) and "unbindphone" clears it for the logged-in
 * userid and token, and "pay" answers every order UNPAID.
 * Replies: {"code":0 or an error, "msg", "user", "payinfo", "params"}. Accounts live in memory.
 */
public class SdkServer implements HttpHandler {

	private static final int COIN_GIFT = 10;

	private final HttpServer server;
	private final Map<String, Account> byName = new HashMap<String, Account>();
	private final Map<String, Account> byId = new HashMap<String, Account>();
	private final Random random = new Random();
	private int nextId = 100001;

	private static class Account {
		String id, name, password, token, phone = "";
		int isAuto, coin;
	}

	public SdkServer() throws IOException {
		URI url = url();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
		server.createContext(url.getPath(), this);
		server.start();
	}

	/** The setting setting_sdk_url. */
	public static URI url() {
		return URI.create(RuntimeEnvironment.getApplication().getString(R.string.setting_sdk_url));
	}

	public void close() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		JSONObject reply;
		try {
			Map<String, String> q = new HashMap<String, String>();
			for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
			reply = answer(new JSONArray(q.get("jsonparam")).getJSONObject(0));
		} catch (Exception e) {
			reply = fail("请求错误: " + e);
		}
		byte[] body = reply.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject answer(JSONObject c) throws Exception {
		String cmd = c.optString("cmd");
		if ("autoregister".equals(cmd)) {
			// a password of six base-36 digits (36^5 and up): the SDK's rule wants 6 to 20 characters
			Account a = add(null, Integer.toString(60466176 + random.nextInt(1000000000), 36));
			a.isAuto = 1;
			a.coin = COIN_GIFT;
			JSONObject r = ok(a);
			r.getJSONObject("user").put("password", a.password);
			return r;
		}
		if ("register".equals(cmd)) {
			if (byName.containsKey(c.optString("username"))) {
				return fail("用户名已存在");
			}
			return ok(add(c.optString("username"), c.optString("password")));
		}
		if ("login".equals(cmd)) {
			Account a = byName.get(c.optString("username"));
			if (a == null || !a.password.equals(c.optString("password"))) {
				return fail("用户名或密码错误");
			}
			return ok(a);
		}
		if ("modifypassword".equals(cmd)) {
			Account a = byId.get(c.optString("userid"));
			if (a == null || !a.password.equals(c.optString("oldpassword"))) {
				return fail("原密码错误");
			}
			String name = c.optString("username");
			Account other = byName.get(name);
			if (other != null && other != a) {
				return fail("用户名已存在");
			}
			byName.remove(a.name);
			a.name = name;
			a.password = c.optString("newpassword");
			a.isAuto = 0;
			byName.put(name, a);
			return ok(a);
		}
		if ("findpassword".equals(cmd)) {
			Account a = byName.get(c.optString("username"));
			if (a == null || a.phone.isEmpty() || !a.phone.equals(c.optString("phone"))) {
				return fail("手机号不是该账号绑定的手机");
			}
			a.password = c.optString("newpassword");
			return new JSONObject().put("code", 0).put("msg", "密码已重设");
		}
		if (!cmd.matches("bindphone|unbindphone|pay")) {
			return fail("未知命令: " + cmd);
		}
		// the commands of the logged-in account
		Account a = byId.get(c.optString("userid"));
		if (a == null || !a.token.equals(c.optString("token"))) {
			return fail("登录已失效，请重新登录");
		}
		if ("bindphone".equals(cmd)) {
			if (!c.optString("phone").matches("1\\d{10}")) {
				return fail("手机号格式不正确");
			}
			a.phone = c.optString("phone");
			return new JSONObject().put("code", 0).put("msg", "绑定成功");
		}
		if ("unbindphone".equals(cmd)) {
			a.phone = "";
			return new JSONObject().put("code", 0).put("msg", "解绑成功");
		}
		return new JSONObject().put("code", 0).put("msg", "订单未支付").put("orderid", c.optString("orderid")).put("status", 0);
	}

	/** A new account of that name ("cy" and its id when null) and password. */
	private Account add(String name, String password) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.name = name == null ? "cy" + a.id : name;
		a.password = password;
		byName.put(a.name, a);
		byId.put(a.id, a);
		return a;
	}

	/** A logged-in reply: a fresh token, the account, its pay info and the server parameters. */
	private JSONObject ok(Account a) throws Exception {
		a.token = Long.toHexString(random.nextLong());
		JSONObject user = new JSONObject().put("userid", a.id).put("username", a.name).put("token", a.token)
				.put("isauto", a.isAuto).put("phone", a.phone);
		JSONObject params = new JSONObject().put("qq", "800012345").put("qq_tips", "客服QQ：800012345")
				.put("phone", "4001234567").put("phone_tips", "客服电话：400-123-4567").put("register_coin_num", COIN_GIFT);
		return new JSONObject().put("code", 0).put("msg", "").put("user", user)
				.put("payinfo", new JSONObject().put("coin", a.coin).put("ratio", 10)).put("params", params);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("code", 1).put("msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
