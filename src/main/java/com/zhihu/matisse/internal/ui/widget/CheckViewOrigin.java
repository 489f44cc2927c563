/*
 * A toggle built from an inflated layout whose ImageView switches between two drawables for the
 * checked and unchecked states. A tap on the container or on the image flips the state, updates
 * the image and then passes the new value to the listener. setChecked updates the image without
 * calling the listener, so code can set the state without a callback.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhihu.matisse.R;

public class CheckViewOrigin extends LinearLayout implements View.OnClickListener {
    private ImageView imageView;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private boolean checked = false;
    private OnCheckChangeListener listener;

    public CheckViewOrigin(@NonNull Context context) {
        this(context, null);
    }


    public CheckViewOrigin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_use_origin_check, this, true);
        checkedDrawable = getResources().getDrawable(R.drawable.use_origin_true);
        uncheckedDrawable = getResources().getDrawable(R.drawable.use_origin_false);
        // These paddings are raw pixels, not dp, so their visible size depends on screen density.
        setPadding(5, 3, 5, 3);
        imageView = (ImageView) view.findViewById(R.id.use_origin_img);
        // Setting a listener makes the image clickable, so it consumes its own taps; registering
        // on both makes a tap anywhere toggle exactly once.
        setOnClickListener(this);
        imageView.setOnClickListener(this);
        // Must run after imageView and both drawables are assigned, since setChecked uses all
        // three.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            imageView.setImageDrawable(checkedDrawable);
        } else {
            imageView.setImageDrawable(uncheckedDrawable);
        }

    }


    public boolean isChecked() {
        return checked;
    }


    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so it receives the new value, for example true
        // after the first tap.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checyed);
    }
}
