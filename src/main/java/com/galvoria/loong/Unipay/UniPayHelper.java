/*
 * Collects device identifiers for a payment flow: a MAC address, an IP address and a device id.
 * Each is found by trying several sources in turn and falling back when one yields nothing usable.
 * macAddress tries WifiInfo, then a shell ifconfig line, then the interface bound to ipAddress(),
 * and finally a random string. The lookups use LoongActivity.instance for system services, so that
 * activity must already exist; init only stores a Context.
 */
package com.galvoria.loong.Unipay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galvoria.loong.LoongActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

public class UniPayHelper {
	
	public static UniPayHelper instance;
	public static Context context;
	public static UniPayHelper getInstance(){
		if(instance==null){
			instance= new UniPayHelper();
		}
		return instance;
	}

	public void init(Context con){
		context = con;
	}
	public void pay(UniPayOrderBean db){
	}
	public void requestPay(float price,boolean baoyue){
	}
	/**
	 * 获取手机设备地址
	 * */
	public String macAddress(){
		// Each stage keeps a value only if it is non-null and contains a colon; otherwise the next
		// source is tried. The last source is a random address, so the result is never null.
		WifiManager wifi = (WifiManager) LoongActivity.instance.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo();
		String macaddre = info.getMacAddress();
		Log.e("mac 1:",String.valueOf(macaddre));
    	if(macaddre == null ||!macaddre.contains(":")){
    		//在adb shell中执行ifconfig命令，取包含HWaddr的那一行
    		String macaddress = callCmd("busybox ifconfig", "HWaddr"); 
    		if(macaddress != null && macaddress.length() > 0 && macaddress.contains("HWaddr")){ 
    			// Keeps the text after the six-character HWaddr token, up to but not including the
    			// line's last character; any whitespace before the address stays in the result.
    			macaddre = macaddress.substring(macaddress.indexOf("HWaddr") + 6, macaddress.length() - 1); 
    			Log.e("mac 2:",macaddre);
    		}
    	}
    	if(macaddre == null ||!macaddre.contains(":")){
    		macaddre = getLocalMacAddressFromIp(LoongActivity.instance);
			Log.e("mac 3:",getLocalMacAddressFromIp(LoongActivity.instance));
    	}
    	if(macaddre == null ||!macaddre.contains(":")){
    		macaddre = macSuiji();
			Log.e("mac 4:",macSuiji());
    	}
		return macaddre;
	}
	
	/**
	 * 获取设备ip地址
	 * */
	public String ipAddress(){
		
		WifiManager wifi = (WifiManager) LoongActivity.instance.getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		String stringip = intToIp(ip);
		if (stringip == null || stringip.equals("0.0.0.0")) {
			try {
				// Walks every address of every interface and keeps the last non-loopback one seen,
				// which may be an IPv6 literal.
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							stringip = inetAddress.getHostAddress();
						}
					}
				}
			} catch (SocketException ex) {
			}
		}
		if (stringip == null || stringip.equals("0.0.0.0")) {
			try {
				// Last resort: opens a TCP connection to a public web host on port 80 and reads
				// the local address the socket bound to. toString prefixes that address with a
				// slash, which substring(1) drops; any failure is logged and the earlier value is
				// returned.
				Socket socket = new Socket("www.baidu.com", 80);
				stringip = socket.getLocalAddress().toString().substring(1);
				socket.close();
			} catch (Exception e) {
				Log.i("", String.valueOf(e.getMessage()));
			}
		}
		return stringip;
	}
	
	/**
	 * The lowest byte becomes the first octet: 0x0101A8C0 gives 192.168.1.1.
	 */
	public String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	/**
	 * Tries the telephony device id, then the secure ANDROID_ID setting, and returns an empty
	 * string rather than null when both are missing.
	 */
	public String udid(){
		TelephonyManager telephoneManager = (TelephonyManager) LoongActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = telephoneManager.getDeviceId();
		if (deviceid == null) {
			deviceid = Settings.Secure.getString(LoongActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (deviceid == null) {
			deviceid = "";
		}
		return deviceid;
	}
	
	/**
	 * Returns the first output line that contains filter. If output ends without a match it
	 * returns null; if starting or reading the process throws, it returns the initial empty
	 * string.
	 */
	private static String callCmd(String cmd,String filter) { 
		String result = ""; 
		String line = ""; 
		try { 
			Process proc = Runtime.getRuntime().exec(cmd); 
			InputStreamReader is = new InputStreamReader(proc.getInputStream()); 
			BufferedReader br = new BufferedReader (is); 
	
			while ((line = br.readLine ()) != null && line.contains(filter)== false) { 
				Log.i("test","line: " + line); 
			} 
			result = line; 
			Log.i("test","result: " + result); 
			br.close();
			proc.destroy();
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return result; 
	} 
	
	/**
	 * Draws 12 characters from lowercase letters and digits and puts a colon after every second
	 * one except the last, giving six pairs in a 17-character string that passes the colon test in
	 * macAddress.
	 */
	private static String macSuiji(){
		String s = "abcdefghijklmnopqrstuvwxyz1234567890";
		char[] c = s.toCharArray();
		Random random=new Random();
		String macaddress="";
		for(int i=0;i<12;i++){
			macaddress+=c[random.nextInt(c.length)];
			if((i%2)==1 && i!=11){
				macaddress+=":";
			}
		}
		return macaddress;
	}
	/**
	 * Finds the interface that owns the address from ipAddress() and formats its hardware address;
	 * any exception, such as a missing interface or hardware address, yields an empty string,
	 * which macAddress rejects.
	 */
	@SuppressLint("NewApi")
	public String getLocalMacAddressFromIp(Context context) { 
		String mac_s= ""; 
		try { 
			byte[] mac; 
			NetworkInterface ne=NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress())); 
			mac = ne.getHardwareAddress(); 
			mac_s = byte2hex(mac); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return mac_s; 
	}
	/**
	 * Writes each byte as two lowercase hex digits with a colon between bytes; the n%2 test holds
	 * for every n, so only the last byte has no colon after it, e.g. {0x0A, 0xFF} gives 0a:ff.
	 */
	public static String byte2hex(byte[] b) {
		StringBuffer hs = new StringBuffer(b.length);
		String stmp = "";
		int len = b.length;
		for (int n = 0; n < len; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1)
				hs = hs.append("0").append(stmp);
			else {
				hs = hs.append(stmp);
			}
			if (n % 2 == 0 || n % 2 == 1) {
				if ((n + 1) != len) {
				    hs = hs.append(":");
				}
			}        
		}

		return String.valueOf(hs);
	}
}
