package com.daldetor.tiktik.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The one HTTP client that every task of the app shares; its pooled connections serve several
 * tasks at once.
 */
public class CustomHttpClient {

	private static CustomHttpClient instance;
	private final HttpClient client = HttpClientBuilder.create().useSystemProperties()
			.setMaxConnTotal(20).setMaxConnPerRoute(10).build();

	public static synchronized CustomHttpClient getCustomHttpClient() {
		if (instance == null) {
			instance = new CustomHttpClient();
		}
		return instance;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
