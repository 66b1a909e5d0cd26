// Stand-in for afinal's AjaxParams (net.tsz.afinal, not available): form fields, kept form-urlencoded in UTF-8.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AjaxParams {
	private final StringBuilder form = new StringBuilder();

	public void put(String key, String value) {
		try {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return form.toString();
	}
}
