/*
 * Checks UniPayHelper's MAC, IP and device id against a started game activity. The Wi-Fi
 * connection info is set through Robolectric shadows, and the phone-state permission is granted.
 * Setup reads LoongActivity.instance, so it follows Play.start.
 */
package com.galvoria.loong.Unipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvoria.loong.LoongActivity;
import com.talritia.loong.gamefunction.GamePlay;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.Play;

/** The device answers UniPayHelper reads, on the game's activity (Wi-Fi and phone set here). */
public class UniPayHelperTest extends GamePlay {
	private final UniPayHelper helper = UniPayHelper.getInstance();

	@Before
	public void start() throws Exception {
		Play.start("stubs/play/world.script");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("a4:5e:60:1b:2c:3d");
		// The IP is given as an InetAddress; the helper is expected to return it as the dotted
		// text.
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) LoongActivity.instance.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// The device id is guarded on Android by READ_PHONE_STATE, so the phone branch of udid
		// needs it granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void macAndIpAreTheWifiOnes() {
		assertEquals("a4:5e:60:1b:2c:3d", helper.macAddress());
		assertEquals("192.168.1.23", helper.ipAddress());
	}

	@Test
	public void deviceIdIsThePhonesElseTheAndroidIdElseEmpty() {
		TelephonyManager tm = (TelephonyManager) LoongActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
		// With a device id set, udid returns it ahead of ANDROID_ID.
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", helper.udid());
		// A null device id makes udid fall back to ANDROID_ID.
		shadowOf(tm).setDeviceId(null);
		Settings.Secure.putString(LoongActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "9f86d081884c7d65");
		assertEquals("9f86d081884c7d65", helper.udid());
		// With neither present, udid gives an empty string, not null.
		Settings.Secure.putString(LoongActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("", helper.udid());
	}
}
