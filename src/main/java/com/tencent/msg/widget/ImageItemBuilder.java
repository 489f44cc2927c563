/*
 * Builds the image bubble for a chat row and opens a preview when it is tapped. createContentView
 * picks its source in order: a local file at message.imageUrl if one exists, else the first
 * attached image of type 1, else a default drawable. Each path passes pixel dimensions to
 * displayImage, which sizes the view within a 16:9 bound and hands the URL to Universal Image
 * Loader. onContentClick gathers every ImageMessage in the builder's message list into preview
 * items and starts PreviewActivity at the tapped one.
 */
package com.tencent.msg.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.R;
import com.tencent.msg.activity.PreviewActivity;
import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.data.ImageMessage;
import com.tencent.msg.data.PreviewItem;
import com.tencent.msg.utils.ListViewHelper;
import com.tencent.now.im.proxy.IMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageItemBuilder extends BaseChatItemBuilder {
  /**
   * Built lazily once and shared by every load from this builder.
   */
  private DisplayImageOptions displayOptions;

  @Override
  public MsgViewHolder createViewHolder() {
    return new ImageViewHolder();
  }

  @Override
  public View createContentView(MsgViewHolder msgHolder) {
    int maxHeight = 0;
    int maxWidth = 0;
    ImageViewHolder holder = (ImageViewHolder) msgHolder;
    // A new holder gets its ImageView here; a reused holder keeps it, and only the size and image
    // are refreshed.
    if (holder.contentView == null) {
      Context context = holder.itemLayout.getContext();
      holder.imageView = new ImageView(context);
      RelativeLayout.LayoutParams layoutParams =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = DeviceManager.dip2px(5);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      holder.imageView.setLayoutParams(layoutParams);
      holder.contentView = holder.imageView;
    }

    ImageMessage message = (ImageMessage) msgHolder.message;
    // 如果有本地图片,优先显示
    boolean hasLocalImage = false;
    if (!TextUtils.isEmpty(message.imageUrl)) {
      File imageFile = new File(message.imageUrl);
      if (imageFile.exists()) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(message.imageUrl, options);
        maxWidth = options.outWidth;
        maxHeight = options.outHeight;
        // Turned into a file: URI because the loader takes URIs, not paths.
        String imageUrl = imageFile.toURI().toString();
        displayImage(holder.imageView, maxWidth, maxHeight, imageUrl);
        hasLocalImage = true;
      }
    }

    if (!hasLocalImage) {
      // 加载缩略图
      List<IMImage> imageList = message.images;
      IMImage image = null;
      if (imageList != null) {
        for (IMImage im_img : imageList) {
          if (im_img.type == 1) {
            image = im_img;
            break;
          }
        }
      }

      if (image != null) {     // 加载缩略图
        maxWidth = (int) image.width;
        maxHeight = (int) image.height;
        displayImage(holder.imageView, maxWidth, maxHeight, image.url);
      } else {      // 缩略图为null，加载默认图
        maxWidth = DeviceManager.dip2px(100);
        maxHeight = DeviceManager.dip2px(56);
        String imageUrl = "drawable://" + R.drawable.default_bg;
        displayImage(holder.imageView, maxWidth, maxHeight, imageUrl);
      }
    }
    return holder.contentView;
  }

  @Override
  public void applyBubbleStyle(MsgViewHolder holder) {
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) holder.contentView.getLayoutParams();
    if (holder.message.isSelf()) {
      // Own and other messages get mirrored margins of 5/8 dp and 8/0 dp.
      layoutParams.leftMargin = DeviceManager.dip2px(5);
      layoutParams.rightMargin = DeviceManager.dip2px(8);
    } else {
      layoutParams.leftMargin = DeviceManager.dip2px(8);
      layoutParams.rightMargin = 0;
    }
    holder.contentView.setLayoutParams(layoutParams);
  }

  private void displayImage(ImageView imageView, int width, int height, String url) {
    int maxWidth = 0;
    int maxHeight = 0;
    // 图片长宽比例不超过16:9
    if (width > height) {
      maxWidth = DeviceManager.dip2px(150);
      maxHeight = (int) ((float) maxWidth / width * height);
      if (maxWidth * 9 > maxHeight * 16) {
        maxHeight = (int) (maxWidth * 9.0f / 16.0f);
      }
    } else {
      // Square and tall images get an 84 dp width, and the height is capped at 16/9 of it.
      // Example: width 252 px and a 300x1200 source give 1008, which is capped to 448; a 500x500
      // source stays 252x252.
      maxWidth = DeviceManager.dip2px(84);
      maxHeight = (int) ((float) maxWidth / width * height);
      if (maxHeight * 9 > maxWidth * 16) {
        maxHeight = (int) (maxWidth * 16.0f / 9.0f);
      }
    }

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    // Params are reassigned only on change, so a recycled row showing a same-sized image does not
    // request a new layout.
    if (layoutParams.width != maxWidth || layoutParams.height != maxHeight) {
      layoutParams.width = maxWidth;
      layoutParams.height = maxHeight;
      imageView.setLayoutParams(layoutParams);
    }

    ImageLoader.getInstance().displayImage(url, imageView, getDefaultImageOptions());
  }

  @Override
  public void onContentClick(View contentView) {
    super.onContentClick(contentView);
    // The tapped row's holder is read back from the view's tag.
    ImageViewHolder holder = (ImageViewHolder) ListViewHelper.getListItemTag(contentView);
    ChatMessage message = holder.message;

    List<ChatMessage> msgs = new ArrayList<>();
    // Only image messages from the builder's list are previewed, in list order.
    for (ChatMessage m : messages) {
      if (m instanceof ImageMessage) {
        msgs.add(m);
      }
    }
    int len = msgs.size();
    int curIndex = 0;
    ArrayList<PreviewItem> itemList = new ArrayList<>();
    for (int i = 0; i < len; i++) {
      ChatMessage msg = msgs.get(i);
      PreviewItem previewItem = new PreviewItem();
      previewItem.originUrl = ((ImageMessage) msg).getOriginUrl();
      previewItem.bigUrl = ((ImageMessage) msg).getBigUrl();
      previewItem.thumbUrl = ((ImageMessage) msg).getThumbUrl();
      itemList.add(previewItem);

      // Matched by id; if nothing matches, the preview opens at index 0.
      if (msg.getId() == message.getId()) {
        curIndex = i;
      }
    }

    Intent intent = new Intent(context, PreviewActivity.class);
    intent.putParcelableArrayListExtra(PreviewActivity.TAG_ITEM_LIST, itemList);
    intent.putExtra(PreviewActivity.TAG_CUR_ITEM, curIndex);
    context.startActivity(intent);
  }

  /**
   * 初始化ImageLoader的图片DisplayOption
   */
  private DisplayImageOptions getDefaultImageOptions() {
    if (displayOptions == null) {
      // default_bg covers loading, empty URL and failure; RGB_565 stores 2 bytes per pixel instead
      // of ARGB_8888's 4.
      displayOptions = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.drawable.default_bg)
          .showImageForEmptyUri(R.drawable.default_bg)
          .showImageOnFail(R.drawable.default_bg)
          .cacheInMemory(true).cacheOnDisk(true)
          .considerExifParams(false)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .build();
    }
    return displayOptions;
  }

  public class ImageViewHolder extends MsgViewHolder {
    public ImageView imageView;
  }
}
