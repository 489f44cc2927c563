/*
 * Calls filter() on EditorUtil.MyLengthFilter and EmojiFilter directly, with no view, the way an
 * input field calls it on each edit.
 */
package com.tencent.now.app.userinfomation.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void lengthFilterCountsChineseAsTwo() {
        EditorUtil.MyLengthFilter filter = new EditorUtil.MyLengthFilter(6);
        Spanned dest = new SpannableStringBuilder("ab");

        // The limit is 6 and "ab" already takes 2, so "中c" costs 2 plus 1 = 3 of the 4 left. Null
        // is returned, which under the InputFilter contract keeps the source as typed.
        assertNull(filter.filter("中c", 0, 2, dest, 2, 2));
        // 4 bytes left: "中文" fits, the next one is cut
        assertEquals("中文", filter.filter("中文字", 0, 3, dest, 2, 2).toString());
        // Here the destination "中文字" already counts 6, so even one ASCII character is refused with
        // an empty result.
        assertEquals("", filter.filter("x", 0, 1, new SpannableStringBuilder("中文字"), 3, 3));
    }

    @Test
    public void emojiFilterDropsEmojiAndSymbols() {
        EmojiFilter filter = new EmojiFilter();
        Spanned dest = new SpannableStringBuilder("");

        assertEquals("", filter.filter("\uD83D\uDE00", 0, 2, dest, 0, 0));
        assertEquals("", filter.filter("hi\u2764", 0, 3, dest, 0, 0));
        assertEquals("ab中1", filter.filter("a b+中1", 0, 6, dest, 0, 0).toString());
        assertEquals("ab", filter.filter("(ab)", 0, 4, dest, 0, 0).toString());
    }
}
