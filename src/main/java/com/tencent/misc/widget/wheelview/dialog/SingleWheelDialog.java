/*
 * Shows a bottom-anchored dialog with one wheel of strings and reports the chosen position and
 * string through SelectListener. setData, setTitle and setListener store fields that initView
 * reads when onCreateView builds the view, so they belong before the dialog is shown. The adapter
 * wraps the contents list directly, and the OK handler indexes that same list with the wheel's
 * current position.
 */
package com.tencent.misc.widget.wheelview.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.misc.R;
import com.tencent.misc.widget.wheelview.view.StringWheelAdapter;
import com.tencent.misc.widget.wheelview.view.WheelView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个轮盘能选择的地方
 */

public class SingleWheelDialog extends BaseDialogFragment {
    public static final String TAG = "SingleWheelDialog";

    public static final String CONTENT_KEY = "content_key";

    public interface SelectListener {
        void onSelected(int position, String selected);
    }

    private TextView cancelBtn;
    private TextView okBtn;
    private TextView titleTv;

    private WheelView wheelView;

    private SelectListener listener;

    /**
     * Shown values; setData replaces this reference, and a null list makes initView skip all
     * wiring, leaving the title, adapter and buttons unset.
     */
    private List<String> contents = new ArrayList<>();

    private StringWheelAdapter adapter;

    private String titleStr;

    private String oldStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_wheel, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        wheelView = (WheelView) view.findViewById(R.id.wheel_view);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_wheel);
        okBtn = (TextView) view.findViewById(R.id.ok_wheel);
        titleTv = (TextView) view.findViewById(R.id.title_wheel);
        if (contents != null) {
            titleTv.setText(titleStr);
            adapter = new StringWheelAdapter(getActivity(), contents);
            wheelView.setViewAdapter(adapter);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is range-checked against contents before the callback, so a
                        // wheel position outside the list leads straight to dismissal with no
                        // callback.
                        int i = wheelView.getCurrentItem();
                        if (i >= 0 && i < contents.size()) {
                            listener.onSelected(i, contents.get(i));
                        }
                        dismissAllowingStateLoss();
                    }
                }
            });
            cancelBtn.setOnClickListener(v -> dismissAllowingStateLoss());

            // indexOf yields -1 when oldStr is not in the list, and that value reaches
            // setCurrentItem unchanged; an empty or null oldStr skips preselection.
            if (!TextUtils.isEmpty(oldStr)) {
                wheelView.setCurrentItem(contents.indexOf(oldStr));
            }

            // 禁用ok和cancel的声音特效
            okBtn.setSoundEffectsEnabled(false);
            cancelBtn.setSoundEffectsEnabled(false);
        }
    }

    /**
     * Stores the list reference without copying; null is accepted here and only handled in
     * initView.
     */
    public void setData(String oldStr, List<String> contentsList) {
        this.oldStr = oldStr;
        this.contents = contentsList;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same window setup as DoubleWheelDialog: bottom gravity, full width, content height, no
        // decor padding and a transparent background, applied only when shown as a dialog.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
    }
}
