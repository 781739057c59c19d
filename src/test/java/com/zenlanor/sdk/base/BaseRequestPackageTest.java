/*
 * Builds an empty anonymous BaseRequestPackage after init and checks its GET parameter string: the
 * device, game and SDK fields, the request list as URL-encoded JSON in jsonparam, and a sign at
 * the end that changes with that list.
 */
package com.zenlanor.sdk.base;

import static org.junit.Assert.*;

import com.zenlanor.sdk.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestPackageTest {

	@After
	public void release() {
		TestSupport.release();
	}

	@Test
	public void paramsCarryTheGameAndSdkAndAreSignedOverKeyIdsAndJson() {
		TestSupport.init();
		BaseRequestPackage request = new BaseRequestPackage() {
		};
		// With no request list jsonparam is empty, yet a sign is still added.
		String noList = request.getGetRequestParams();
		assertTrue(noList.endsWith("&jsonparam=&sign=822375c9caa90f698780cf3d66503a59"));

		Hashtable<String, Object> cmd = new Hashtable<String, Object>();
		cmd.put("cmd", "login");
		ArrayList<Hashtable<String, Object>> list = new ArrayList<Hashtable<String, Object>>();
		list.add(cmd);
		request.setRequestList(list);
		String params = request.getGetRequestParams();
		// The string opens with its own & before imei.
		assertTrue(params.startsWith("&imei="));
		// appid comes from the config set in TestSupport.init, and the version fields give 1.0.8
		// as the name and 108 as the code.
		for (String p : new String[] {"&appid=10018&platform=1&sdktype=0&sdkversioncode=108&sdkversionname=1.0.8&",
				"&channelid=0&jsonparam=%5B%7B%22cmd%22%3A%22login%22%7D%5D&sign=9cc0476d62d9225b8346277938e76e0d"}) {
			assertTrue(params, params.contains(p));
		}
	}
}
