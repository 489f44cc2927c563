/*
 * Fills a recent-conversation list whose rows show a peer's avatar, nickname, official mark,
 * last-message preview, time and unread count. getView ties a recycled ViewHolder to the row's
 * peer uid in the holders map, and every update method finds its holder by peer uid. Cached data
 * from MsgManager fills a row at once, while missing data shows placeholders and starts an async
 * fetch whose result comes back as SimpleUserInfoUpdateEvent or RecentMessageUpdateEvent.
 * registerEvents subscribes to both and must run before unregisterEvents; updates for peers with
 * no bound holder are dropped.
 */
package com.tencent.msg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.R;
import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.data.RecentContent;
import com.tencent.msg.data.SimpleUserInfo;
import com.tencent.msg.event.RecentMessageUpdateEvent;
import com.tencent.msg.event.SimpleUserInfoUpdateEvent;
import com.tencent.msg.utils.DateUtils;
import com.tencent.msg.utils.MsgCommonUtils;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.List;

public class RecentMsgAdapter extends BaseAdapter {
  /**
   * Rows shown; setContents copies the caller's list into it, so later changes to that list are
   * not seen.
   */
  private List<RecentContent> contents;
  private Context context;
  private DisplayImageOptions displayOptions;
  private Drawable failedIcon;
  /**
   * Maps a peer uid to the holder currently showing that peer, so async results reach only the row
   * bound to it now.
   */
  private LongSparseArray<ViewHolder> holders;
  /**
   * Set only by registerEvents, so unregisterEvents needs registerEvents to have run first.
   */
  private Eventor eventor;

  public RecentMsgAdapter(Context c) {
    contents = new ArrayList<>();
    holders = new LongSparseArray<>();

    context = c;
    failedIcon = AppRuntime.getContext().getResources().getDrawable(R.drawable.pm_failed);
    // Given 16dp square bounds because setCompoundDrawables draws a drawable with the bounds it
    // already has.
    failedIcon.setBounds(0, 0, DeviceManager.dip2px(context, 16), DeviceManager.dip2px(context, 16));
  }

  public void registerEvents() {
    eventor = new Eventor().addOnEvent(userInfoUpdateListener).addOnEvent(recentMessageListener);
  }

  public void unregisterEvents() {
    eventor.removeAll();
  }

  public void setContents(List<RecentContent> contentList) {
    contents.clear();
    if(contentList != null) {
      contents.addAll(contentList);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return contents.size();
  }

  @Override
  public Object getItem(int position) {
    return contents.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The layout is inflated only for new rows; its child views are looked up once and cached in
    // the holder stored as the tag.
    if(convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.private_message_recent_item, parent, false);
      ViewHolder holder = new ViewHolder();
      holder.avatar = (ImageView) convertView.findViewById(R.id.header_icon);
      holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
      holder.officialMark = (ImageView) convertView.findViewById(R.id.iv_mark);
      holder.timeStamp = (TextView) convertView.findViewById(R.id.time_stamp);
      holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_count);
      holder.briefText = (TextView) convertView.findViewById(R.id.brief_context);
      holder.nickLayout = convertView.findViewById(R.id.nick_layout);
      convertView.setTag(holder);
    }

    ViewHolder holder = (ViewHolder) convertView.getTag();
    RecentContent content = contents.get(position);
    // a recycled holder must no longer receive updates for its previous peer
    if(holder.peerId != null && holders.get(holder.peerId) == holder) {
      holders.remove(holder.peerId);
    }
    // If two rows share a peer uid, the one bound last owns the map entry and alone receives that
    // peer's updates.
    holders.put(content.peerUid, holder);
    holder.peerId = content.peerUid;
    holder.content = content;

    // Works through the mapping just set, since each update method finds the holder by peer uid.
    bindContent(content);

