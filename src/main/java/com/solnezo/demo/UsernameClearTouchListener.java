/*
 * Turns the right end of the username field into a clear button. A finger lift in the last 60
 * pixels while the field holds text empties both the username and the password and consumes the
 * event; other touches return false.
 */
package com.solnezo.demo;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class UsernameClearTouchListener implements View.OnTouchListener {
    UsernameClearTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        	int x = (int) event.getX();
            // a tap on the clear icon at the right edge empties both fields
            if ( (x > v.getWidth()-60)&&(!TextUtils.isEmpty(activity.userNameInput.getText())) ) {
        		activity.userNameInput.setText("");
        		activity.pwdInput.setText("");
                // As in the password field's listener, the up event is replayed to the field under
                // input type TYPE_NULL, and the original type is then restored.
                int inputTypeo = activity.userNameInput.getInputType();
                activity.userNameInput.setInputType(InputType.TYPE_NULL);
                activity.userNameInput.onTouchEvent(event);
                activity.userNameInput.setInputType(inputTypeo);
                return true;  
            }
        }    
        // Returning false lets the field handle the touch in its usual way.
        return false;  
    }

    final MainActivity activity;
}
