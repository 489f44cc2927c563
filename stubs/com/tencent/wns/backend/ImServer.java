// Part of the stand-ins, not of any SDK: the IM server behind the IM SDK stand-in (TIMManager).
// It keeps every one-to-one message with its read state, signs users in with the user sigs it
// issued (the app's backend asks for one per user), knows each identifier's tinyid, and answers
// raw requests through services registered by name. Someone on the other end of a conversation
// (e.g. a booster) is played with sendAs, and hears what the user sends through a PeerListener.
// Official accounts (a push-only account and a customer-service one from the start) are handed
// out with each user sig; while the server is set unreachable, what users send fails.
package com.tencent.wns.backend;

import com.tencent.TIMElem;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImServer {

  /** Error codes the SDK stand-in reports. */
  public static final int ERR_SIG_INVALID = 70001;
  public static final int ERR_NOT_LOGGED_IN = 6014;
  public static final int ERR_NO_SERVICE = 6012;
  public static final int ERR_SERVICE_FAILED = 6013;
  public static final int ERR_UNREACHABLE = 6200;

  /** Official account types the app knows: 1 sends global pushes only, 3 is customer service. */
  public static final int OFFICIAL_PUSH = 1;
  public static final int OFFICIAL_SERVICE = 3;
  /** The official accounts the server has from the start (identifiers, as uids in text). */
  public static final String PUSH_ACCOUNT = "9001";
  public static final String SERVICE_ACCOUNT = "9002";

  private static final long FIRST_TINY_ID = 1L << 41;

  /** One stored message. */
  public static final class Message {
    public final String from;
    public final String to;
    public final List<TIMElem> elems;
    /** Seconds since the epoch. */
    public final long time;
    public final long uniqueId;
    boolean read;
    final Set<String> deletedFor = new HashSet<String>();

    Message(String from, String to, List<TIMElem> elems, long time, long uniqueId) {
      this.from = from;
      this.to = to;
      this.elems = Collections.unmodifiableList(new ArrayList<TIMElem>(elems));
      this.time = time;
      this.uniqueId = uniqueId;
    }

    public boolean isRead() {
      return read;
    }
  }

  /** A logged-in client, as the server reaches it. */
  public interface Session {
    void received(Message message);

    void forcedOffline();

    void sigExpired();
  }

  /** A raw request service (e.g. "multivideo.app"); a RuntimeException is a failed request. */
  public interface RawService {
    byte[] handle(String fromIdentifier, byte[] data);
  }

  /** Hears the messages a user sends to others. */
  public interface PeerListener {
    void onMessage(Message message);
  }

  private final SecureRandom random = new SecureRandom();
  private final Map<String, String> sigs = new HashMap<String, String>();
  private final Map<String, Long> tinyIds = new HashMap<String, Long>();
  private final Map<Long, String> identifiers = new HashMap<Long, String>();
  private final List<Message> messages = new ArrayList<Message>();
  private final Map<String, Session> online = new HashMap<String, Session>();
  private final Map<String, RawService> services = new HashMap<String, RawService>();
  private final List<byte[]> qualityReports = new ArrayList<byte[]>();
  private final Map<String, Integer> officialAccounts = new LinkedHashMap<String, Integer>();
  private PeerListener peerListener;
  private long nextTinyId = FIRST_TINY_ID;
  private boolean reachable = true;

  private ImServer() {
    officialAccounts.put(PUSH_ACCOUNT, OFFICIAL_PUSH);
    officialAccounts.put(SERVICE_ACCOUNT, OFFICIAL_SERVICE);
  }

  public static ImServer get() {
    return World.get(ImServer.class);
  }

  /** A new user sig for the identifier (the one before stops working). */
  public synchronized String issueSig(String identifier) {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    StringBuilder sig = new StringBuilder();
    for (byte b : bytes) {
      sig.append(String.format("%02x", b & 0xFF));
    }
    sigs.put(identifier, sig.toString());
    return sig.toString();
  }

  /** Gives the identifier this tinyid, e.g. the one of its business account. */
  public synchronized void bind(String identifier, long tinyId) {
    tinyIds.put(identifier, tinyId);
    identifiers.put(tinyId, identifier);
  }

  /** The identifier's tinyid; one is given on first use. */
  public synchronized long tinyId(String identifier) {
    Long tinyId = tinyIds.get(identifier);
    if (tinyId == null) {
      tinyId = nextTinyId++;
      bind(identifier, tinyId);
    }
    return tinyId;
  }

  /** The identifier with this tinyid, or null. */
  public synchronized String identifier(long tinyId) {
    return identifiers.get(tinyId);
  }

  /** A message from a user to another, e.g. from the booster to the app's user. */
  public Message sendAs(String from, String to, TIMElem... elems) {
    return send(from, to, Arrays.asList(elems), System.currentTimeMillis() / 1000L, random.nextLong());
  }

  /** The messages between the two users, oldest first. */
  public synchronized List<Message> messages(String user, String peer) {
    List<Message> out = new ArrayList<Message>();
    for (Message message : messages) {
      if ((message.from.equals(user) && message.to.equals(peer)) || (message.from.equals(peer) && message.to.equals(user))) {
        out.add(message);
      }
    }
    return out;
  }

  public synchronized void setService(String name, RawService service) {
    services.put(name, service);
  }

  /** Makes the identifier an official account of that type (or changes its type). */
  public synchronized void setOfficialAccount(String identifier, int type) {
    officialAccounts.put(identifier, type);
  }

  /** Identifier -> type of every official account. */
  public synchronized Map<String, Integer> officialAccounts() {
    return new LinkedHashMap<String, Integer>(officialAccounts);
  }

  /** While false, messages users send fail with ERR_UNREACHABLE (as with no network). */
  public synchronized void setReachable(boolean reachable) {
    this.reachable = reachable;
  }

  public synchronized boolean isReachable() {
    return reachable;
  }

  public synchronized void setPeerListener(PeerListener listener) {
    this.peerListener = listener;
  }

  public synchronized List<byte[]> qualityReports() {
    return new ArrayList<byte[]>(qualityReports);
  }

  /** Ends the user's login as when another device logs in. */
  public void forceOffline(String identifier) {
    Session session;
    synchronized (this) {
      session = online.remove(identifier);
    }
    if (session != null) {
      session.forcedOffline();
    }
  }

  /** Lets the user's sig run out. */
  public void expireSig(String identifier) {
    Session session;
    synchronized (this) {
      sigs.remove(identifier);
      session = online.get(identifier);
    }
    if (session != null) {
      session.sigExpired();
    }
  }

  // ---- what the IM SDK stand-in asks ----

  /** Logs the session in; false when the sig is not the identifier's current one. */
  public synchronized boolean login(String identifier, String sig, Session session) {
    if (sig == null || !sig.equals(sigs.get(identifier))) {
      return false;
    }
    online.put(identifier, session);
    return true;
  }

  public synchronized void logout(String identifier, Session session) {
    if (online.get(identifier) == session) {
      online.remove(identifier);
    }
  }

  /** Every message the user sent or got, oldest first. */
  public synchronized List<Message> history(String user) {
    List<Message> out = new ArrayList<Message>();
    for (Message message : messages) {
      if ((message.from.equals(user) || message.to.equals(user)) && !message.deletedFor.contains(user)) {
        out.add(message);
      }
    }
    return out;
  }

  /** Stores the message and hands it to the receiver if online, and to the peer listener. */
  public Message send(String from, String to, List<TIMElem> elems, long time, long uniqueId) {
    Message message = new Message(from, to, elems, time, uniqueId);
    Session receiver;
    PeerListener listener;
    synchronized (this) {
      messages.add(message);
      receiver = online.get(to);
      listener = peerListener;
    }
    if (receiver != null) {
      receiver.received(message);
    }
    if (listener != null) {
      listener.onMessage(message);
    }
    return message;
  }

  /** The user read everything the peer sent. */
  public synchronized void markRead(String user, String peer) {
    for (Message message : messages) {
      if (message.to.equals(user) && message.from.equals(peer)) {
        message.read = true;
      }
    }
  }

  /** Drops the messages between the two users from the user's history (the peer keeps them). */
  public synchronized void delete(String user, String peer) {
    for (Message message : messages(user, peer)) {
      message.deletedFor.add(user);
    }
  }

  public RawService service(String name) {
    synchronized (this) {
      return services.get(name);
    }
  }

  public synchronized void qualityReport(byte[] data) {
    qualityReports.add(data);
  }
}
