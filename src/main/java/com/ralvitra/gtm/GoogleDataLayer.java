package com.ralvitra.gtm;

/**
 * A Google Tag Manager data layer object for the page: the JSP writes it as
 * "dataLayer.push(" + getJson() + ");".
 */
public class GoogleDataLayer {

	private final String json;

	public GoogleDataLayer(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	public String getScript() {
		return "dataLayer.push(" + json + ");";
	}
}
