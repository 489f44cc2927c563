/*
 * Shows a list of strings as a full-width bottom sheet with an optional title and a cancel row,
 * and reports clicks through whichever callbacks were set. Callers set the data, title and
 * listeners before the fragment's view is built. onCreateView wires the list, the click handlers
 * and the window options, and onResume sizes the window. The adapter records each row's TextView
 * by position so that the finish callbacks can receive the built rows: one callback fires on list
 * layout and the other on dismiss. Dismissal clears the click callbacks and the layout-finish
 * callback.
 */
package com.tencent.misc.widget.slidingdialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.R;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public class SlidingDialog extends BaseDialogFragment {

    /**
     * Starts empty, so the adapter reports zero rows until setData is called.
     */
    private String[] mSelects = new String[0];
    private String mTitleWord;// titile的文字
    private ListView mListView;
    private TextView mTextView;
    /**
     * Row views keyed by list position; getView fills this map and onDestroyView clears it.
     */
    private SparseArray<TextView> mItemViews = new SparseArray<>();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Created here so it exists before onCreateView sets it on the list.
        mSlidingAdapter = new SlidingAdapter();
    }

    public void setData(String[] selects) {
        mSelects = selects;
    }

    public void setTitle(String word) {
        mTitleWord = word;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sliding, container, false);
        mListView = (ListView) view.findViewById(R.id.dialog_listview);
        mTextView = (TextView) view.findViewById(R.id.cancel);

        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each layout pass of the list reports the current row views through mShowDialogFinish.
        mListView.addOnLayoutChangeListener(layoutChangeListener);

        // The title view is shown only when a non-empty title was set.
        if (!TextUtils.isEmpty(mTitleWord)) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitleWord);
        }
        mListView.setAdapter(mSlidingAdapter);
        mSlidingAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two position callbacks exclude each other: mItemClick wins, and
                // mBaseItemClick runs only when mItemClick is null, followed by a direct dismiss.
                if (mItemClick != null) {
                    mItemClick.onItemClick(position);
                } else if (mBaseItemClick != null) {
                    mBaseItemClick.onItemClick(position);
                    getDialog().dismiss();
                }
                // The string callback runs apart from the others and receives the clicked text;
                // for example, position 1 of {"A","B"} gives 1 and "B".
                if (mItemStrClick != null)
                    mItemStrClick.onItemClick(position, mSelects[position]);
                // Every click closes the dialog, and closeDialog logs any exception thrown by
                // dismiss.
                closeDialog();
            }
        });

        // The cancel row only dismisses the dialog; no item callback runs.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) {
                    try {
                        getDialog().dismiss();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        });

        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestWindowFeature must come before the dialog's content is set, and
            // DialogFragment sets that content after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
            // Touching outside the sheet cancels it, and the screen behind is dimmed to 40%.
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setDimAmount(0.4f);
        }

        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        try {
            // Exceptions from the base dismiss are caught and logged here, so the callbacks below
            // are still cleared.
            super.onDismiss(dialog);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // The base finish callback receives the rows on dismissal, not on layout as
        // mShowDialogFinish does.
        if (mBaseShowDialogFinish != null) {
            mBaseShowDialogFinish.onFinishShow(mItemViews);
        }
        // Clicks that arrive after this point find no callbacks; a reshown instance needs its
        // listeners set again.
        mItemClick = null;
        mBaseItemClick = null;
        mShowDialogFinish = null;
        mItemStrClick = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A window to size exists only when the fragment is shown as a dialog.
        if (getShowsDialog()) {

            Window window = getDialog().getWindow();
            //  去掉SDK默认的背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager m = window.getWindowManager();
            Display d = m.getDefaultDisplay();  // 为获取屏幕宽、高

            //  设置dialog 的具体大小和位置.
            window.setLayout(d.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void closeDialog() {
        if (getDialog() != null) {
            try {
                getDialog().dismiss();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Rows are rebuilt with the next view, so stale TextViews are dropped, and the layout
        // listener is removed so it cannot fire for the destroyed list.
        mItemViews.clear();
        mListView.removeOnLayoutChangeListener(layoutChangeListener);
        mTextView = null;
        mBaseShowDialogFinish = null;
        super.onDestroyView();
    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            // Can fire many times while the dialog is shown, each time with the rows built so far.
            if (mShowDialogFinish != null) {
                mShowDialogFinish.onFinishShow(mItemViews);
            }
        }
    };

    private ItemClick mItemClick;
    private BaseViewInterface.ItemClick mBaseItemClick;

    /**
     * Position-only callback; it takes priority over BaseViewInterface.ItemClick.
     */
    public interface ItemClick {
        void onItemClick(int item);
    }

    /**
     * The three setItemClick overloads choose a field by argument type, and each replaces only its
     * own callback.
     */
    public void setItemClick(ItemClick click) {
        mItemClick = click;
    }

    public void setItemClick(BaseViewInterface.ItemClick click) {
        mBaseItemClick = click;
    }


    /**
     * Receives both the position and the string shown at that position.
     */
    public interface ItemStrClick {
        void onItemClick(int item, String value);
    }

    private ItemStrClick mItemStrClick;

    private ShowDialogFinish mShowDialogFinish;
    private BaseViewInterface.ShowDialogFinish mBaseShowDialogFinish;

    public interface ShowDialogFinish {
        void onFinishShow(SparseArray<TextView> itemViews);
    }

    public void setShowDialogFinish(ShowDialogFinish click) {
        mShowDialogFinish = click;
    }

    public void setShowDialogFinish(BaseViewInterface.ShowDialogFinish click) {
        mBaseShowDialogFinish = click;
    }

    public void setItemClick(ItemStrClick click) {
        mItemStrClick = click;
    }

    private SlidingAdapter mSlidingAdapter;

    public class SlidingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelects.length;
        }

        @Override
        public Object getItem(int position) {
            return mSelects[position];
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A new TextView is built on every call and convertView is ignored, so the map always
            // holds the latest view for each position.
            textView = new TextView(mListView.getContext());
            textView.setWidth(parent.getWidth());
            // Rows are 50 dp tall, converted to pixels for the current screen.
            int height = DeviceManager.dip2px(mListView.getContext(), 50);
            textView.setHeight(height);
            textView.setText(mSelects[position]);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.sliding_dialog_item_background);
            mItemViews.put(position, textView);
            // The row text also serves as its accessibility description.
            textView.setContentDescription(mSelects[position]);
            return textView;
        }
    }
}
