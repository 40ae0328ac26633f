package com.solnezo.demo;

/**
 * An update description: the version, the text shown and the download address.
 */
public class DialogInfo {

	private String version = "";
	private String content = "";
	private String updateUrl = "";
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

}
