package com.zenlanor.framework.http;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

/** What an HTTP request sends: its type (1 GET), body, headers, settings and GET parameters. */
public interface RequestPackage {

	int getRequestType();

	HttpEntity getPostRequestEntity();

	Hashtable<String, String> getRequestHeaders();

	Hashtable<String, Object> getSettings();

	/** The GET parameters, each as "&name=value". */
	String getGetRequestParams();
}
