// Part of the stand-in backend, not of any SDK: the games the order backend sells, read from the
// data file shangfen_games.json beside this file (sections, levels, durations, the price rule and
// the boosters). It writes the game config reply and prices an order's choice: Honor of Kings by
// the sub-level steps from the current to the target level, the PUBG games by the duration (times
// the level's percent for the games with levels). Choices are read from and written to the app's
// proto classes (SFCommonProto) by name.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.MessageMicro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameCatalog {

  static final String DATA_FILE = "shangfen_games.json";

  static final String PROTO = "com.tencent.shangfen.";
  static final String CONFIG_RSP = PROTO + "SFConfigProto$GetGameConfigRsp";
  static final String PUGB_MENU = PROTO + "SFCommonProto$PUGBMenu";
  static final String LEVEL = PROTO + "SFCommonProto$Level";
  static final String OPTION = PROTO + "SFCommonProto$Option";

  /** Result codes of a choice that cannot be priced (the app names them). */
  public static final int BAD_PARAM = 20002;
  public static final int TARGET_BELOW_CURRENT = 20003;

  public static final int HONOR_OF_KINGS = 1;

  /** A booster (大神) who takes orders. */
  public static final class Booster {
    public final long uid;
    public final String nick;
    public final String headPic;
    public final String phone;
    public final double probability;
    public final double score;
    int ordersNum;

    Booster(JSONObject json) throws JSONException {
      uid = json.getLong("uid");
      nick = json.getString("nick");
      headPic = json.optString("head_pic");
      phone = json.getString("phone");
      probability = json.getDouble("probability");
      score = json.getDouble("score");
      ordersNum = json.getInt("orders_num");
    }

    public synchronized int ordersNum() {
      return ordersNum;
    }

    synchronized void orderDone() {
      ordersNum++;
    }
  }

  /** The price of a choice, or why there is none. */
  public static final class Price {
    public final int code;
    public final String message;
    public final long fen;

    Price(int code, String message, long fen) {
      this.code = code;
      this.message = message;
      this.fen = fen;
    }

    public boolean ok() {
      return code == 0;
    }
  }

  private final JSONObject hok;
  /** game_type -> menu of the PUBG games, in file order. */
  private final Map<Integer, JSONObject> pugb = new LinkedHashMap<Integer, JSONObject>();
  private final Map<Long, Booster> boosters = new LinkedHashMap<Long, Booster>();

  private GameCatalog() {
    try {
      JSONObject data = new JSONObject(read());
      hok = data.getJSONObject("hok");
      JSONArray games = data.getJSONArray("pugb");
      for (int i = 0; i < games.length(); i++) {
        pugb.put(games.getJSONObject(i).getInt("game_type"), games.getJSONObject(i));
      }
      JSONArray people = data.getJSONArray("boosters");
      for (int i = 0; i < people.length(); i++) {
        Booster booster = new Booster(people.getJSONObject(i));
        boosters.put(booster.uid, booster);
      }
    } catch (JSONException e) {
      throw new IllegalStateException("bad " + DATA_FILE, e);
    }
  }

  public static GameCatalog get() {
    return World.get(GameCatalog.class);
  }

  /** The boosters, in file order. */
  public List<Booster> boosters() {
    return Collections.unmodifiableList(new ArrayList<Booster>(boosters.values()));
  }

  /** The booster with this uid, or null. */
  public Booster booster(long uid) {
    return boosters.get(uid);
  }

  // ---- the game config reply (0x1000/1) ----

  /** GetGameConfigRsp with every game's menu. */
  public MessageMicro<?> configReply() {
    MessageMicro<?> rsp = Pb.create(CONFIG_RSP);
    Pb.set(rsp, "ret_code", 0);
    try {
      section(rsp, "hok_config.section_menu", hok);
      JSONArray levels = hok.getJSONArray("levels");
      for (int i = 0; i < levels.length(); i++) {
        JSONObject level = levels.getJSONObject(i);
        MessageMicro<?> item = Pb.create(LEVEL);
        Pb.set(item, "main_level.text", level.getString("main"));
        JSONArray subs = level.getJSONArray("sub");
        for (int j = 0; j < subs.length(); j++) {
          Pb.add(item, "sub_level", option(subs.getString(j)));
          Pb.add(item, "target_sub_level", option(subs.getString(j)));
        }
        Pb.add(rsp, "hok_config.level_menu", item);
      }
      Pb.set(rsp, "hok_config.pic_info.pic_url", hok.optString("pic_url"));
      for (JSONObject game : pugb.values()) {
        MessageMicro<?> menu = Pb.create(PUGB_MENU);
        Pb.set(menu, "game_type", game.getInt("game_type"));
        section(menu, "section", game);
        JSONArray levelList = game.optJSONArray("levels");
        for (int i = 0; levelList != null && i < levelList.length(); i++) {
          Pb.add(menu, "level", option(levelList.getJSONObject(i).getString("text")));
        }
        JSONArray durations = game.getJSONArray("durations");
        for (int i = 0; i < durations.length(); i++) {
          Pb.add(menu, "duration_menu", option(durations.getJSONObject(i).getString("text")));
        }
        Pb.set(menu, "pic_info.pic_url", game.optString("pic_url"));
        Pb.add(rsp, "pugb_config", menu);
      }
    } catch (JSONException e) {
      throw new IllegalStateException("bad " + DATA_FILE, e);
    }
    return rsp;
  }

  // ---- prices (0x1000/2, and the orders made from the same choice) ----

  /**
   * Prices the choice in a GetCurPriceReq or CreateOrderReq: game_type with hok_config
   * {section, cur_level, target_level} or pugb_config {section, duration, level}.
   */
  public Price price(MessageMicro<?> request) {
    int gameType = Pb.getInt(request, "game_type");
    try {
      if (gameType == HONOR_OF_KINGS) {
        return priceHok(request);
      }
      JSONObject game = pugb.get(gameType);
      if (game == null) {
        return new Price(BAD_PARAM, "不支持的游戏", 0);
      }
      return pricePugb(game, request);
    } catch (JSONException e) {
      throw new IllegalStateException("bad " + DATA_FILE, e);
    }
  }

  private Price priceHok(MessageMicro<?> request) throws JSONException {
    if (!validSection(hok, request, "hok_config.section")) {
      return new Price(BAD_PARAM, "请选择大区", 0);
    }
    int from = rank(request, "hok_config.cur_level");
    int to = rank(request, "hok_config.target_level");
    if (from < 0 || to < 0) {
      return new Price(BAD_PARAM, "请选择段位", 0);
    }
    if (to <= from) {
      return new Price(TARGET_BELOW_CURRENT, "目标段位不能低于当前段位", 0);
    }
    long fen = 0;
    List<Integer> stepPrices = stepPrices();
    for (int step = from; step < to; step++) {
      fen += stepPrices.get(step);
    }
    return new Price(0, "", fen);
  }

  private Price pricePugb(JSONObject game, MessageMicro<?> request) throws JSONException {
    if (!validSection(game, request, "pugb_config.section")) {
      return new Price(BAD_PARAM, "请选择大区", 0);
    }
    JSONObject duration = find(game.getJSONArray("durations"), Pb.getString(request, "pugb_config.duration.text"));
    if (duration == null) {
      return new Price(BAD_PARAM, "请选择时长", 0);
    }
    long fen = duration.getLong("price");
    JSONArray levels = game.optJSONArray("levels");
    if (levels != null) {
      JSONObject level = find(levels, Pb.getString(request, "pugb_config.level.text"));
      if (level == null) {
        return new Price(BAD_PARAM, "请选择段位", 0);
      }
      fen = fen * level.getInt("percent") / 100;
    }
    return new Price(0, "", fen);
  }

  /** The section's platform must be offered, and its channel too (or be empty when none are). */
  private static boolean validSection(JSONObject game, MessageMicro<?> request, String path) throws JSONException {
    String platform = first(request, path + ".platform");
    String channel = first(request, path + ".channel");
    JSONArray channels = game.getJSONArray("channels");
    boolean channelOk = channels.length() == 0 ? channel.isEmpty() : contains(channels, channel);
    return contains(game.getJSONArray("platforms"), platform) && channelOk;
  }

  /** Position of a Level {main_level, sub_level[0]} among all sub-levels from the lowest; -1 if unknown. */
  private int rank(MessageMicro<?> request, String path) throws JSONException {
    String main = Pb.getString(request, path + ".main_level.text");
    List<?> subs = Pb.getList(request, path + ".sub_level");
    String sub = subs.isEmpty() ? "" : Pb.getString((MessageMicro<?>) subs.get(0), "text");
    JSONArray levels = hok.getJSONArray("levels");
    int rank = 0;
    for (int i = 0; i < levels.length(); i++) {
      JSONArray subList = levels.getJSONObject(i).getJSONArray("sub");
      if (levels.getJSONObject(i).getString("main").equals(main)) {
        for (int j = 0; j < subList.length(); j++) {
          if (subList.getString(j).equals(sub)) {
            return rank + j;
          }
        }
        return -1;
      }
      rank += subList.length();
    }
    return -1;
  }

  /** The step_price of each sub-level, from the lowest. */
  private List<Integer> stepPrices() throws JSONException {
    List<Integer> prices = new ArrayList<Integer>();
    JSONArray levels = hok.getJSONArray("levels");
    for (int i = 0; i < levels.length(); i++) {
      JSONObject level = levels.getJSONObject(i);
      for (int j = 0; j < level.getJSONArray("sub").length(); j++) {
        prices.add(level.getInt("step_price"));
      }
    }
    return prices;
  }

  // ---- helpers ----

  private static void section(MessageMicro<?> message, String path, JSONObject game) throws JSONException {
    JSONArray platforms = game.getJSONArray("platforms");
    for (int i = 0; i < platforms.length(); i++) {
      Pb.add(message, path + ".platform", platforms.getString(i));
    }
    JSONArray channels = game.getJSONArray("channels");
    for (int i = 0; i < channels.length(); i++) {
      Pb.add(message, path + ".channel", channels.getString(i));
    }
  }

  static MessageMicro<?> option(String text) {
    MessageMicro<?> option = Pb.create(OPTION);
    Pb.set(option, "text", text);
    return option;
  }

  private static JSONObject find(JSONArray items, String text) throws JSONException {
    for (int i = 0; i < items.length(); i++) {
      if (items.getJSONObject(i).getString("text").equals(text)) {
        return items.getJSONObject(i);
      }
    }
    return null;
  }

  private static boolean contains(JSONArray items, String value) throws JSONException {
    for (int i = 0; i < items.length(); i++) {
      if (items.getString(i).equals(value)) {
        return true;
      }
    }
    return false;
  }

  /** The first element of a repeated string field, or "". */
  static String first(MessageMicro<?> message, String path) {
    List<?> values = Pb.getList(message, path);
    return values.isEmpty() ? "" : String.valueOf(values.get(0));
  }

  /** The data file: from the class path when it is there, else from the stubs source root. */
  private static String read() {
    try (InputStream in = open()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException("cannot read " + DATA_FILE, e);
    }
  }

  private static InputStream open() throws IOException {
    InputStream in = GameCatalog.class.getResourceAsStream(DATA_FILE);
    if (in != null) {
      return in;
    }
    String path = "stubs/" + GameCatalog.class.getPackage().getName().replace('.', '/') + "/" + DATA_FILE;
    return new FileInputStream(new File(System.getProperty("user.dir"), path));
  }
}
