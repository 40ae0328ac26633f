/*
 * Swaps a target view's background between the focused and normal shapes as focus changes. The
 * target is the view given at construction, not necessarily the view whose focus is reported.
 */
package com.solnezo.demo;

import android.view.View;

class FocusBackgroundListener implements View.OnFocusChangeListener {
	

		public FocusBackgroundListener(MainActivity activity, View view) {
			this.activity = activity;
			this.target = view;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				this.target.setBackgroundResource(R.drawable.login_edit_focus_shape);
			}
			else {
				this.target.setBackgroundResource(R.drawable.login_edit_normal_shape);
			}
		}
		
	    final MainActivity activity;
		private View target;
}
