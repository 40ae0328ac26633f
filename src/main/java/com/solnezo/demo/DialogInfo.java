package com.solnezo.demo;

/**
 * An update description: title holds the version, url the text shown, type the download address.
 */
public class DialogInfo {

	private String title = "";
	private String url = "";
	private String type = "";
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
