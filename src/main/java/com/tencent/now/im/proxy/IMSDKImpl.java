package com.tencent.now.im.proxy;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMRefreshListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.im.IMConfig;
import com.tencent.now.im.account.IMUser;
import com.tencent.now.im.util.IMUtils;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.List;

import tencent.tls.platform.TLSHelper;

public class IMSDKImpl implements IMInterface {
	private static final String TAG = "IMSDKImpl";
	private boolean loggedIn;
	private boolean ready;
	private TIMConnListener connectionListener = new TIMConnListener() {
		@Override
		public void onDisconnected(int code, String info) {
			LogUtil.e(TAG, "disconnected");
			if (connListener != null) {
				connListener.onConnectChange(code, info);
			}
		}

		@Override
		public void onConnected() {
			LogUtil.e(TAG, "connected");
			if (connListener != null) {
				connListener.onConnectChange(0, "connect");
			}
		}

		@Override
		public void onWifiNeedAuth(String s) {
			if (connListener != null) {
				connListener.onConnectChange(0, s);
			}
		}
	};
	private IGetUidType uidTypeGetter;
	private OnIMConnListener connListener;
	private OnIMReady readyListener;
	private TIMRefreshListener refreshListener = new TIMRefreshListener() {
		@Override
		public void onRefresh() {
			ready = true;
			if (readyListener != null) {
				readyListener.onReady();
			}
		}

		@Override
		public void onRefreshConversation(List<TIMConversation> timConversations) {

		}
	};
	private TIMUserStatusListener userStatusListener = new TIMUserStatusListener() {
		@Override
		public void onForceOffline() {
			LogUtil.info(TAG, "onForceOffline");
			ready = false;
			if (connListener != null) {
				connListener
						.onConnectChange(-1, "您的账号已在其他设备登录。如非本人操作，建议检查账号安全。");
			}
		}

		@Override
		public void onUserSigExpired() {
			LogUtil.info(TAG, "onUserSigExpired");
			ready = false;
			if (userSigExpiredListener != null) {
				userSigExpiredListener.onUserSigExpired();
			}
		}
	};
	private IUserSigExpired userSigExpiredListener;
	private OnIMMessagePush messagePushListener;
	private TIMMessageListener messageListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> timMessages) {
			LogUtil.info("IMSDKMessageProvider", "get new message");
			for (TIMMessage m : timMessages) {
				if (messagePushListener != null) {
					messagePushListener.onMessageComing(IMUtils.convertMessage(m));
				}
			}
			return false;
		}
	};

	public void init(Context ctx) {
		try {

			TIMManager.getInstance().setLogPrintEanble(AppConfig.isLocalBuild());
			TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
			TIMManager.getInstance().setEnv(0);
			TIMManager.getInstance().disableBeaconReport();
			TIMManager.getInstance().disableCrashReport();
			TIMManager.getInstance().init(ctx, IMConfig.appId, "" + IMConfig.accountType);
			TIMManager.getInstance().disableAutoReport();
			LogUtil.info(TAG, "First TIMManager mode:" + TIMManager.getInstance().getMode());
			for (int i = 0; i < 3; i++) {
				if (TIMManager.getInstance().getMode() == 0) {
					LogUtil.info(TAG, "reinit TIMManager mode:" + TIMManager.getInstance().getMode());
					TIMManager.getInstance().init(ctx, IMConfig.appId, "" + IMConfig.accountType);
				} else {
					break;
				}
			}
			LogUtil.info(TAG, "Finally TIMManager mode:" + TIMManager.getInstance().getMode());
			TLSHelper helper = TLSHelper.getInstance().init(ctx, IMConfig.appId);
			helper.setTimeOut(8000);
			helper.setLocalId(2052);
			helper.setCountry(Integer.parseInt("86"));
			TIMManager.getInstance().setConnectionListener(connectionListener);
			TIMManager.getInstance().setRefreshListener(refreshListener);
			TIMManager.getInstance().setUserStatusListener(userStatusListener);
			TIMManager.getInstance().addMessageListener(messageListener);
			LogUtil.info(TAG, "initTIMSDK");
		} catch (Exception e) {
			LogUtil.exception(TAG, e);
		} catch (UnsatisfiedLinkError e) {
			LogUtil.e(TAG, "imsdk UnsatisfiedLinkError");
		}
	}

	public IMSDKImpl(Context ctx) {
		super();
		init(ctx);
	}

	@Override
	public void login(final CommonValueCallback<IMUser> callback,  Object... param) {
		final TIMUser timUser = new TIMUser();
		timUser.setIdentifier((String) param[0]);
		timUser.setAccountType(String.valueOf(IMConfig.accountType));
		timUser.setAppIdAt3rd(String.valueOf(IMConfig.appId));
		TIMManager.getInstance().login(IMConfig.appId, timUser, (String) param[1], new
				TIMCallBack() {
					@Override
					public void onSuccess() {
						loggedIn = true;
						LogUtil.info(TAG, "login imserver success");
						if (callback != null) {
							long tinyId = TIMIntManager.getInstance().getTinyId();
							if (tinyId == 0L) {
								LogUtil.info(TAG, "TIMIntManager.getInstance().getTinyId = 0");
							}
							IMUser user = new IMUser(tinyId, timUser.getIdentifier());
							callback.onSuccess(user);
						}
					}

					@Override
					public void onError(int i, String s) {
						if (callback != null) {
							callback.onError(i, s);
						}
					}
				});
	}

	@Override
	public void logout(CommonCallback callback) {
		LogUtil.info(TAG, "logoutTMServer");
		TIMManager.getInstance().logout(null);
		ready = false;
		loggedIn = false;
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public void release() {
		ready = false;
		loggedIn = false;
		LogUtil.info(TAG, "kickOut");
	}

	@Override
	public void fetchMessages(int size, long peer, CommonValueCallback<ArrayList<IMMessage>>
			callback) {
		final TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer));
		if (callback == null) {
			LogUtil.info(TAG, "callback is null");
			return;
		} else if (timConversation == null) {
			callback.onError(-1, "timConversation is null");
			return;
		}
		timConversation.getMessage(size, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onSuccess(List<TIMMessage> timMessages) {
				ArrayList<IMMessage> ret = new ArrayList<IMMessage>();
				if (timMessages.size() < 0) {
					TIMManager.getInstance().deleteConversation(timConversation.getType(), timConversation.getPeer());
				}
				for (TIMMessage tim_msg : timMessages) {
					if (tim_msg.status() != TIMMessageStatus.HasDeleted) {
						IMMessage msg = IMUtils.convertMessage(tim_msg);
						ret.add(msg);
					}
				}
				callback.onSuccess(ret);
			}

			@Override
			public void onError(int i, String s) {
				callback.onError(i, s);
			}
		});
	}

	@Override
	public void sendMessage(long uin, final IMMessage msg, final OnSendMessage callback) {
		if (msg != null) {
			final TIMMessage timMsg = new TIMMessage();
			for (IMMsgElem e : msg.getElements()) {
				if (e instanceof IMTextMsgElem) {
					IMTextMsgElem im_text_msg = (IMTextMsgElem) e;
					TIMTextElem textElem = new TIMTextElem();
					textElem.setText(im_text_msg.getText());
					timMsg.addElement(textElem);
				} else if (e instanceof IMImageElem) {
					IMImageElem im_image = (IMImageElem) e;
					TIMImageElem image = new TIMImageElem();
					image.setPath(im_image.getPath());
					image.setLevel(im_image.getLevel());
					timMsg.addElement(image);
				} else if (e instanceof IMCustomMsgElem) {
					IMCustomMsgElem custom = (IMCustomMsgElem) e;
					TIMCustomElem timCustom = new TIMCustomElem();
					timCustom.setData(custom.getData());
					timMsg.addElement(timCustom);
				}
			}
			timMsg.setTimestamp(msg.getTimestamp());
			final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(uin));

			conversation.sendMessage(timMsg, new TIMValueCallBack<TIMMessage>() {
				@Override
				public void onSuccess(TIMMessage timMessage) {
					if (callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				public void onError(int i, String s) {
					if (callback != null) {
						callback.onFail(i, s, timMsg.getMsgUniqueId());
					}
				}

			});
		}
	}

	@Override
	public void deleteConversation(long uin, CommonValueCallback<Long> callback) {
		long unReadCount = 0L;
		TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(uin));
		boolean deleteResult = false;
		if (timConversation != null) {
			unReadCount = timConversation.getUnreadMessageNum();
			deleteResult = TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, String.valueOf(uin));
		}
		if (callback != null) {
			if (deleteResult) {
				callback.onSuccess(unReadCount);
			} else {
				callback.onError(-1, "deleteConversation fail, friendId=" + uin);
			}
		}
	}

	@Override
	public void getConversations(long[] peers, CommonValueCallback<ArrayList<Conversation>>
			callback) {
		ArrayList<Conversation> conversations = new ArrayList<Conversation>();
		if (peers != null && peers.length > 0) {
			for (long tinyId : peers) {
				TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(tinyId));
				Conversation conversation = new Conversation();
				if (uidTypeGetter != null) {
					int uidType = uidTypeGetter.getUidType(tinyId);
					if (uidType == 1) {
						continue;
					}
					conversation.setUidType(uidType);
				}
				conversation.setPeer(tinyId);
				conversation.setUnreadCount(timConversation.getUnreadMessageNum());
				conversations.add(conversation);
			}
		} else {
			long count = TIMManager.getInstance().getConversationCount();
			for (long i = 0; i < count; i++) {
				TIMConversation timConversation = TIMManager.getInstance().getConversationByIndex(i);
				long peerId = IMUtils.parseUin(timConversation.getPeer());
				Conversation conversation = new Conversation();

				if (uidTypeGetter != null) {
					int uidType = uidTypeGetter.getUidType(peerId);
					if (uidType == 1) {
						continue;
					}
					conversation.setUidType(uidType);
				}
				conversation.setPeer(peerId);
				conversation.setUnreadCount(timConversation.getUnreadMessageNum());
				conversations.add(conversation);
			}
		}
		if (callback != null) {
			callback.onSuccess(conversations);
		}
	}

	@Override
	public void setConversationsRead(long[] peers, CommonCallback callback) {
		for (long id : peers) {
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(id));
			if (conversation != null) {
				conversation.setReadMessage();
			}
		}
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public void getUnreadCounts(long[] peers, CommonValueCallback<long[]> callback) {
		if (peers != null && peers.length != 0) {
			long[] counts = new long[peers.length];
			for (int i = 0; i < peers.length; i++) {
				counts[i] = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peers[i]))
						.getUnreadMessageNum();
			}
			if (callback != null) {
				callback.onSuccess(counts);
			}
		}
	}

	@Override
	public void setReadyListener(OnIMReady listener) {
		this.readyListener = listener;
	}

	@Override
	public boolean isReady() {
		return this.ready;
	}

	@Override
	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	@Override
	public void setMessageListener(OnIMMessagePush listener) {
		this.messagePushListener = listener;
	}

	@Override
	public void setConnListener(OnIMConnListener listener) {
		this.connListener = listener;
	}

	@Override
	public void setUidResolver(IGetUidType getter) {
		this.uidTypeGetter = getter;
	}

	@Override
	public void sendRawDataWithTimeout(byte[] bytes, final CommonValueCallback<byte[]> callback, long timeout) {
		TIMIntManager.getInstance().requestMultiVideoApp(bytes, new TIMValueCallBack<byte[]>() {
			@Override
			public void onSuccess(byte[] bytes) {
				if (callback != null) {
					callback.onSuccess(bytes);
				}
			}

			@Override
			public void onError(int i, String s) {
				if (callback != null) {
					callback.onError(i, s);
				}
			}
		}, timeout);
	}

	@Override
	public void sendCustomDataTo(String srcIdentifier, byte[] data, final CommonValueCallback<byte[]> callback) {
		TIMIntManager.getInstance().request(srcIdentifier, data, new TIMValueCallBack<byte[]>() {
			@Override
			public void onSuccess(byte[] bytes) {
				if (callback != null) {
					callback.onSuccess(bytes);
				}
			}

			@Override
			public void onError(int i, String s) {
				if (callback != null) {
					callback.onError(i, s);
				}
			}
		});
	}

	@Override
	public void sendData(int type, byte[] data, final CommonValueCallback<byte[]> callback) {
		TIMIntManager.getInstance().requestQualityReport(type, data, new TIMCallBack() {
			@Override
			public void onError(int i, String s) {
				if (callback != null) {
					callback.onError(i, s);
				}
			}

			@Override
			public void onSuccess() {
				if (callback != null) {
					callback.onSuccess(null);
				}
			}
		});
	}

	@Override
	public void sendRawData(byte[] data, final CommonValueCallback<byte[]> callback) {
		TIMIntManager.getInstance().requestMultiVideoInfo(data, new TIMValueCallBack<byte[]>() {

			@Override
			public void onError(int code, String desc) {
				if (callback != null) {
					callback.onError(code, desc);
				}
			}

			@Override
			public void onSuccess(byte[] param) {
				if (callback != null) {
					callback.onSuccess(param);
				}
			}
		});
	}

	@Override
	public void startTransfer(long[] tinyIds, final OnTransferId callback) {
		List<Long> tinyIdArr = new ArrayList<Long>();
		if (tinyIds != null) {
			for (long tinyId : tinyIds ) {
				tinyIdArr.add(tinyId);
			}

			TIMIntManager.getInstance().tinyIdToUserId(tinyIdArr, new TIMValueCallBack<List<TIMUser>>() {
				@Override
				public void onError(int i, String s) {
					if (callback != null) {
						callback.onTransferError(i, s);
					}
				}

				@Override
				public void onSuccess(List<TIMUser> timUsers) {
					if (callback != null) {
						int size = timUsers.size();
						String[] uidArr = new String[size];
						long[] resultTinyIds = new long[size];
						for (int i = 0; i < size; i++) {
							uidArr[i] = timUsers.get(i).getIdentifier();
							resultTinyIds[i] = timUsers.get(i).getTinyId();
						}
						callback.onTransferSuccess(uidArr, resultTinyIds);
					}
				}
			});
		} else {
			LogUtil.info(TAG, "tinyIdToUid, tinyIds is null");
			return;
		}
	}

	@Override
	public void startTransferByName(String[] uids, final OnTransferId callback) {
		List<String> uidArr = new ArrayList<String>();
		if (uids != null) {
			for (String uid : uids ) {
				uidArr.add(uid);
			}

			TIMIntManager.getInstance().userIdToTinyId(uidArr, new TIMValueCallBack<List<TIMUser>>() {
				@Override
				public void onError(int i, String s) {
					if (callback != null) {
						callback.onTransferError(i, s);
					}
				}

				@Override
				public void onSuccess(List<TIMUser> timUsers) {
					if (callback != null) {
						int size = timUsers.size();
						String[] uidArr = new String[size];
						long[] resultTinyIds = new long[size];
						for (int i = 0; i < size; i++) {
							uidArr[i] = timUsers.get(i).getIdentifier();
							resultTinyIds[i] = timUsers.get(i).getTinyId();
						}
						callback.onTransferSuccess(uidArr, resultTinyIds);
					}
				}
			});
		} else {
			LogUtil.info(TAG, "tinyIdToUid, uidList is null");
			return;
		}
	}

	@Override
	public void setUserSigListener(IUserSigExpired expired) {
		this.userSigExpiredListener = expired;
	}
}
