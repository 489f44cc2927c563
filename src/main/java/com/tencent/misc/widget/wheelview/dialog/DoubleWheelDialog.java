/*
 * Shows a bottom-anchored dialog with two linked wheels: the main wheel lists each bean's main
 * value and the sub wheel lists the chosen bean's subList. setTitle, setData and setListener fill
 * fields that initView reads when onCreateView runs, so they must be called before the view is
 * built. setData keeps mainStrList parallel to dataList by index, and the main adapter is built on
 * mainStrList itself, so both wheels and the OK handler index the same beans. Scrolling the main
 * wheel swaps the sub adapter's list, and OK maps both wheel positions back to bean values before
 * calling the listener and dismissing.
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
import com.tencent.misc.widget.wheelview.view.OnWheelChangedListener;
import com.tencent.misc.widget.wheelview.view.StringWheelAdapter;
import com.tencent.misc.widget.wheelview.view.WheelView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 双排选择的dialog, 左边滚动, 右边就跟着对应的list进行变化
 */
public class DoubleWheelDialog extends BaseDialogFragment {
    /**
     * Fragment tag that the WheelDialogHelper overloads without an explicit tag pass to show.
     */
    public static final String TAG = "DoubleWheelDialog";

    public interface SelectListener {
        /**
         * 选择项
         * @param mainPosition 主分类wheel的index
         * @param mainSelected 主分类wheel选中的文本
         * @param subPosition 子类wheel的index
         * @param subSelected 子类wheel选中的文本
         */
        void onSelected(int mainPosition, String mainSelected, int subPosition, String subSelected);
    }

    private TextView cancelBtn;
    private TextView okBtn;
    private TextView titleTv;

    private SelectListener listener;

    /**
     * Beans backing both wheels: main position i is dataList.get(i). setData replaces this
     * reference without copying.
     */
    private List<DoubleWheelBean> dataList = new ArrayList<>();
    /**
     * Main values in the same order as dataList, rebuilt by setData; the main adapter is
     * constructed on this very list object.
     */
    private List<String> mainStrList = new ArrayList<>();

    private WheelView mainWheelView;
    private WheelView subWheelView;

    private StringWheelAdapter mainAdapter;
    private StringWheelAdapter subAdapter;

    private String titleStr;
    /**
     * Values to preselect, read only once in initView.
     */
    private String oldMainStr;
    private String oldSubStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_double_wheel, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mainWheelView = (WheelView) view.findViewById(R.id.wheel_view1);
        subWheelView = (WheelView) view.findViewById(R.id.wheel_view2);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_wheel);
        okBtn = (TextView) view.findViewById(R.id.ok_wheel);
        titleTv = (TextView) view.findViewById(R.id.title_wheel);
        titleTv.setText(titleStr);

        mainAdapter = new StringWheelAdapter(getActivity(), mainStrList);
        mainWheelView.setViewAdapter(mainAdapter);

        // With no beans the sub wheel gets an empty list; otherwise it starts with the first
        // bean's sub values.
        if (!dataList.isEmpty()) {
            subAdapter = new StringWheelAdapter(getActivity(), dataList.get(0).subList);
        } else {
            subAdapter = new StringWheelAdapter(getActivity(), new ArrayList<String>());
        }

        subWheelView.setViewAdapter(subAdapter);
        // An empty oldMainStr means no preselection. indexOf gives -1 when oldMainStr is not a main
        // value, and that value reaches setCurrentItem as is.
        if (!TextUtils.isEmpty(oldMainStr)) {
            int indexOfExistMainStr = mainStrList.indexOf(oldMainStr);
            mainWheelView.setCurrentItem(indexOfExistMainStr);
            if (indexOfExistMainStr >= 0) {
                List<String> subList = dataList.get(indexOfExistMainStr).subList;
                // The sub list must be swapped in before oldSubStr is looked up, because the sub
                // index refers to this bean's list.
                subAdapter.setContents(subList);
                if (!TextUtils.isEmpty(oldSubStr)) {
                    subWheelView.setCurrentItem(subList.indexOf(oldSubStr));
                }
            }
        }

        // Each main-wheel change swaps in the new bean's sub list, redraws the sub wheel and moves
        // it back to its first item, so a sub index from the previous bean is never kept. The size
        // check skips positions that have no bean.
        mainWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (dataList.size() > newValue) {
                    subAdapter.setContents(dataList.get(newValue).subList);
                    subWheelView.invalidateWheel(true);
                    subWheelView.setCurrentItem(0);
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For example, main position 2 whose bean has three sub values accepts sub
                    // positions 0 to 2 only; any other position skips the callback but still
                    // dismisses.
                    int wheelView1Index = mainWheelView.getCurrentItem();
                    int wheelView2Index = subWheelView.getCurrentItem();
                    if (wheelView1Index >= 0 && dataList.size() > wheelView1Index && // 防止数据源和展示源不一致
                            wheelView2Index >= 0 && wheelView2Index < dataList.get(wheelView1Index).subList.size()) {
                        listener.onSelected(wheelView1Index,
                                dataList.get(wheelView1Index).main,
                                wheelView2Index,
                                dataList.get(wheelView1Index).subList.get(wheelView2Index));
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        cancelBtn.setOnClickListener(v -> dismissAllowingStateLoss());

        // 禁用ok和cancel的声音特效
        okBtn.setSoundEffectsEnabled(false);
        cancelBtn.setSoundEffectsEnabled(false);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves every earlier value untouched, including the preselection strings.
     * Otherwise mainStrList is cleared and refilled in place, so an adapter already holding it
     * sees the new values.
     */
    public void setData(String oldMainStr, String oldSubStr, List<DoubleWheelBean> all) {
        if (all != null) {
            this.oldMainStr = oldMainStr;
            this.oldSubStr = oldSubStr;
            this.dataList = all;
            mainStrList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                mainStrList.add(dataList.get(i).main);
            }
        }
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog is used only when the fragment shows as a dialog. The window is stretched to
        // full width, wraps its content height, sits at the bottom with no decor padding and gets
        // a transparent background.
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
