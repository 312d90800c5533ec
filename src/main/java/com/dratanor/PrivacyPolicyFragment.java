/*
 * Displays the privacy policy by reading a raw resource line by line, joining the lines with
 * newlines and rendering the result as HTML in titleView. A missing resource or a read error only
 * prints a stack trace, so the text view keeps its layout text. Nothing is loaded until
 * onActivityCreated runs.
 */
package com.dratanor;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.chatlist.TitleBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrivacyPolicyFragment extends LocationFragment {
    private static final String TAG = PrivacyPolicyFragment.class.getName();
    private TitleBar actionBar;
    private TextView titleView;

    public PrivacyPolicyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_privacy_policy, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocationActivity activity = (LocationActivity) getActivity();

        // Despite the field name, this view receives the whole policy text.
        titleView = (TextView) activity.findViewById(ViewIds.fragment_privacy_policy_textViewTitle);
        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fragment_privacy_policy_actionBar));
        actionBar.setTitle(getString(StringRes.fragment_about_us_pp), -1);

        try {
            Resources resources = getResources();
            InputStream inputStream = resources.openRawResource(RawResources.privacy_policy);
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
                // readLine strips line endings, so one is re-added after each line; Html.fromHtml
                // treats it as whitespace.
                builder.append('\n');
            }

            titleView.setText(Html.fromHtml(builder.toString()));
        } catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
