/*
 * Checks the generated order, config and user-info message classes against the protobuf wire
 * format. It covers an encode and decode round trip, exact bytes for a few messages, and parsing
 * that skips unknown fields and throws on truncated input. A nested message is written only when
 * its has flag is set. A field that was never set, or never arrived, reports has() as false after
 * decoding.
 */
package com.tencent.shangfen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.aplay_user_info_svr.BatchUserInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SFProtoTest {

    @Test
    public void createOrderRequestWithNestedAndRepeatedFieldsDecodesBack() throws Exception {
        SFOrdersProto.CreateOrderReq req = new SFOrdersProto.CreateOrderReq();
        req.playerid.set(10001L);
        req.game_type.set(1);
        req.channel_id.set(7);
        SFCommonProto.HonorOfKingConfig hok = req.hok_config;
        // Each nested message on the path to a set value needs its own has flag, from hok_config
        // down to main_level; a message without one is left out of the bytes, and its values are
        // lost.
        hok.setHasFlag(true);
        hok.section.platform.add("QQ");
        hok.section.channel.add("安卓");
        hok.section.setHasFlag(true);
        hok.cur_level.main_level.text.set("钻石");
        hok.cur_level.main_level.setHasFlag(true);
        List<SFCommonProto.Option> subs = new ArrayList<>();
        SFCommonProto.Option sub = new SFCommonProto.Option();
        sub.text.set("III");
        subs.add(sub);
        // sub_level is replaced as a whole list, while the section's repeated strings are appended
        // one at a time.
        hok.cur_level.sub_level.set(subs);
        hok.cur_level.setHasFlag(true);

        SFOrdersProto.CreateOrderReq back = new SFOrdersProto.CreateOrderReq();
        // Merging into a fresh instance means every value checked below comes from the bytes
        // alone.
        back.mergeFrom(req.toByteArray());

        assertEquals(10001L, back.playerid.get());
        assertEquals(7, back.channel_id.get());
        assertEquals("QQ", back.hok_config.section.platform.get(0));
        assertEquals("安卓", back.hok_config.section.channel.get(0));
        assertEquals("钻石", back.hok_config.cur_level.main_level.text.get());
        assertEquals("III", back.hok_config.cur_level.sub_level.get(0).text.get());
        assertTrue(back.hok_config.has());
        // target_level, pugb_config and phone were never set, so they must not come back as
        // present.
        assertFalse(back.hok_config.target_level.has());
        assertFalse(back.pugb_config.has());
        assertFalse(back.phone.has());
    }

    @Test
    public void bytesFollowTheProtobufWireFormat() {
        // game_type 2: tag 8, varint 2. pugb_config (tag 26) holds duration (tag 18) holding
        // text "a" (tag 10). hok_config has no has flag, so it is left out.
        SFConfigProto.GetCurPriceReq price = new SFConfigProto.GetCurPriceReq();
        price.game_type.set(2);
        price.pugb_config.duration.text.set("a");
        price.pugb_config.duration.setHasFlag(true);
        price.pugb_config.setHasFlag(true);
        assertArrayEquals(bytes(0x08, 0x02, 0x1a, 0x05, 0x12, 0x03, 0x0a, 0x01, 0x61), price.toByteArray());

        // A negative int32 is sign-extended to ten varint bytes.
        SFOrdersProto.CreateOrderRsp rsp = new SFOrdersProto.CreateOrderRsp();
        rsp.result.set(-1);
        assertArrayEquals(bytes(0x08, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0x01), rsp.toByteArray());

        // Repeated uint64 under varint tag 8: one tag per element, not packed.
        BatchUserInfo.GetBatchUserInfoReq users = new BatchUserInfo.GetBatchUserInfoReq();
        users.uids.add(1L);
        users.uids.add(300L);
        // 300 does not fit in seven bits, so its varint takes two bytes, low bits first.
        assertArrayEquals(bytes(0x08, 0x01, 0x08, 0xac, 0x02), users.toByteArray());
    }

    @Test
    public void parsingSkipsUnknownFieldsMarksWhatCameAndRejectsTruncatedInput() throws Exception {
        // result 0, unknown field 7 (varint), unknown field 9 (2 bytes), token_id "t".
        byte[] reply = bytes(0x08, 0x00, 0x38, 0x05, 0x4a, 0x02, 0x01, 0x02, 0x2a, 0x01, 0x74);
        SFOrdersProto.CreateOrderRsp rsp = new SFOrdersProto.CreateOrderRsp();
        rsp.mergeFrom(reply);
        assertTrue(rsp.result.has());
        assertEquals(0, rsp.result.get());
        assertEquals("t", rsp.token_id.get());
        // A field missing from the input stays unset, even though fields on both sides of it were
        // read.
        assertFalse(rsp.transaction_id.has());

        try {
            // The length prefix here promises more bytes than follow, so the parse must throw
            // rather than return a partial message.
            new SFOrdersProto.CreateOrderRsp().mergeFrom(bytes(0x2a, 0x05, 0x74));
            fail();
        } catch (InvalidProtocolBufferMicroException expected) {
        }
    }

    /**
     * Takes ints so that byte values above 0x7f can be written plainly; the narrowing cast keeps
     * the low eight bits, so 0xff becomes -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}
