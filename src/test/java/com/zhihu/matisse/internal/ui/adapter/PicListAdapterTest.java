/*
 * Puts PicListAdapter with two items into a horizontal RecyclerView, together with an ImageEngine
 * that records the URIs passed to its first overload. It checks that both items are bound and that
 * the first starts highlighted. A tap on the second must report its position to the listener and
 * move the highlight to it after the next layout.
 */
package com.zhihu.matisse.internal.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicListAdapterTest {

    @Test
    public void showsItemsAndMovesTheHighlightOnTap() {
        final List<Uri> loaded = new ArrayList<>();
        // Only the first overload records its uri, and the test expects one call per bound item in
        // adapter order; the other three overloads do nothing.
        SelectionSpec.a().p = new ImageEngine() {
            @Override
            public void a(Context c, int size, Drawable p, ImageView view, Uri uri) {
                loaded.add(uri);
            }

            @Override
            public void b(Context c, int size, Drawable p, ImageView view, Uri uri) {
            }

            @Override
            public void a(Context c, int x, int y, ImageView view, Uri uri) {
            }

            @Override
            public void b(Context c, int x, int y, ImageView view, Uri uri) {
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        PicListAdapter adapter = new PicListAdapter(activity);
        adapter.addItems(Arrays.asList(new Item(first), new Item(second)));
        final List<Integer> picked = new ArrayList<>();
        // The listener receives the tapped position, collected as an Integer.
        adapter.setListener(picked::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(new MyDecoration(activity));
        list.setAdapter(adapter);
        // A RecyclerView creates no children until it is measured and laid out, so the list is
        // laid out by hand before any child is looked up.
        layout(list);

        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList(first, second), loaded);
        assertEquals(View.VISIBLE, holder(list, 0).selectBg.getVisibility());
        // Before any tap, position 0 is the highlighted item.
        assertEquals(View.INVISIBLE, holder(list, 1).selectBg.getVisibility());

        holder(list, 1).itemView.performClick();
        // The tap changes the adapter's selection, but the holders show it only once the list is
        // laid out again.
        layout(list);
        assertEquals(Arrays.asList(1), picked);
        assertEquals(View.INVISIBLE, holder(list, 0).selectBg.getVisibility());
        assertEquals(View.VISIBLE, holder(list, 1).selectBg.getVisibility());
    }

    /**
     * The exact 1000 by 300 specs give room for both items, which the child count of 2 depends on.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
    }

    private static PicListAdapter.PicViewHolder holder(RecyclerView list, int position) {
        // Returns null for a position with no laid-out holder, so this is called only after
        // layout.
        return (PicListAdapter.PicViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
