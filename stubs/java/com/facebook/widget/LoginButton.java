// Stand-in for the Facebook SDK's com.facebook.widget.LoginButton. Facebook is not reachable here:
// the button shows, but a click opens no session, so no user info is ever fetched.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public interface UserInfoChangedCallback {

        void onUserInfoFetched(GraphUser user);
    }
}