    return convertView;
  }

  public void bindContent(RecentContent content) {
    if(content == null) {
      return;
    }
    updateUserInfo(content.peerUid, AppRuntime.getComponent(MsgManager.class).getSimpleUserInfoFromCache(content.peerUid));
    updateOfficialMark(content.peerUid, content.uidType);
    updateLastMessage(content.peerUid, AppRuntime.getComponent(MsgManager.class).getLastMessageFromCache(content.peerUid));
    updateUnreadCount(content.peerUid, content.unreadCount, content.uidType);
  }

  private void updateOfficialMark(long peerId, int markType) {
    ViewHolder holder = holders.get(peerId);
    if(holder != null) {
      // Mark types 2 and 3 show the mark; any other value hides it.
      if(markType == 2 || markType == 3) {
        holder.officialMark.setVisibility(View.VISIBLE);
        holder.officialMark.setImageResource(R.drawable.msg_official_mark);
      } else {
        holder.officialMark.setVisibility(View.GONE);
      }
    }
  }

  private void updateUserInfo(long peerId, SimpleUserInfo userInfo) {
    ViewHolder holder = holders.get(peerId);
    if(holder != null) {
      if(userInfo == null) {
        // Placeholders are shown first, and the async request's result returns through
        // userInfoUpdateListener.
        loadAvatar(holder, null);
        setNickName(holder, null);
        AppRuntime.getComponent(MsgManager.class).getSimpleUserInfoAsync(peerId);
      } else {
        loadAvatar(holder, userInfo.avatarUrl);
        setNickName(holder, userInfo.nickName);
      }
    }
  }

  private void loadAvatar(ViewHolder holder, String url) {
    // The last loaded url is stored on the avatar under R.id.url, so binding a row again with the
    // same url skips ImageLoader.
    String tag = (String) holder.avatar.getTag(R.id.url);
    if(TextUtils.isEmpty(url)) {
      holder.avatar.setImageResource(R.drawable.default_head_img);
      // Tag cleared so that any later non-empty url loads again.
      holder.avatar.setTag(R.id.url, null);
    } else if(!TextUtils.equals(url, tag)) {
      ImageLoader.getInstance().displayImage(url, holder.avatar, createAvatarOptions());
      holder.avatar.setTag(R.id.url, url);
    }
  }

  private void setNickName(ViewHolder holder, String name) {
    if(!TextUtils.isEmpty(name)) {
      holder.nickName.setText(name);
    } else {
      holder.nickName.setText("-");
      // Compound drawables are cleared only for a missing name; a real name keeps whatever
      // drawables the view already has.
      holder.nickName.setCompoundDrawables(null, null, null, null);
    }
  }

  private void updateLastMessage(long peerId, ChatMessage message) {
    ViewHolder holder = holders.get(peerId);
    if(holder != null) {
      if(message == null) {
        // Placeholder: empty text, no failed icon and, because the time is 0, a hidden timestamp.
        setBriefText(holder, "", 0);
        setTimeStamp(holder, 0);
        AppRuntime.getComponent(MsgManager.class).getLastMessageAsync(peerId);
      } else {
        setBriefText(holder, message.getPreviewText(), message.getSendStatus());
        setTimeStamp(holder, message.getTime());
      }
    }
  }

  private void setBriefText(ViewHolder holder, String text, int sendingStatus) {
    MsgCommonUtils.renderHummerMessage(holder.briefText, text, DeviceManager.dip2px(context, 15));
    Drawable failedDrawable;
    // status 1 marks a message that failed to send
    if(sendingStatus == 1) {
      failedDrawable = failedIcon;
    } else {
      failedDrawable = null;
    }
    // Set on every bind so a recycled row that showed the failed icon loses it.
    holder.briefText.setCompoundDrawables(failedDrawable, null, null, null);
  }

  private void setTimeStamp(ViewHolder holder, long timestamp) {
    if(timestamp == 0) {
      holder.timeStamp.setVisibility(View.GONE);
    } else {
      holder.timeStamp.setVisibility(View.VISIBLE);
      // The value is multiplied by 1000 before formatting, so a message time of 1,500,000,000 is
      // passed on as 1,500,000,000,000.
      holder.timeStamp.setText(DateUtils.formatMessageTime(timestamp * 1000L));
    }
  }

  public void updateUnreadCount(long peerId, long count, int markType) {
    ViewHolder holder = holders.get(peerId);
    if(holder != null) {
      if(count == 0) {
        holder.unreadCount.setVisibility(View.GONE);
      } else {
        holder.unreadCount.setVisibility(View.VISIBLE);
        // Type 2 shows an 8dp red dot instead of a number, with the text and background cleared.
        if(markType == 2) {
          holder.unreadCount.setText("");
          holder.unreadCount.setBackground(null);
          Drawable d = context.getResources().getDrawable(R.drawable.red_dot_img);
          int size = com.tencent.qt.framework.util.DeviceManager.dip2px(AppRuntime.getContext(), 8);
          d.setBounds(0, 0, size, size);
          holder.unreadCount.setCompoundDrawables(null, null, d, null);
        } else {
          // Each branch resets what the other sets, because a recycled holder may still carry the
          // other style.
          holder.unreadCount.setText(MsgCommonUtils.formatUnreadCount(count));
          holder.unreadCount.setCompoundDrawables(null, null, null, null);
          holder.unreadCount.setBackgroundResource(R.drawable.pm_unread_count_tip);
        }
      }
    }
  }

  private DisplayImageOptions createAvatarOptions() {
    // Built on first use and reused for every avatar afterwards.
    if(displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_head_img)
        .showImageForEmptyUri(R.drawable.default_head_img)
        .showImageOnFail(R.drawable.default_head_img)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }
    return displayOptions;
  }

  private OnEvent<SimpleUserInfoUpdateEvent> userInfoUpdateListener = new OnEvent<SimpleUserInfoUpdateEvent>() {
    @Override
    public void onEvent(SimpleUserInfoUpdateEvent event) {
      if(event != null) {
        // When no holder is bound to the event's uid, updateUserInfo does nothing.
        updateUserInfo(event.info.uid, event.info);
      }
    }
  };

  private OnEvent<RecentMessageUpdateEvent> recentMessageListener = new OnEvent<RecentMessageUpdateEvent>() {
    @Override
    public void onEvent(RecentMessageUpdateEvent event) {
      if(event != null) {
        // The peer uid comes from the message itself; peers not on screen are ignored by
        // updateLastMessage.
        updateLastMessage(event.message.getPeerUid(), event.message);
      }
    }
  };

  public class ViewHolder {
    public ImageView avatar;
    public TextView nickName;
    public ImageView officialMark;
    public TextView timeStamp;
    public TextView unreadCount;
    public TextView briefText;
    public View nickLayout;
    /**
     * A boxed Long, so null marks a holder that has never been bound to a peer.
     */
    public Long peerId;
    public RecentContent content;
  }
}
