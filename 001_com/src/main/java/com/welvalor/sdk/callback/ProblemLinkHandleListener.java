package com.welvalor.sdk.callback;

import android.content.Context;

/**
 * @description: 点击问题超链接的回调监听
 */
public interface ProblemLinkHandleListener {

	/**
	 * 点击问题的超链接
	 *
	 * @param context 上下文
	 * @param url     需要打开的超链接
	 * @return 是否已处理
	 */
	boolean onHandle(Context context, String url);
}
