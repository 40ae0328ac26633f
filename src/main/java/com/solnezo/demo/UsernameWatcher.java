/*
 * Keeps the input icons in step with the username text after each edit.
 */
package com.solnezo.demo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class UsernameWatcher implements TextWatcher {
    UsernameWatcher(MainActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
    }   
    public void onTextChanged(CharSequence s, int start, int before,int count) {  
    }  
    public void afterTextChanged(Editable s) {
        // While the username holds text, it shows the clear icon. Once it is empty, both fields go
        // back to their hint icons, which matches the clear action that empties both fields.
        if(!TextUtils.isEmpty(activity.userNameInput.getText())){  
            activity.userNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.clearIcon, null);  
        }else{  
        	activity.userNameInput.setCompoundDrawablesWithIntrinsicBounds(activity.userHintIcon, null, null, null);
        	activity.pwdInput.setCompoundDrawablesWithIntrinsicBounds(activity.pwdHintIcon, null, null, null);
        }  
    }
    
    final MainActivity activity;
}
