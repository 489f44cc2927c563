/*
 * Simple tab fragment with a numbered title, a URL field and two buttons. Open page launches
 * WebActivity through StartWebViewHelper with the typed URL, or shows a toast when the field is
 * empty. Logout asks the login manager to log out, then finishes all activities, starts the
 * "nowgreenhand.app.login" action and ends the process. A static counter gives each newly created
 * view the next title number.
 */
package com.tencent.now.mainpage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.mainpage.R;

public class BaseFragment extends Fragment {
    private TextView titleView;

    private EditText urlInput;
    /**
     * Shared by all instances. Each onCreateView takes the current value and then increments it,
     * so the first three views created read TAB1, TAB2 and TAB3.
     */
    private static int tabCount = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.fragment1, null);

        titleView = (TextView)rootView.findViewById(R.id.text); urlInput = (EditText)rootView.findViewById(R.id.edit_text);
        titleView.setText("TAB" + (tabCount++));
        rootView.findViewById(R.id.openpage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getActivity(), "url为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    StartWebViewHelper.start(getActivity(), intent);
                }
            }
        });
        rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AppRuntime.getLoginMgr().logout(new OnLogoutResult() {
                    @Override
                    public void onLogout() {
                        // Runs once logout completes. All activities are finished first, and the
                        // login screen is started with NEW_TASK, which lets the start work from a
                        // Context that is not an Activity. System.exit(0) ends the process as soon
                        // as startActivity returns.
                        Intent intent = new Intent("nowgreenhand.app.login");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppRuntime.getActivityMgr().finishAllActivities();
                        AppRuntime.getContext().startActivity(intent);
                        System.exit(0);
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying any instance's view makes numbering restart from TAB1 for the next view
        // created.
        tabCount = 1;
    }
}
