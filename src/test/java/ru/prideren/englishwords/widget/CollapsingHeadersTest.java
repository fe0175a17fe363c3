/*
 * Hosts each header view in a CollapsingAppBarLayout inside a CoordinatorLayout and checks what it
 * shows when expanded, when fully collapsed and, by calling onOffsetChanged directly, in between.
 * host() builds a fresh bar on each call and keeps it in appBar, and collapse() acts on that
 * field, so collapse() applies to the header hosted last. Each host call also replaces the
 * activity's content view.
 */
package ru.prideren.englishwords.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.prideren.englishwords.category.DownloadAudioButtonView;
import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.koreanwords.R;

@RunWith(RobolectricTestRunner.class)
public class CollapsingHeadersTest {

    private AppCompatActivity activity;
    private CollapsingAppBarLayout appBar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Hosts the header in a collapsing app bar, laid out expanded. */
    private <T extends View> T host(T header, int height, int minHeight) {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        appBar = new CollapsingAppBarLayout(activity, null);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // EXIT_UNTIL_COLLAPSED stops the scroll at the header's minimum height, so the collapsible
        // range is height minus minHeight, 600 - 150 = 450 in the first two tests.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        header.setMinimumHeight(minHeight);
        appBar.addView(header, params);
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(coordinator);
        // Idling runs the pending layout pass, so the header is measured and in its expanded state
        // before any assert.
        shadowOf(Looper.getMainLooper()).idle();
        return header;
    }

