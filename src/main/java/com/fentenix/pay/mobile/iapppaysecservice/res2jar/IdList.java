/*
 * Fixed ids read by field name through reflection in ResourceLoader.getId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

/**
 * SDK 代码构建的视图所用的 id
 */
public final class IdList {
	public static final int titlebar = 0x5f0001;
	public static final int t_title = 0x5f0002;
	public static final int dlg_tv = 0x5f0003;
}
