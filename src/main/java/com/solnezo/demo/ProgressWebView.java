/*
 * Extends WebView with a thin horizontal ProgressBar, 3 px high and full width, laid over its
 * top-left corner. ProgressChromeClient gets this view as its chrome client, and the bar moves
 * with each scroll so it stays along the visible top edge.
 */
package com.solnezo.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 3, 0, 0));
		addView(progressbar);

		setWebChromeClient(new ProgressChromeClient(this));

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		// The scroll offsets become the bar's absolute position, which keeps it at the visible
		// top-left instead of scrolling away with the page.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
}
