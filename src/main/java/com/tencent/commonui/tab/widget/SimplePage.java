/*
 * A Page whose fragment is a SimpleFragment, built once in the constructor from the page title,
 * that shows that title in a bare TextView. The title travels both in a field and in a fragment
 * argument. A fragment that the framework re-creates through its empty constructor therefore gets
 * its text back in onCreate.
 */
package com.tencent.commonui.tab.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.commonui.tab.framework.Page;

public class SimplePage extends Page {

    private SimpleFragment fragment2;

    public SimplePage() {
        this("PAGE");
    }

    public SimplePage(String title) {
        this.title = title;
        // The fragment is made once per page, so getFragment returns the same instance on every
        // call.
        fragment2 = SimpleFragment.newInstance(title);
    }

    @Override
    public Fragment getFragment() {
        return fragment2;
    }

    public static class SimpleFragment extends Fragment {

        private static final String ARG_TEXT = "text";

        private String text;

        /**
         * Kept empty for framework re-creation. An instance built this way has a null text unless
         * its arguments carry one, as newInstance sets them.
         */
        public SimpleFragment() {
        }

        /**
         * Sets the field directly and also in the arguments; only the arguments survive when the
         * framework re-creates the fragment.
         */
        public static SimpleFragment newInstance(String text) {
            SimpleFragment fragment = new SimpleFragment();
            fragment.text = text;
            Bundle args = new Bundle();
            args.putString(ARG_TEXT, text);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no arguments, the text keeps its current value, which is null for an instance
            // made through the empty constructor.
            if (getArguments() != null) {
                text = getArguments().getString(ARG_TEXT);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            return textView;
        }
    }
}
