/*
 * Drives the style-1 vote detail screen against the test server. open serves the detail and vote
 * responses, starts the menu, routes to vote id 5, builds the started activity through its
 * lifecycle and waits until the options are shown. choose ticks an option row and submit presses
 * the submit button, and both call idle so the UI settles before the next assertion. The tests
 * cover a multi-choice vote with its results, the min and max limits, and the verification-code
 * dialog.
 */
package com.zenbefen.android.factory.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.ModVoteStyle1DetailActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.votestyle1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that every option row is laid out. */
@Config(qualifiers = "h2000dp")
public class ModVoteStyle1DetailActivityTest extends MenuTestBase {

    /**
     * Option type "2" is multi-choice and shows "多选", while "1" is single-choice; verify "1" asks
     * for a code; max sets max_option. Totals of 5, 3 and 2 out of 10 give 50.0%, 30.0% and 20.0%
     * in the results.
     */
    private static String vote(String type, String verify, int max) {
        String options = "[{\"id\":\"11\",\"title\":\"杭州\",\"total\":5},{\"id\":\"12\",\"title\":\"宁波\",\"total\":3},{\"id\":\"13\",\"title\":\"温州\",\"total\":2,\"picArr\":[\"http://127.0.0.1:1/w1.jpg\",\"http://127.0.0.1:1/w2.jpg\"]}]";
        return "{\"title\":\"最佳城市\",\"describes\":\"选出心中的最佳\",\"optionType\":\"" + type + "\",\"min_option\":1,\"max_option\":" + max + ","
                + "\"total\":10,\"status_flag\":\"ing\",\"isVerifyCode\":\"" + verify + "\",\"audioUrl\":\"http://127.0.0.1:1/a.mp3\",\"duration\":\"01:20\","
                + "\"optionsBean\":" + options + ",\"resultOptions\":" + options + "}";
    }

    private ModVoteStyle1DetailActivity open(String type, String verify, int max) throws Exception {
        serve("vote/detail.json", vote(type, verify, max));
        serve("vote/vote.json", "{\"success\":\"1\"}");
        startMenu();
        Go2Util.goTo(activity, "", "vote#ModVoteStyle1Detail?id=5", "", null);
        // The route only starts an intent from the menu activity, so the test takes that intent
        // and builds the vote activity itself.
        ModVoteStyle1DetailActivity vote = Robolectric.buildActivity(ModVoteStyle1DetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The detail loads asynchronously, so this waits for an option title to appear.
        waitFor(() -> findByText(vote.getWindow().getDecorView(), "宁波") != null);
        return vote;
    }

    /** Checks the box (or radio) in the row showing this option. */
    private static void choose(ModVoteStyle1DetailActivity vote, String option) {
        // The row is the parent of the option's text; the checkbox is visible for multi-choice,
        // otherwise the radio button is clicked.
        ViewGroup row = (ViewGroup) findByText(vote.getWindow().getDecorView(), option).getParent();
        View box = row.findViewById(R.id.option_check_box);
        (box.getVisibility() == View.VISIBLE ? box : row.findViewById(R.id.option_radio)).performClick();
        idle();
    }

    private static void submit(ModVoteStyle1DetailActivity vote) {
        vote.findViewById(R.id.voteSubmit).performClick();
        idle();
    }

    @Test
    public void optionsShowAndAVoteIsSentThenResultsShow() throws Exception {
        ModVoteStyle1DetailActivity vote = open("2", "0", 2);
        View root = vote.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("最佳城市", "选出心中的最佳", "多选", "进行中", "01:20", "杭州", "宁波")));
        // 点选项的箭头：显示它的图
        ((ViewGroup) findByText(root, "温州").getParent()).findViewById(R.id.option_p_more).performClick();
        idle();
        assertTrue(findByText(root, "1/2").isShown());
        choose(vote, "杭州");
        choose(vote, "宁波");
        // 多选标签与可投的按钮用应用主色
        assertEquals(0xffe83e3e, ((ColorDrawable) findByText(root, "多选").getBackground()).getColor());
        assertEquals(0xffe83e3e, ((ColorDrawable) vote.findViewById(R.id.voteSubmit).getBackground()).getColor());
        submit(vote);
        // 杭州 has 5 of 10 votes, so 50.0% appearing shows the results have replaced the options.
        waitFor(() -> findByText(root, "50.0%") != null);
        // Chosen option ids are sent comma-joined in the order they were clicked.
        assertTrue(requestsTo("vote/vote.json").get(0).contains("id=5&option_id=11,12"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root).contains("30.0%"));
    }

    @Test
    public void tooManyOrNoChoicesAreRefused() throws Exception {
        ModVoteStyle1DetailActivity vote = open("2", "0", 1);
        // With nothing chosen the minimum of 1 is enforced; with two chosen the maximum of 1 is
        // enforced, and neither case sends a vote.
        submit(vote);
        assertEquals("最少选择1项", ShadowToast.getTextOfLatestToast());
        choose(vote, "杭州");
        choose(vote, "宁波");
        submit(vote);
        assertEquals("最多选择1项", ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("vote/vote.json").isEmpty());
    }

    @Test
    public void aVoteThatNeedsVerificationAsksForTheCode() throws Exception {
        ModVoteStyle1DetailActivity vote = open("1", "1", 1);
        serve("vote/verifycode.json", "{\"session_id\":\"s9\",\"img\":\"\"}");
        submit(vote);
        // Single-choice votes give their own message when nothing is chosen.
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        choose(vote, "宁波");
        submit(vote);
        // Submitting first fetches a code (type=5) and then shows a dialog; the typed code and the
        // session_id from that response are added to the vote request.
        waitFor(() -> latestDialog() != null);
        assertTrue(requestsTo("vote/verifycode.json").get(0).contains("type=5"));
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) findByClass(dialog.getWindow().getDecorView())).setText("7k3d");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !requestsTo("vote/vote.json").isEmpty());
        assertTrue(requestsTo("vote/vote.json").get(0).contains("option_id=12&session_id=s9&verify_code=7k3d"));
    }

    /**
     * Depth-first search for the first EditText in the view tree; returns null if there is none.
     */
    private static View findByClass(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
