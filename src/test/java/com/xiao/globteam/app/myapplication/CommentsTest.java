/*
 * Robolectric tests that drive a post's comment box, reply-on-tap, long-press delete and the
 * all-comments screen, then check both the backend.Store records and the text shown on screen.
 * Each test opens a post through openLink or the local openPost, which wait for the screen's
 * loading to finish before any tap. The comment just written is read back with last. A post is
 * judged sent when the input box empties, or returns to its "@" prefix on the thread screen.
 */
package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 26-29: comments, replies, deleting, all comments of a thread. */
public class CommentsTest extends DetailsBase {

    /**
     * Takes the final entry of store.comments, which the tests treat as the comment just posted.
     * With no comments the index is -1 and get throws.
     */
    private Store.Comment last(String itemId) {
        return store.comments(itemId).get(store.comments(itemId).size() - 1);
    }

    /** Job 26: a comment from the post's comment box goes to the top of its comments. */
    @Test
    public void commentOnAPost() {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i03", VideoDetailsActivity.class);

        // tv_addcomment opens the input as its own window, so et_comment and tv_post are looked up
        // in the top window with onTop rather than in the activity.
        click(video, R.id.tv_addcomment);
        EditText box = onTop(R.id.et_comment);
        box.setText("Where is the coat from?");
        click(onTop(R.id.tv_post));
        // The box emptying is taken as the signal that the send finished and the store holds the
        // comment.
        waitUntil(() -> box.length() == 0);

        Store.Comment sent = last("i03");
        assertEquals("u1", sent.uid);
        assertEquals("Where is the coat from?", sent.text);
        // A top-level comment has no root. Replies carry the id of their thread's first comment.
        assertNull(sent.root);
        RecyclerView comments = video.findViewById(R.id.recycleview_comment);
        // Position 0 of the comment list must hold the new text, so a new comment is shown first
        // rather than appended.
        assertNotNull(shownIn(comments.getLayoutManager().findViewByPosition(0), "Where is the coat from?"));
    }

    @Test
    public void emptyCommentIsNotSent() throws InterruptedException {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i03", VideoDetailsActivity.class);
        // Counted before tapping post, so any comment added by the empty send would show as a
        // difference.
        int before = store.comments("i03").size();

        click(video, R.id.tv_addcomment);
        click(onTop(R.id.tv_post));
        // An empty send makes no request to wait on, so the test sleeps a fixed half second and
        // drains the main looper instead of polling a condition.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        assertEquals(before, store.comments("i03").size());
        assertNotEquals("comment is empty", latestToast());
    }

    /** Job 27: tapping a comment answers its author with "@name". */
    @Test
    public void replyToACommentWithItsAuthorsName() {
        openLink("13800000001", VIDEO_LINK + "i01", VideoDetailsActivity.class);

        // commentRow finds the text and climbs to its ll_comment row. Tapping that row opens the
        // input prefilled with "@", the author's name and two spaces.
        click(commentRow("Adding chili oil next time."));
        EditText box = onTop(R.id.et_comment);
        assertEquals("@Alex Moore  ", box.getText().toString());
        // append keeps the prefix in the box. The assertions below show that only the text after
        // the prefix is stored.
        box.append("Good idea!");
        click(onTop(R.id.tv_post));
        waitUntil(() -> box.length() == 0);

        Store.Comment reply = last("i01");
        assertEquals("Good idea!", reply.text);
        // The reply is attached to the tapped comment's thread (r6) and addressed to its author
        // (u4).
        assertEquals("r6", reply.root);
        assertEquals("u4", reply.to);
        assertNotNull(shownIn(topWindow(), "Good idea!"));
    }

    /** Job 28: on one's own post any comment can be deleted, after the confirm dialog. */
    @Test
    public void deleteACommentOnOwnPost() {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i01", VideoDetailsActivity.class);

        // i01 belongs to this phone's account, so a long press raises the confirm dialog. Its
        // positive button sends the delete.
        commentRow("Adding chili oil next time.").performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this comment?", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        click(confirm.findViewById(R.id.dialog_positive));

        // The row counts as gone once its text appears nowhere in the post's decor view.
        waitUntil(() -> shownIn(video.getWindow().getDecorView(), "Adding chili oil next time.") == null);
        // Deletion sets a flag on the stored comment rather than removing it, so r6 stays in the
        // list with deleted set.
        assertEquals(true, store.comments("i01").stream().anyMatch(c -> c.id.equals("r6") && c.deleted));
    }

