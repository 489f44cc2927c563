/*
 * Base fragment for a page group. onCreateView inflates the layout from getLayoutId, keeps the
 * root in tabBar and passes it to initViews, where subclasses look up their views and may create
 * an IndicatorAnimator. showIndicator forwards to that animator, so it does nothing until
 * initViews has made one.
 */
package com.tencent.commonui.tab.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

public abstract class BasePageGroup extends Fragment implements IPage
{
    /**
     * The hosting activity's application context, set in onCreate, so an activity must be attached
     * by then; ViewPageGroup reads it for its dip2px conversions.
     */
    protected Context context;
    @LayoutRes
    protected abstract int getLayoutId();
    protected abstract void initViews(View tabBar);

    protected View tabBar;

    public static class IndicatorAnimator
    {
        /**
         * ready is set by the callback given to b and never cleared, so after that every fadeIn
         * returns at once; running, set by the other callback, blocks a second start while the
         * first is under way.
         */
        private boolean ready;
        private boolean running;
        private int duration = 500;
        private View target;

        public IndicatorAnimator(@NonNull View target)
        {
            this.target = target;
        }

        void fadeIn()
        {
            if (ready || running)
            {
                return;
            }
            YoYo.a(Techniques.FadeInDown)
                    .a((Animator animator) -> running = true)
                    .b((Animator animator) ->
                    {
                        running = false;
                        ready = true;
                    })
                    .a(duration)
                    .a(target);
        }
    }

    protected IndicatorAnimator indicatorAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment system itself.
        tabBar = inflater.inflate(getLayoutId(), container, false);
        initViews(tabBar);
        return tabBar;
    }

    public void showIndicator()
    {
        if (indicatorAnimator != null)
        {
            indicatorAnimator.fadeIn();
        }
    }

}
