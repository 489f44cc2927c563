/*
 * onCreate parses the "urls" extra into a list, builds a ViewPager in code with an adapter that
 * makes one ImageView per url, and moves to "index". Each view's picture is loaded by Universal
 * Image Loader's shared instance, and views are created and removed by the pager as pages come and
 * go.
 */
package com.tencent.now.app.common.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture preview: "urls" is a JSON array of picture urls, "index" the one shown first.
 * A tap closes it.
 */
public class ViewPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra("urls"));
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.e("ViewPagerActivity", "bad urls: " + e);
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view has to be added to the container here; the pager only keeps the
                // returned object.
                container.addView(image);
                ImageLoader.getInstance().displayImage(urls.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Runs after setAdapter, so the pager knows the page count when it moves to the index.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
