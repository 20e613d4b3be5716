/*
 * Immutable title and content pair for one notice; the pricing response supplies empty strings for
 * missing fields.
 */
package com.fentenix.pay.mobile.protocol.model;

/**
 * 公告
 */
public final class NoticeItem {
	private final String title;
	private final String content;

	public NoticeItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
