/*
 * A fragment whose view is a plain TextView built in code with a fixed placeholder label; no
 * layout is inflated and the container is never used.
 */
package com.tencent.commonui.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * <pre>
 *  仅是一个占位的Fragment
 *</pre>
 */

public class PlaceHolderFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("占位");
        return view;
    }
}
