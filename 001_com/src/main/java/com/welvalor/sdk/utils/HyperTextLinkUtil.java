/*
 * Rewrites a TextView's styled text so that each http or https URLSpan also gets a clickable span
 * and an underline span over the same range. Clicking that span opens the address in
 * FeedBackWebViewActivity. One shared instance is created lazily through the holder class.
 */
package com.welvalor.sdk.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.activity.FeedBackWebViewActivity;

/**
 * 超文本链接工具类
 */
public class HyperTextLinkUtil {

	static class SingletonHolder {
		private static final HyperTextLinkUtil INSTANCE = new HyperTextLinkUtil();
	}

	public static HyperTextLinkUtil getInstance() {
		return HyperTextLinkUtil.SingletonHolder.INSTANCE;
	}

	public void applyLinkStyle(TextView textView) {

		try {

			// Clickable spans receive touches only with this movement method, which is set even
			// when the text turns out to have no links.
			textView.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence text = textView.getText();
			// Text that is not Spannable, such as a plain String, is left unchanged.
			if (text instanceof Spannable) {

				int end = text.length();
				Spannable sp = (Spannable) textView.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				if (urls.length == 0) {
					return;
				}

				// The builder copies the text together with its existing spans; the new spans are
				// added to this copy, which then replaces the view's text.
				SpannableStringBuilder linkText = new SpannableStringBuilder(text);
				for (URLSpan url : urls) {
					String targetUrl = url.getURL();
					if (targetUrl.indexOf("http://") == 0 || targetUrl.indexOf("https://") == 0) {
						LinkSpan linkSpan = new LinkSpan(textView.getContext(), targetUrl);
						linkText.setSpan(linkSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						linkText.setSpan(new UnderlineSpan(), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				textView.setText(linkText);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public class NoUnderlineSpan extends UnderlineSpan {

		@Override
		public void updateDrawState(@NonNull TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	public class LinkSpan extends ClickableSpan {

		private String url;
		private Context context;

		public LinkSpan(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			String tag = "";
			FeedbackLog.logDebug(tag + url);

			// The page is opened from the application context rather than the span's stored
			// context, with an empty title.
			FeedBackWebViewActivity.start(FeedbackManager.getApplication(), "", url);
		}

		@Override
		public void updateDrawState(@NonNull TextPaint ds) {

			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