    @Test
    public void deletingAnotherUsersCommentOnSomeoneElsesPostIsRefused() {
        // This phone's account is neither i01's owner nor the comment's author.
        VideoDetailsActivity video = openLink("1012345678", VIDEO_LINK + "i01", VideoDetailsActivity.class);

        // the post screen offers no delete
        Dialog before = ShadowDialog.getLatestDialog();
        commentRow("Adding chili oil next time.").performLongClick();
        // The latest dialog being the same object shows that the long press opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());

        // all comments offers it on a thread's first comment, and the stand-in refuses
        click(video, R.id.ll_videp_comment);
        waitUntil(() -> shown("View replies") != null);
        click(shown("View replies"));
        follow(AllCommentActivity.class);
        waitUntil(() -> shown("Plain wheat noodles.") != null);
        // The all-comments screen does offer delete on a thread's first comment. Confirming it
        // must bring back the refusal toast and leave the comment not deleted.
        commentRow("Made this tonight, so good!").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));

        waitUntil(() -> "only the author or the item's owner can delete this comment".equals(latestToast()));
        assertFalse(store.comments("i01").get(0).deleted);
    }

    /** Job 29: a thread's replies on their own screen; an answer there shows on the post too. */
    @Test
    public void threadAnsweredInAllComments() {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i01", VideoDetailsActivity.class);
        click(video, R.id.ll_videp_comment);
        waitUntil(() -> shown("View replies") != null);
        click(shown("View replies"));

        // The screen is built from the started intent rather than with follow, so the test holds
        // its controller and can take it through destroy later.
        ActivityController<AllCommentActivity> screen = Robolectric.buildActivity(AllCommentActivity.class, nextStarted()).setup();
        AllCommentActivity thread = screen.get();
        waitUntil(() -> shown("Plain wheat noodles.") != null);
        EditText box = thread.findViewById(R.id.et_comment);
        // The thread screen's box starts prefilled with "@" and the thread author's name, so
        // replies there go to that author by default.
        assertEquals("@陈梅  ", box.getText().toString());
        box.append("Thanks, everyone!");
        click(thread, R.id.tv_post);
        // Here the box goes back to just its prefix instead of emptying, and that is the
        // completion signal.
        waitUntil(() -> box.getText().toString().equals("@陈梅  "));

        assertEquals("Thanks, everyone!", last("i01").text);
        // Root r1 ties the answer to the thread that was opened from "View replies".
        assertEquals("r1", last("i01").root);
        assertNotNull(shown("Thanks, everyone!"));
        // back on the post, its comments got the answer from the screen's broadcast
        click(thread, R.id.title_back);
        screen.pause().stop().destroy();
        // With the thread screen destroyed, the top window is the post again. Finding the answer
        // there shows the post took in the new comment.
        assertNotNull(shownIn(topWindow(), "Thanks, everyone!"));
    }

    /** Opens a post from its share link, as from another app, once its details are shown. */
    private static <T extends Activity> T openPost(String link, Class<T> screen) {
        // Unlike openLink this does no sign-in. The caller stores the account and starts the app
        // once, and can then stack several posts.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        T post = follow(screen);
        // Also waits until no /reply request is pending, so the post's comments have finished
        // loading before the test acts.
        waitUntil(() -> isShown(post, R.id.ll_share) && requestsWaiting("/reply").isEmpty());
        return post;
    }

    /** The first comment on a post without comments, sent from all comments, shows there and on the post. */
    @Test
    public void firstCommentOfAPostFromAllComments() {
        storeAccount("13800000001", "pass1234");
        startApp();
        // an image post without comments, left open beneath, gets the new comment's broadcast too
        openPost(IMAGE_LINK + "i17", ImageDetailsActivity.class);
        VideoDetailsActivity video = openPost(VIDEO_LINK + "i02", VideoDetailsActivity.class);

        click(video, R.id.ll_videp_comment);
        // tv_allComment sits in the popup that ll_videp_comment opens, hence the onTop lookup.
        click(onTop(R.id.tv_allComment));
        AllCommentActivity all = follow(AllCommentActivity.class);
        // The progress wheel hiding means the empty list's load is over before anything is typed.
        waitUntil(() -> !isShown(all, R.id.rl_progressWheel));
        EditText box = all.findViewById(R.id.et_comment);
        box.setText("First!");
        click(all, R.id.tv_post);
        waitUntil(() -> box.length() == 0);

        assertEquals("First!", last("i02").text);
        assertNotNull(shownIn(all.getWindow().getDecorView(), "First!"));
        // The video's comment list is polled because it receives the comment by broadcast, after
        // the all-comments screen has already shown it.
        waitUntil(() -> shownIn(video.findViewById(R.id.recycleview_comment), "First!") != null);
    }

    /** All comments pages in more top-level comments as the list's end shows, up to the last page. */
    @Test
    public void allCommentsPagesThroughThePostsComments() throws IOException {
        for (int i = 1; i <= 10; i++) {
            // Ten extra top-level comments from u2 make i03's comments span more than one page.
            // With the existing one the list must total 11.
            actAs("u2", "POST", "/api/private/reply", "itemId=i03&replyContent=Note+" + i);
        }
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i03", VideoDetailsActivity.class);
        click(video, R.id.ll_videp_comment);
        click(onTop(R.id.tv_allComment));
        AllCommentActivity all = follow(AllCommentActivity.class);
        RecyclerView list = all.findViewById(R.id.recycleview);
        // Each poll scrolls to the current last row so the list's end shows and asks for the next
        // page, until 11 rows are loaded.
        waitUntil(() -> {
            if (list.getAdapter() != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 11;
        });
        waitUntil(() -> requestsWaiting("/reply/paged").isEmpty());
        // the short page was the last: showing the end again asks for nothing
        Set<Object> asked = new HashSet<>();
        // Ten rounds of jumping to the top and back to the end (position 10) would each ask again
        // for a page. Every waiting request is collected, and the set must stay empty.
        for (int i = 0; i < 10; i++) {
            list.scrollToPosition(0);
            idleFor(100);
            list.scrollToPosition(10);
            idleFor(100);
            asked.addAll(requestsWaiting("/reply/paged"));
        }
        assertTrue(asked.isEmpty());
    }
}
