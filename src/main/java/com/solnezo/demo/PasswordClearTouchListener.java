/*
 * Turns the right end of the password field into a clear button. A finger lift there while the
 * field holds text empties the field and consumes the event; any other touch returns false, so
 * normal handling continues.
 */
package com.solnezo.demo;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class PasswordClearTouchListener implements View.OnTouchListener {
    PasswordClearTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // For a 400-pixel-wide view the hit area is x greater than 340, that is, the last 60
            // pixels.
            int x = (int) event.getX();
            // a tap on the clear icon at the right edge empties the field
            if ( (x > v.getWidth()-60) && (!TextUtils.isEmpty(activity.pwdInput.getText())) ) {
            	activity.pwdInput.setText("");
                // The same up event is fed to the field while its input type is TYPE_NULL, and the
                // saved type is put back right after.
                int inputTypeo = activity.pwdInput.getInputType();
                activity.pwdInput.setInputType(InputType.TYPE_NULL);
                activity.pwdInput.onTouchEvent(event);
                activity.pwdInput.setInputType(inputTypeo);
                return true;  
            }    
        }    
        return false;  
    }

    final MainActivity activity;
}
