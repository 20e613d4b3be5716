/*
 * Notice-page chrome client that adds no behaviour of its own; it keeps its own reference to the
 * activity.
 */
package com.galriria.pay.upay_sms;

final class DefaultNoticeChromeClient extends NoticeChromeClient{
	final NoticeActivity noticeActivity;
	DefaultNoticeChromeClient(final NoticeActivity noticeActivity) {
		super(noticeActivity);
		this.noticeActivity = noticeActivity;
	}
}
