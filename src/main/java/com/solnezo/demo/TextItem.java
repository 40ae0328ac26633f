/*
 * Mutable holder of content, type and link strings. The fields start as "", "text" and "", so the
 * getters return non-null values until null is set.
 */
package com.solnezo.demo;

public class TextItem {

	private String content = "";
	private String type = "text";
	private String link = "";
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}

}
