/*
 * Checks the booster stats card. After sign-in, the fragment is attached to a bare
 * FragmentActivity and shows empty stats for the signed-in player. After queryHatchetInfo for the
 * first catalog booster's uid, it must show that booster's rate, order count, score and a row of
 * star images.
 */
package com.tencent.now.profilecard;

import com.tencent.nowgreenhand.PluginProcessApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.wns.backend.GameCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class ProfileCardForDashouFragmentTest {

    @Test
    public void boosterCardShowsRateCountAndStarsFrom0x2001Sub14() {
        // The card's queries need a signed-in account.
        MainPageHost.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileCardForDashouFragment card = new ProfileCardForDashouFragment();
        // commitNow attaches the fragment synchronously, so getView returns the view right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // Runs the card's first query and its reply before the views are read.
        MainPageHost.idle();
        View view = card.getView();
        // The signed-in player is no booster: the server has no record, and the stats stay empty.
        assertEquals("", MainPageHost.text(view, R.id.order_hatchet_num));

        GameCatalog.Booster booster = GameCatalog.get().boosters().get(0);
        // Queries by the booster's uid; idle then delivers the reply to the views.
        card.queryHatchetInfo(booster.uid);
        MainPageHost.idle();
        // The rate is shown as the probability followed by a percent sign, so 95 would appear as
        // "95%".
        assertEquals(booster.probability + "%", MainPageHost.text(view, R.id.order_hatchet_probability));
        assertEquals(String.valueOf(booster.ordersNum()), MainPageHost.text(view, R.id.order_hatchet_num));
        assertEquals(String.valueOf(booster.score), MainPageHost.text(view, R.id.order_hatchet_scorenum));
        ViewGroup stars = view.findViewById(R.id.order_hatchet_score);
        // The score is drawn as five star images, and the last one holds the fractional part.
        assertEquals(5, stars.getChildCount());
        // 4.8 shows four whole stars and the eight-tenths star, whatever 4.8 - 4 gives in binary.
        assertEquals(com.tencent.afwrapper.R.drawable.star_0_8,
                shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
    }
}
