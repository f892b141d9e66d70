/*
 * Drives the content screens through their real views under Robolectric: the article list and
 * detail, image and picture viewers, video players, and the check-your-body questionnaire with its
 * scored results. Every test starts from a reset, signed-in app. The helpers click views, then run
 * the main looper with idle() so that queued fragment changes and pager moves finish before
 * anything is asserted. Pager pages map to fields on the activity, openHeading and tapLink reach
 * expandable sections and clickable spans, and started() reads the intents an activity launched.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.diva.activities.CheckYourBodyHomeActivity;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.activities.ProfilePictureViewerActivity;
import com.elmerio.diva.activities.VideosViewerActivity;
import com.elmerio.diva.activities.YoutubePlayerActivity;
import com.elmerio.diva.adapters.KnowYourBodyHomeArticlesIndividualOptionAdapter;
import com.elmerio.diva.fragments.CheckYourBodyQuestionFragment;
import com.elmerio.diva.models.KnowYourBodyHeadingModel;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BodyContentTest {

    @Before
    public void setUp() {
        // The reset comes first so that signIn writes into the fresh state.
        TestSupport.freshApp();
        TestSupport.signIn("+2348012345678");
    }

    @Test
    public void knowYourBodyOpensArticleExpandsHeadingsAndMovesToNext() {
        // setup() takes the activity through create, start and resume, so its pager fragments have
        // views to query.
        KnowYourBodyHomeActivity kyb = Robolectric.buildActivity(KnowYourBodyHomeActivity.class).setup().get();
        ListView articles = pageList(kyb, 0);
        assertEquals(12, articles.getCount());
        assertEquals("sexual activities", rowText(articles, 0));
        assertEquals("Healthy relationships", rowText(articles, 11));

        // Row 1 is "Puberty". Opening it shows the detail in flContainer with its first heading
        // already expanded.
        tapRow(articles, 1);
        ExpandableListView detail = detail(kyb);
        assertEquals("Puberty", ((TextView) detail.findViewById(R.id.tvSelectedTopic)).getText().toString());
        assertTrue(detail.isGroupExpanded(0));
        // Each heading inflates its own layout, so finding a view id unique to that layout
        // confirms the right section was shown.
        assertNotNull(openHeading(detail, "Puberty in boys").findViewById(R.id.tvspermProductionDef));
        assertNotNull(openHeading(detail, "Puberty in girls").findViewById(R.id.tvMenstrualPeriodsDef));

        // The next-article link shows the following row's title, and clicking it replaces the
        // detail in place.
        TextView next = detail.findViewById(R.id.tvNextArticle);
        assertEquals("Menstruation", next.getText().toString());
        next.performClick();
        idle();
        detail = detail(kyb);
        assertEquals("Menstruation", ((TextView) detail.findViewById(R.id.tvSelectedTopic)).getText().toString());
        assertNotNull(openHeading(detail, "How to use a tampon"));

        // The first back press returns from the detail to the pager without finishing. Only the
        // second back press closes the activity.
        kyb.onBackPressed();
        assertEquals(View.VISIBLE, kyb.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, kyb.findViewById(R.id.flContainer).getVisibility());
        kyb.onBackPressed();
        assertTrue(kyb.isFinishing());
    }

    @Test
    public void openArticleStaysAfterLeavingAndReturning() {
        ActivityController<KnowYourBodyHomeActivity> controller = Robolectric.buildActivity(KnowYourBodyHomeActivity.class).setup();
        KnowYourBodyHomeActivity kyb = controller.get();
        tapRow(pageList(kyb, 0), 1);
        // Runs a full leave-and-return cycle. The open article must survive it, and back must
        // still return to the list rather than finish.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals("Puberty", text(detail(kyb), R.id.tvSelectedTopic));
        kyb.onBackPressed();
        assertFalse(kyb.isFinishing());
        assertEquals(View.VISIBLE, kyb.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void articleImageOpensZoomableAssetViewer() throws Exception {
        KnowYourBodyHomeActivity kyb = Robolectric.buildActivity(KnowYourBodyHomeActivity.class).setup().get();
        // Row 11 is "Healthy relationships", whose "Warning signs" section holds the image.
        tapRow(pageList(kyb, 0), 11);
        View section = openHeading(detail(kyb), "Warning signs");
        section.findViewById(R.id.ivArticles1).performClick();

        // The picture extra is a bare asset path with no scheme. The viewer must load it from
        // assets, and sameAs compares the pixels with a direct decode of that file.
        Intent shown = shadowOf(kyb).getNextStartedActivity();
        assertEquals(ProfilePictureViewerActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("images/gender_violence.png", shown.getStringExtra("PICTURE-URL"));
        ProfilePictureViewerActivity viewer = Robolectric.buildActivity(ProfilePictureViewerActivity.class, shown).setup().get();
        ImageView picture = viewer.findViewById(R.id.ivPicture);
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeStream(viewer.getAssets().open("images/gender_violence.png"))));
    }

    @Test
    public void pictureViewerShowsWebAddress() {
        // Points at the test backend's photo path by swapping "/api/" in its base URL.
        String url = TestSupport.backend().baseUrl().replace("/api/", "/photos/wuse-logo.png");
        Intent intent = new Intent().putExtra("PICTURE-URL", url);
        ProfilePictureViewerActivity viewer = Robolectric.buildActivity(ProfilePictureViewerActivity.class, intent).setup().get();
        final ImageView picture = viewer.findViewById(R.id.ivPicture);
        // Passes once the drawable is no longer the one created from the user_avtar placeholder,
        // meaning the web image replaced it.
        TestSupport.waitUntil("picture from the address", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.user_avtar);
    }

    @Test
    public void linkPhrasesActAsCoded() {
        KnowYourBodyHomeActivity kyb = Robolectric.buildActivity(KnowYourBodyHomeActivity.class).setup().get();
        tapRow(pageList(kyb, 0), 0);
        // Each phrase is tapped through its span. A link in the first article opens the
        // questionnaire activity.
        tapLink(openHeading(detail(kyb), "What are sexual activities?"), "Check here to know more and find out about your level of risk");
        assertEquals(CheckYourBodyHomeActivity.class.getName(), started(kyb).getComponent().getClassName());

        // Returns to the list directly so that the next row can be tapped without a back press.
        kyb.showKnowYourBodyHomeFragment();
        tapRow(pageList(kyb, 0), 1);
        // A link inside one article opens another article in the same container, hence the idle
        // before the check.
        tapLink(openHeading(detail(kyb), "Looking after yourself"), "click here to know more about sexual activities");
        idle();
        assertEquals("sexual activities", ((TextView) detail(kyb).findViewById(R.id.tvSelectedTopic)).getText().toString());

        kyb.showKnowYourBodyHomeFragment();
        tapRow(pageList(kyb, 0), 4);
        assertEquals(View.VISIBLE, openHeading(detail(kyb), "Male condoms").findViewById(R.id.ivArticlesU).getVisibility());
        tapLink(openHeading(detail(kyb), "What is contraception?"), "For more information on contraceptives and methods, click here");
        // The contraception link opens a Play Store page by URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.elmerio.frisky", started(kyb).getDataString());

        kyb.showKnowYourBodyHomeFragment();
        tapRow(pageList(kyb, 0), 7);
        tapLink(openHeading(detail(kyb), "What you can do"), "click here to talk to a counsellor");
        // The counsellor link launches an intent whose "address" extra holds this number.
        assertEquals("55500", started(kyb).getStringExtra("address"));

        kyb.showKnowYourBodyHomeFragment();
        tapRow(pageList(kyb, 0), 8);
        tapLink(openHeading(detail(kyb), "Getting help"), "click on this link to chat with a counselor");
        // The chat link targets an intent at the com.whatsapp package.
        assertEquals("com.whatsapp", started(kyb).getPackage());

        kyb.showKnowYourBodyHomeFragment();
        tapRow(pageList(kyb, 0), 10);
        tapLink(openHeading(detail(kyb), "Breast self exam"), "click to watch video on how to perform a breast self exam");
        // The breast-exam link opens the YouTube watch URL.
        assertEquals("http://m.youtube.com/watch?v=kB7fQ2xLm4E", started(kyb).getDataString());
    }

    @Test
    public void capitalisedLinkPhrasesAtSentenceStartOpenTheirTargets() {
        KnowYourBodyHomeActivity kyb = Robolectric.buildActivity(KnowYourBodyHomeActivity.class).setup().get();
        // The adapter is built by hand around one heading and one description. That description
        // has "Click here" capitalised both at the start of a sentence and after a comma, and both
        // must still become links.
        KnowYourBodyHeadingModel section = new KnowYourBodyHeadingModel();
        section.setDescription("Click here to talk to a counsellor. If you need a test, Click here to find the centre closer to you");
        LinkedHashMap<String, List<KnowYourBodyHeadingModel>> headings = new LinkedHashMap<>();
        headings.put("Getting help", Collections.singletonList(section));
        // Group names come from the LinkedHashMap keys in insertion order. Child 0 is inflated
        // fresh because no recycled view or parent is passed.
        View view = new KnowYourBodyHomeArticlesIndividualOptionAdapter(kyb, new ArrayList<>(headings.keySet()), headings, "Violence")
                .getChildView(0, 0, true, null, null);
        tapLink(view, "Click here to talk to a counsellor");
        assertEquals("55500", started(kyb).getStringExtra("address"));
        tapLink(view, "Click here to find the centre closer to you");
        assertEquals("https://play.google.com/store/apps/details?id=com.elmerio.linkup", started(kyb).getDataString());
    }

    @Test
    public void videoListCuesVideoAndShowsInitialisationError() {
        KnowYourBodyHomeActivity kyb = Robolectric.buildActivity(KnowYourBodyHomeActivity.class).setup().get();
        // Page 1 is the video list, and row 2 launches the player.
        tapRow(pageList(kyb, 1), 2);
        Intent play = started(kyb);
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());

        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_view);
        // The player cues, rather than plays, the video id carried by the launch intent.
        assertEquals("fhWaJi1Hsfo", view.getCuedVideoId());
        // Calls the failure callback directly. The toast text ends with the enum name of the
        // result.
        player.onInitializationFailure(view, YouTubeInitializationResult.NETWORK_ERROR);
        assertEquals("Error initializing YouTube player: NETWORK_ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosViewerEmbedsVideoInWebView() {
        VideosViewerActivity viewer = Robolectric.buildActivity(VideosViewerActivity.class).setup().get();
        WebView web = viewer.findViewById(R.id.videoview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The web view needs JavaScript on, and the loaded HTML must contain the YouTube embed
        // address.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("https://www.youtube.com/embed/"));
    }

    @Test
    public void checkYourBodyRunShowsResultsAndLinksAndRestartsFromZero() {
        CheckYourBodyHomeActivity cyb = Robolectric.buildActivity(CheckYourBodyHomeActivity.class).setup().get();
        // The ask screen is visible before the questionnaire starts.
        assertEquals(View.VISIBLE, cyb.findViewById(R.id.rlAsk).getVisibility());
        start(cyb, true);
        assertEquals("Have you ever had sex?", question(cyb));
        // Options are numbered from 1 for the five buttons. These nine answers, given as male,
        // total 11.
        answer(cyb, 1, 1, 3, 2, 2, 1, 3, 1, 3);

        View results = cyb.findViewById(R.id.flContainer);
        assertEquals("Score = 11", text(results, R.id.tvScore));
        assertEquals("High Risk", text(results, R.id.tvRiskValue));
        // The meter image is chosen by both gender and band, here male and high.
        assertEquals(R.drawable.ic_high_speedometer_male,
                shadowOf(((ImageView) results.findViewById(R.id.ivMeter)).getDrawable()).getCreatedFromResId());
        // For this run, the Q2 and Q4 descriptions are hidden, while Q3 and Q5 show the male
        // high-risk texts.
        assertEquals(View.GONE, results.findViewById(R.id.tvQ2ResultsDescription).getVisibility());
        assertEquals(cyb.getString(R.string.q3highDescriptionMale), text(results, R.id.tvQ3ResultsDescription));
        assertEquals(View.GONE, results.findViewById(R.id.tvQ4ResultsDescription).getVisibility());
        assertEquals(cyb.getString(R.string.q5HighDescriptionMale), text(results, R.id.tvQ5ResultsDescription));
        // The Q5 "more" link opens the article browser with TopicTitle "STIs". Launched with that
        // intent, the browser opens the article directly, and back shows the list instead of
        // finishing.
        results.findViewById(R.id.tvQ5ResultsDescriptionClickMore).performClick();
        Intent learn = started(cyb);
        assertEquals(KnowYourBodyHomeActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals("STIs", learn.getStringExtra("TopicTitle"));
        KnowYourBodyHomeActivity kyb = Robolectric.buildActivity(KnowYourBodyHomeActivity.class, learn).setup().get();
        idle();
        assertEquals("STIs", text(detail(kyb), R.id.tvSelectedTopic));
        kyb.onBackPressed();
        assertEquals(View.VISIBLE, kyb.findViewById(R.id.pager).getVisibility());

        // Back returns to the ask screen. A female run with a single No then scores 0, so nothing
        // from the earlier score of 11 carries over.
        results.findViewById(R.id.btnBack).performClick();
        idle();
        assertEquals(View.VISIBLE, cyb.findViewById(R.id.rlAsk).getVisibility());
        start(cyb, false);
        answer(cyb, 2);
        results = cyb.findViewById(R.id.flContainer);
        assertEquals("Score = 0", text(results, R.id.tvScore));
        assertEquals("Low Risk", text(results, R.id.tvRiskValue));
        assertEquals(R.drawable.ic_low_speedometer_female,
                shadowOf(((ImageView) results.findViewById(R.id.ivMeter)).getDrawable()).getCreatedFromResId());
        assertEquals(cyb.getString(R.string.q2lowRiskDescriptionFemaleClickHereDescription), text(results, R.id.tvQ2ResultsDescription));
        // Links inside the results text open the named article through TopicTitle.
        tapLink(results, "click here to learn more about sexual activities");
        assertEquals("sexual activities", started(cyb).getStringExtra("TopicTitle"));
    }

    @Test
    public void answeringAQuestionAgainReplacesItsPoints() {
        CheckYourBodyHomeActivity cyb = Robolectric.buildActivity(CheckYourBodyHomeActivity.class).setup().get();
        start(cyb, true);
        answer(cyb, 1);
        ((ViewPager) cyb.startCheckYourBodyFragment.getView().findViewById(R.id.vpQuestions)).setCurrentItem(0, false);
        idle();
        answer(cyb, 1, 2, 2, 2);
        // After the first answer is repeated, this run follows the same path that scores 3 in the
        // skip test. The repeated answer therefore counts only once.
        assertEquals("Score = 3", text(cyb.findViewById(R.id.flContainer), R.id.tvScore));
    }

    @Test
    public void riskBandEdges() {
        CheckYourBodyHomeActivity cyb = Robolectric.buildActivity(CheckYourBodyHomeActivity.class).setup().get();
        // The scores are written straight into the activity fields, bypassing the questions. The
        // four sets total 2, 3, 10 and 11, and the bands flip between 2 and 3 and again between 10
        // and 11.
        assertEquals("Low Risk", band(cyb, 1, 1, 0, 0));
        assertEquals("Medium Risk", band(cyb, 1, 2, 0, 0));
        assertEquals("Medium Risk", band(cyb, 1, 4, 3, 2));
        assertEquals("High Risk", band(cyb, 1, 4, 3, 3));
    }

    @Test
    public void noToEachFirstQuestionSkipsItsFollowUps() {
        for (boolean male : new boolean[] {true, false}) {
            CheckYourBodyHomeActivity cyb = Robolectric.buildActivity(CheckYourBodyHomeActivity.class).setup().get();
            start(cyb, male);
            // The male list has one more question fragment than the female list. Each No to a
            // first question removes its two follow-ups, so the lists shrink 11, 9, 7, 4 and 10,
            // 8, 6, 4.
            assertEquals(male ? 11 : 10, cyb.startCheckYourBodyFragment.questionsFragmentsList.size());
            answer(cyb, 1, 2);
            assertEquals(male ? 9 : 8, cyb.startCheckYourBodyFragment.questionsFragmentsList.size());
            // After a No, the pager lands on the next group's first question.
            assertEquals(cyb.getString(R.string.q4a), question(cyb));
            answer(cyb, 2);
            assertEquals(male ? 7 : 6, cyb.startCheckYourBodyFragment.questionsFragmentsList.size());
            assertEquals(cyb.getString(R.string.q5a), question(cyb));
            answer(cyb, 2);
            assertEquals(4, cyb.startCheckYourBodyFragment.questionsFragmentsList.size());
            assertEquals("Score = 3", text(cyb.findViewById(R.id.flContainer), R.id.tvScore));
        }
    }

    /**
     * Presses start, then picks male with option 1 or female with option 2. Each click is idled
     * because it swaps fragments.
     */
    private static void start(CheckYourBodyHomeActivity cyb, boolean male) {
        cyb.findViewById(R.id.btnStart).performClick();
        idle();
        cyb.startCheckYourBodyFragment.getView().findViewById(male ? R.id.btnOption1 : R.id.btnOption2).performClick();
        idle();
    }

    /**
     * The pager index is used as an index into questionsFragmentsList, so the list order must
     * match the pager pages.
     */
    private static CheckYourBodyQuestionFragment currentQuestion(CheckYourBodyHomeActivity cyb) {
        ViewPager pager = cyb.startCheckYourBodyFragment.getView().findViewById(R.id.vpQuestions);
        return cyb.startCheckYourBodyFragment.questionsFragmentsList.get(pager.getCurrentItem());
    }

    private static String question(CheckYourBodyHomeActivity cyb) {
        return text(currentQuestion(cyb).getView(), R.id.tvQuestion);
    }

    private static void answer(CheckYourBodyHomeActivity cyb, int... options) {
        int[] buttons = {R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4, R.id.btnOption5};
        for (int option : options) {
            // The option is shifted to a 0-based button index. Any value above 5 falls outside the
            // array.
            currentQuestion(cyb).getView().findViewById(buttons[option - 1]).performClick();
            idle();
        }
    }

    private static String band(CheckYourBodyHomeActivity cyb, int q2, int q3, int q4, int q5) {
        cyb.q2Score = q2;
        cyb.q3Score = q3;
        cyb.q4Score = q4;
        cyb.q5Score = q5;
        cyb.showResultsReadyCheckYourBodyQuestionsFragment();
        idle();
        return text(cyb.findViewById(R.id.flContainer), R.id.tvRiskValue);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as fragment commits and posted pager
        // changes, so that views reflect the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) {
        // Taking the next started intent consumes it, so each call sees the following launch.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static ListView pageList(KnowYourBodyHomeActivity kyb, int page) {
        ViewPager pager = kyb.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        idle();
        // Page 0 belongs to the article fragment and any other page to the video fragment. Both
        // expose their list as tvArticles.
        Fragment fragment = page == 0 ? kyb.knowYourBodyHomeFragment : kyb.watchVideoHomeFragment;
        return fragment.getView().findViewById(R.id.tvArticles);
    }

    private static String rowText(ListView list, int position) {
        // A null convertView inflates a new row, independent of which rows are on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // Feeds the fresh row, its position and the position as id to the list's item-click
        // handling.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static ExpandableListView detail(KnowYourBodyHomeActivity kyb) {
        // Checks that the detail container is showing before reading the detail fragment's list.
        assertEquals(View.VISIBLE, kyb.findViewById(R.id.flContainer).getVisibility());
        return kyb.knowYourBodyIndividualContentOptionFragment.getView().findViewById(R.id.elvContent);
    }

    /**
     * Searches the groups by name and expands a collapsed match by clicking its flat position. It
     * returns a freshly inflated first child, and throws AssertionError if no group matches.
     */
    private static View openHeading(ExpandableListView list, String heading) {
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (heading.equals(list.getExpandableListAdapter().getGroup(g))) {
                if (!list.isGroupExpanded(g)) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                    list.performItemClick(null, flat, g);
                }
                assertTrue(list.isGroupExpanded(g));
                return list.getExpandableListAdapter().getChildView(g, 0, true, null, list);
            }
        }
        throw new AssertionError("no heading " + heading);
    }

    private static void tapLink(View section, String phrase) {
        TextView text = findText(section, phrase);
        assertNotNull("no text with " + phrase, text);
        Spanned spanned = (Spanned) text.getText();
        // Uses the first occurrence of the phrase, then invokes the first clickable span
        // overlapping it as a tap would.
        int start = spanned.toString().indexOf(phrase);
        ClickableSpan[] links = spanned.getSpans(start, start + phrase.length(), ClickableSpan.class);
        assertTrue("no link on " + phrase, links.length > 0);
        links[0].onClick(text);
    }

    /**
     * Searches depth-first and returns the first text view whose text contains the phrase, or null
     * if none matches.
     */
    private static TextView findText(View view, String phrase) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(phrase)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), phrase);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
