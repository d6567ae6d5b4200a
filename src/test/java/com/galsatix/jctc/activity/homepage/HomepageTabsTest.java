/*
 * Drives the home activity's bottom tab bar with real clicks and back-key presses, then checks the
 * pager page, the tab text colours and icons, and the exit toast. setUp grants the needed
 * permissions and builds the activity, so each test starts on tab 0 with the bar showing. The
 * fragments change tabs by posting bus events, and the tests post those events directly where no
 * click path is needed.
 */
package com.galsatix.jctc.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.TestHost;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.event.SurroundTabGoneEvent;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomepageTabsTest {

    /**
     * Index i in TABS, TEXTS, ICONS, SELECTED and UNSELECTED is one tab, and the same index is its
     * pager page, so all five arrays must keep this order.
     */
    private static final int[] TABS = {R.id.rlayout_home_page, R.id.rlayout_surround, R.id.rlayout_car_service, R.id.rlayout_my};
    private static final int[] TEXTS = {R.id.tv_home_page, R.id.tv_surround, R.id.tv_car_service, R.id.tv_my};
    private static final int[] ICONS = {R.id.imgview_home_page, R.id.imgview_surround, R.id.imgview_car_service, R.id.imgview_my};
    private static final int[] SELECTED = {R.drawable.ic_home_tab_select, R.drawable.ic_surround_tab_select,
            R.drawable.ic_car_service_tab_select, R.drawable.ic_my_tab_select};
    private static final int[] UNSELECTED = {R.drawable.ic_home_tab_unselect, R.drawable.ic_surround_tab_unselect,
            R.drawable.ic_car_service_tab_unselect, R.drawable.ic_my_tab_unselect};

    private HomepageFragmentActivity home;
    private ViewPager pager;
    private View bar;
    /**
     * Sends a single key-down back event through the decor view, so the activity receives it as a
     * key press.
     */
    private final Runnable back = () -> home.getWindow().getDecorView()
            .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

    @Before
    public void setUp() throws Exception {
        GlobalApplication app = TestBackend.consentedApp();
        // These are granted before the activity is built, so no permission request is left pending
        // while tabs are clicked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.buildActivity(HomepageFragmentActivity.class).setup().get();
        TestBackend.settle(500);
        pager = home.findViewById(R.id.viewpager_main);
        bar = home.findViewById(R.id.rlayout_bottom);
    }

    @Test
    public void eachTabShowsItsPageAndHighlightsOnlyItself() {
        int select = home.getResources().getColor(R.color.navigation_bar_select);
        int noselect = home.getResources().getColor(R.color.navigation_bar_noselect);
        // The loop starts at 1 because the activity opens on 0. It ends on 0 to check that
        // returning resets the others: after tab 3, clicking tab 0 must turn tab 3's icon back to
        // ic_my_tab_unselect.
        for (int tab : new int[] {1, 2, 3, 0}) {
            home.findViewById(TABS[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < TABS.length; i++) {
                assertEquals(i == tab ? select : noselect, ((TextView) home.findViewById(TEXTS[i])).getCurrentTextColor());
                ImageView icon = home.findViewById(ICONS[i]);
                // The icon is compared by the resource id its drawable was created from, not by
                // its pixels.
                assertEquals(i == tab ? SELECTED[i] : UNSELECTED[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void backOnTheMapTabGoesHomeElsewhereOnceToastsTwiceExits() {
        home.findViewById(R.id.rlayout_surround).performClick();
        EventBus.getDefault().post(new SurroundTabGoneEvent(true));
        assertEquals(View.GONE, bar.getVisibility());

        // On the map tab, back neither exits nor toasts. It returns to tab 0 and shows the bar
        // again.
        assertFalse(TestHost.exits(back));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());

        home.findViewById(R.id.rlayout_my).performClick();
        // Off the map tab, the first back only toasts. A second back with nothing in between
        // finishes the activity.
        assertFalse(TestHost.exits(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(TestHost.exits(back));
        assertTrue(home.isFinishing());
    }

    @Test
    public void spaceQueryOpensTheMapTabAndItsBackButtonReturnsHome() {
        home.findViewById(R.id.rl_item_space_query).performClick(); // HomepageFragment posts ShowSurrounFragmentEvent
        assertEquals(1, pager.getCurrentItem());
        assertEquals(home.getResources().getColor(R.color.navigation_bar_select),
                ((TextView) home.findViewById(R.id.tv_surround)).getCurrentTextColor());

        EventBus.getDefault().post(new SurroundTabGoneEvent(true));
        home.findViewById(R.id.rl_surround_back).performClick(); // MapSurroundFragment posts SurroundBackEvent
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(TestHost.exits(back)); // home now: back toasts
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
