/*
 * Shows a swipeable full-screen image preview: onCreate reads a PreviewItem list and a start index
 * from the intent, and PreviewPagerAdapter builds one page per item. Each page shows the thumbnail
 * at once and keeps the large image hidden until ImageLoader reports it loaded, then swaps the
 * two. A single tap on either image closes the activity.
 */
package com.tencent.msg.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.msg.R;
import com.tencent.msg.data.PreviewItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

/**
 * 图片预览界面
 */
public class PreviewActivity extends FragmentActivity {
  /**
   * Intent extra key for the ArrayList of PreviewItem pages the caller passes in.
   */
  public static String TAG_ITEM_LIST = "item_list";
  /**
   * Intent extra key for the index of the page shown first; a missing extra falls back to page 0.
   */
  public static String TAG_CUR_ITEM = "cur_item";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);

    // 变量声明
    ViewPager mVp;

    mVp = (ViewPager) findViewById(R.id.view_pager);
    // 获得图片url
    List<PreviewItem> itemList = getIntent().getParcelableArrayListExtra(TAG_ITEM_LIST);
    int curItem = getIntent().getIntExtra(TAG_CUR_ITEM, 0);

    PreviewPagerAdapter adapter = new PreviewPagerAdapter(itemList);
    mVp.setAdapter(adapter);
    // Called after setAdapter so the index is resolved against the adapter's page count.
    mVp.setCurrentItem(curItem);
  }

  /**
   * The object instantiateItem returns for a page is the page's view itself, which is why
   * isViewFromObject compares by identity and destroyItem removes the object cast to a View.
   */
  private class PreviewPagerAdapter extends PagerAdapter {

    private List<PreviewItem> lst;

    public PreviewPagerAdapter(List<PreviewItem> lst) {
      this.lst = lst;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return createItemView(container, position);
    }

    @Override
    public int getCount() {
      return lst.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    public View createItemView(ViewGroup container, final int position) {
      View itemView = null;
      LayoutInflater inflater = LayoutInflater.from(container.getContext());
      // Inflated without a parent because the view is added to the container below with explicit
      // MATCH_PARENT sizes.
      itemView = inflater.inflate(R.layout.item_preview_layout, null);

      final ImageViewTouch largeView = (ImageViewTouch) itemView.findViewById(R.id.iv_large);
      // Hidden until onLoadingComplete, so a failed or cancelled large load leaves the thumbnail
      // on screen.
      largeView.setVisibility(View.GONE);

      final ImageViewTouch thumbView = (ImageViewTouch) itemView.findViewById(R.id.iv_thumb);

      // 设置图片缩放方式
      largeView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      // The large image is scaled to the screen, while the thumbnail is only scaled down when it
      // is bigger than the view, so a small thumbnail is not blown up.
      thumbView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);

      // 设置单击事件, 关闭预览窗口
      largeView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
        @Override
        public void onSingleTapConfirmed() {
          PreviewActivity.this.finish();
        }
      });

      thumbView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
        @Override
        public void onSingleTapConfirmed() {
          PreviewActivity.this.finish();
        }
      });

      // The thumbnail is requested without a listener; it simply stays visible until the large
      // image arrives.
      ImageLoader.getInstance().displayImage(lst.get(position).thumbUrl, thumbView);

      ImageLoader.getInstance().displayImage(lst.get(position).bigUrl, largeView, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          // The listener captures this page's two views through final locals, so the swap touches
          // only the page whose image finished.
          thumbView.setVisibility(View.GONE);
          largeView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
      });

      // The adapter must add the page to the container itself in instantiateItem, otherwise
      // ViewPager has nothing to show.
      container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      return itemView;
    }
  }
}