    private void collapse() {
        appBar.setExpanded(false, false);
        // animate=false skips the animation. The layout pass run by the idle is where the bar
        // applies the collapse, so the header's offset listener has run by the time the asserts
        // read it.
        appBar.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collapsingHeaderCrossFadesItsTitlesAsTheBarCollapses() {
        CollapsingHeaderView header = host(new CollapsingHeaderView(activity, null), 600, 150);
        header.setTitle("Words");
        header.setIcon(android.R.drawable.ic_menu_search);
        TextView title = header.findViewById(R.id.title);
        TextView collapsedTitle = header.findViewById(R.id.title_collapsed);
        View icon = header.findViewById(R.id.header_icon);
        assertEquals("Words", collapsedTitle.getText().toString());
        assertEquals(1f, title.getAlpha(), 0.001f);
        assertEquals(0f, collapsedTitle.getAlpha(), 0.001f);
        assertEquals(1f, icon.getScaleX(), 0.001f);
        // The back button is shown before collapsing, so the title positions below are checked
        // with it in place.
        header.setBackButtonVisible(true);

        collapse();
        assertEquals(0f, title.getAlpha(), 0.001f);
        assertEquals(1f, collapsedTitle.getAlpha(), 0.001f);
        // The bar keeps the header pinned: the collapsed title shows inside the bar's visible part.
        int[] titleAt = new int[2];
        int[] barAt = new int[2];
        collapsedTitle.getLocationInWindow(titleAt);
        ((View) appBar.getParent()).getLocationInWindow(barAt);
        assertTrue(titleAt[1] >= barAt[1] && titleAt[1] + collapsedTitle.getHeight() <= barAt[1] + appBar.getBottom());
        assertEquals(0.5f, icon.getScaleX(), 0.001f);
        assertEquals(0.7083333f, title.getScaleX(), 0.001f);
        // Both titles start right after the back button.
        int backRight = header.findViewById(R.id.back_button).getRight();
        // The compared position is the drawn one, layout left plus translationX, with half a pixel
        // allowed for rounding.
        assertEquals(backRight, title.getLeft() + title.getTranslationX(), 0.5f);
        assertEquals(backRight, collapsedTitle.getLeft() + collapsedTitle.getTranslationX(), 0.5f);

        // Between the ends: progress 0.4 fades the collapsed title to 0.5.
        header.onOffsetChanged(150 + Math.round(0.4f * 450), 0.6f);
        assertEquals(0.5f, collapsedTitle.getAlpha(), 0.01f);
    }

    @Test
    public void collapsingHeaderButtonsDoWhatTheySay() {
        CollapsingHeaderView header = host(new CollapsingHeaderView(activity, null), 600, 150);
        List<String> clicks = new ArrayList<>();
        header.addRightButton("share", android.R.drawable.ic_menu_share, v -> clicks.add("share"));
        View share = header.findViewWithTag("share");
        // Buttons from addRightButton start hidden and are found by the tag given to it.
        assertEquals(View.GONE, share.getVisibility());
        header.setRightButtonVisibleByTag("share", true);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();

        header.setRightButton("Done", CommonButton.ButtonStyle.PRIMARY, v -> clicks.add("done"));
        CommonButton right = header.findViewById(R.id.right_button);
        assertEquals("Done", right.getText().toString());
        right.performClick();

        header.setBackButtonVisible(true);
        header.setBackButtonClickListener(v -> clicks.add("back"));
        header.findViewById(R.id.back_button).performClick();
        // The exact list shows each listener fired once, in the order its button was clicked.
        assertEquals(List.of("share", "done", "back"), clicks);

        header.setRightButtonVisibleByTag("share", false);
        // The main looper runs for a second before the check, so a hide that is delayed or
        // animated within that time still passes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void userHeaderFadesInFromAFifthOfTheWayToFullyShown() {
        UserHeaderView header = host(new UserHeaderView(activity, null), 500, 100);
        View email = header.findViewById(R.id.email_text);
        assertEquals(1f, email.getAlpha(), 0.001f);
        // 340 = 100 + round(0.6 * 400) with 0.4 gives alpha 0.5, and 180 = 100 + round(0.2 * 400)
        // with 0.8 gives 0, so the email is gone before the bar is fully collapsed.
        header.onOffsetChanged(100 + Math.round(0.6f * 400), 0.4f);
        assertEquals(0.5f, email.getAlpha(), 0.01f);
        header.onOffsetChanged(100 + Math.round(0.2f * 400), 0.8f);
        assertEquals(0f, email.getAlpha(), 0.01f);
        collapse();
        assertEquals(0f, email.getAlpha(), 0.001f);
        assertEquals(0.6f, header.findViewById(R.id.user_avatar).getScaleX(), 0.001f);

        List<String> clicks = new ArrayList<>();
        header.setSignInVisible(true);
        header.setSignInClickListener(v -> clicks.add("sign in"));
        header.findViewById(R.id.main_menu_sign_in).performClick();
        assertEquals(List.of("sign in"), clicks);
        // Showing sign-in hides the email, and setting an email with sign-in hidden shows it
        // again.
        assertEquals(View.GONE, email.getVisibility());
        header.setSignInVisible(false);
        header.setUserEmail("me@example.org");
        assertEquals(View.VISIBLE, email.getVisibility());
    }

    @Test
    public void audioButtonsAndSearchFadeAsTheBarCollapses() {
        DownloadAudioButtonView audio = host(new DownloadAudioButtonView(activity, null), 400, 100);
        assertEquals(1f, audio.getBtnAudioDownload().getAlpha(), 0.001f);
        collapse();
        assertEquals(0f, audio.getBtnAudioDownload().getAlpha(), 0.001f);
        // -300 is minus the collapsible range, 400 - 100, so at full collapse the hint has moved
        // up by the whole range.
        assertEquals(-300f, audio.getAudioHint().getTranslationY(), 0.001f);

        // This host call replaces the content view and appBar, so the next collapse() acts only on
        // the search header's bar.
        HeaderSearchView search = host(new HeaderSearchView(activity, null), 300, 60);
        SearchButton button = search.findViewById(R.id.search_button);
        assertEquals(1f, button.getAlpha(), 0.001f);
        assertNotNull(button.getBackground());
        assertEquals(activity.getString(R.string.search_words), ((TextView) button.findViewById(R.id.search_title)).getText().toString());
        collapse();
        assertEquals(0f, button.getAlpha(), 0.001f);
        // Collapsing clears the button's background as well as fading it out.
        assertNull(button.getBackground());

        List<String> clicks = new ArrayList<>();
        search.setSearchClickListener(() -> clicks.add("search"));
        button.performClick();
        assertTrue(clicks.contains("search"));
    }
}
