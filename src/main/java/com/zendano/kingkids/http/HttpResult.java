/*
 * Pairs a request's client with its response body stream, which is null unless a 200 response was
 * read.
 */
package com.zendano.kingkids.http;

import java.io.InputStream;

import org.apache.http.client.HttpClient;

public class HttpResult {

	public HttpClient client = null;
	public InputStream stream = null;

	public HttpResult(final HttpClient client, final InputStream stream) {
		super();
		this.client = client;
		this.stream = stream;
	}

}
