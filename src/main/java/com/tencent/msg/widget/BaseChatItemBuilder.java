/*
 * Binds a ChatMessage to a recycled BaseChatItemLayout row for a list adapter, with subclasses
 * supplying the view holder and the message-specific content view. getView sets the side,
 * timestamp and avatar, attaches the content, shows the send status and wires click handlers.
 * Last, it applies the bubble background. The holder stored as the layout's tag carries the
 * current message, which onResendClick later recovers through ListViewHelper to resend it.
 */
package com.tencent.msg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.R;
import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.data.SimpleUserInfo;
import com.tencent.msg.utils.ListViewHelper;
import com.tencent.now.app.AppRuntime;

import java.util.List;

/**
 * 消息的 Builder，里面有 4 部分内容，时间戳，头像，消息主体，失败发送按钮 这四部分的布局都是在 BaseChatItemLayout 里控制的
 */
public abstract class BaseChatItemBuilder {

  /**
   * Context of the last parent passed to getView; it is reset on each call.
   */
  protected Context context;
  protected List<ChatMessage> messages;

  public void setMessages(List<ChatMessage> msgs) {
    messages = msgs;
  }

  public View getView(ChatMessage data, View convertView, ViewGroup parent, int position) {

    context = parent.getContext();
    // convertView must be null or a layout this builder made earlier; the holder lives in its tag.
    BaseChatItemLayout itemLayout = (BaseChatItemLayout) convertView;
    MsgViewHolder holder;
    if (itemLayout == null) {
      itemLayout = new BaseChatItemLayout(parent.getContext());
      holder = createViewHolder();
      holder.itemLayout = itemLayout;
      itemLayout.setTag(holder);
    } else {
      holder = (MsgViewHolder) itemLayout.getTag();
    }

    holder.message = data;
    // The content view is requested again on every bind, and setItemContentView swaps it in when
    // it is a different view.
    holder.contentView = createContentView(holder);

    // Must run before the head, content and status calls, which all read the owner flag to choose
    // sides.
    itemLayout.setIsOwner(data.isSelf());  // 是否为本人发的消息，控制头像和消息内容的位置
    // The message's pending flag decides whether the timestamp row is shown.
    itemLayout.setTimeStap(data.pending, data.getTime()); // 时间戳是否需要显示
    if (needHeadIcon()) {  // 是否可以设置头像
      itemLayout.setHeadIcon();

      itemLayout.getHeadView().setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
        }
      });

      // 设置头像
      SimpleUserInfo info = null;
      // Own messages show the current account's avatar.
      if (data.isSelf()) {
        info = AppRuntime.getRuntime(MsgManager.class)
                .getSimpleUserInfoFromCache(AppRuntime.getAccount().getUid());
      } else {
        info =
                AppRuntime.getRuntime(MsgManager.class).getSimpleUserInfoFromCache(data.getUid());
      }
      // Clearing the url tag along with the default image forces a load the next time a real url
      // arrives.
      if (info == null) {
        itemLayout.getHeadView().setImageResource(R.drawable.default_head_img);
        itemLayout.getHeadView().setTag(R.id.url, null);
      } else if (TextUtils.isEmpty(info.avatarUrl)) {
        itemLayout.getHeadView().setImageResource(R.drawable.default_head_img);
        itemLayout.getHeadView().setTag(R.id.url, null);
      } else if (!TextUtils.equals((String) itemLayout.getHeadView().getTag(R.id.url), info.avatarUrl)) {
        ImageLoader.getInstance().displayImage(info.avatarUrl, itemLayout.getHeadView(), getDefaultImageOptions());
        itemLayout.getHeadView().setTag(R.id.url, info.avatarUrl);
      }
    }
    itemLayout.setItemContentView(holder.contentView);
    itemLayout.setMessageStatusView(data.getSendStatus());
    // Returning false leaves long presses unconsumed.
    itemLayout.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return false;
      }
    });
    itemLayout.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onContentClick(v);
      }
    });
    // The resend view exists only after this layout has shown a failed status once.
    if (itemLayout.getResendView() != null) {
      itemLayout.getResendView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onResendClick(v);
        }
      });
    }

    applyBubbleStyle(holder);
    return itemLayout;
  }

  /**
   * Mirrors the bubble for each side, with the 20dp padding on the side facing the avatar.
   */
  public void applyBubbleStyle(MsgViewHolder holder) {
    if (holder.message.isSelf()) {
      holder.contentView.setBackgroundResource(R.drawable.private_message_chat_right);
      int sdl = DeviceManager.dip2px(AppRuntime.getContext(), 10f);
      int sdt = DeviceManager.dip2px(AppRuntime.getContext(), 9f);
      int sdr = DeviceManager.dip2px(AppRuntime.getContext(), 20f);
      int sdb = DeviceManager.dip2px(AppRuntime.getContext(), 11f);
      holder.contentView.setPadding(sdl, sdt, sdr, sdb);
    } else {
      holder.contentView.setBackgroundResource(R.drawable.private_message_chat_left);
      int sdl = DeviceManager.dip2px(AppRuntime.getContext(), 20f);
      int sdt = DeviceManager.dip2px(AppRuntime.getContext(), 9f);
      int sdr = DeviceManager.dip2px(AppRuntime.getContext(), 10f);
      int sdb = DeviceManager.dip2px(AppRuntime.getContext(), 11f);
      holder.contentView.setPadding(sdl, sdt, sdr, sdb);
    }
  }

  public boolean needHeadIcon() {
    return true;
  }

  private DisplayImageOptions imageOptions;

  /**
   * Built once per builder and reused: it shows the default head image while loading, for empty
   * urls and on failure, caches in memory and on disk, and decodes as RGB_565.
   */
  private DisplayImageOptions getDefaultImageOptions() {
    if (imageOptions == null) {
      imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_img).showImageForEmptyUri(R.drawable.default_head_img)
              .showImageOnFail(R.drawable.default_head_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
              .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    return imageOptions;
  }

  public void onContentClick(View parent) {
  }

  public void onResendClick(View resendView) {
    // This lookup depends on the item layout's tag being the holder and on the layout being the
    // ListView's direct child; the message is sent to its own uid, which fillMessageBase sets to
    // the peer.
    MsgViewHolder holder = (MsgViewHolder) ListViewHelper.getListItemTag(resendView);
    ChatMessage msgInfo = holder.message;
    AppRuntime.getRuntime(MsgManager.class)
            .sendMessage(msgInfo.getUid(), msgInfo);
  }

  public abstract MsgViewHolder createViewHolder();

  public abstract View createContentView(MsgViewHolder holder);

  /**
   * Inner non-static holder, so each instance keeps a reference to its builder.
   */
  public class MsgViewHolder {
    public ChatMessage message;
    public View contentView;
    public BaseChatItemLayout itemLayout;
  }
}
