// Part of the stand-in backend, not of any SDK: the answer to one CS request. send() wraps the
// business bytes in the forward head (wnshead.ForwardRsp), gzipped with stream_type 1 when the
// request asked for that; fail() is a business error code; wnsFail() an error of WNS itself.
// Only the first answer counts. The answer to a JSON request (codec 1) goes out as JSON.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

public final class CsReply {

  static final String FORWARD_RSP = "com.tencent.component.account.impl.protocol.wnshead$ForwardRsp";

  private final WnsBackend.Sink sink;
  private final boolean gzip;
  /** The reply class a JSON request's answer is read as, or null for a protobuf request. */
  private final String jsonType;
  private final AtomicBoolean answered = new AtomicBoolean();

  CsReply(WnsBackend.Sink sink, boolean gzip, String jsonType) {
    this.sink = sink;
    this.gzip = gzip;
    this.jsonType = jsonType;
  }

  public void send(MessageMicro<?> message) {
    send(message.toByteArray());
  }

  public void send(byte[] body) {
    if (jsonType != null) {
      try {
        body = JsonCodec.toJson(Pb.parse(jsonType, body)).getBytes(Charset.forName("UTF-8"));
      } catch (InvalidProtocolBufferMicroException | JSONException e) {
        throw new IllegalStateException(e);
      }
    }
    MessageMicro<?> head = Pb.create(FORWARD_RSP);
    Pb.set(head, "busi_buf", gzip ? gzip(body) : body);
    Pb.set(head, "stream_type", gzip ? 1 : 0);
    answer(0, 0, head.toByteArray());
  }

  public void fail(int bizCode) {
    answer(0, bizCode, Pb.create(FORWARD_RSP).toByteArray());
  }

  public void wnsFail(int wnsCode) {
    answer(wnsCode, 0, null);
  }

  private void answer(int wnsCode, int bizCode, byte[] bytes) {
    if (answered.compareAndSet(false, true)) {
      sink.reply(wnsCode, bizCode, bytes);
    }
  }

  private static byte[] gzip(byte[] body) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
      zip.write(body);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }
}
