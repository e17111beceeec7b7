/*
 * Robolectric tests drive the messages screen: each signs u1 in, has other users like or reply to
 * posts through the server, then opens MessageActivity and reads what its unread and all tabs
 * display. Tabs are found by the "type" argument of the screen's fragments. A list's visible text
 * is flattened into one line per row, so the assertions compare plain strings. Pausing and
 * resuming through the activity reflector stand in for leaving a screen, since MainActivity is not
 * built through a controller here.
 */
package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.LikesActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Jobs 35-37: the messages screen, its unread and all lists, and where its rows lead. */
public class MessagesTest extends AppTest {

    /** Job 35. */
    @Test
    public void newLikeShowsOnTheBadgeAndInUnreadUntilLeft() throws IOException {
        signIn();
        MainActivity main = startApp();
        click(main, R.id.tab_me);
        TextView badge = main.findViewById(R.id.tv_messageNum);
        actAs("u2", "POST", "/api/private/like", "itemId=i09");
        // The like arrives after the Me tab is shown, so the pause and resume pair gives
        // MainActivity a chance to reload before the badge is read.
        pause(main);
        resume(main);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        click(main, R.id.title_message);
        // MessageActivity is built separately by open, so nothing moves MainActivity behind it
        // unless it is paused by hand.
        pause(main);
        ActivityController<MessageActivity> screen = open(MessageActivity.class);
        // Each TextView adds a trailing space and only the row's ends are trimmed, so a row of
        // name, "liked your post", "just now" and "." reads with a space before the dot.
        waitUntil(() -> shown(list(screen.get(), "unread")).startsWith("陈梅 liked your post just now .\n"));

        click(screen.get(), R.id.title_back);
        screen.pause();
        // The store is polled rather than the UI: leaving the screen must have marked u1's first
        // message read on the server before the badge is checked.
        waitUntil(() -> store.messages("u1").get(0).read);
        screen.stop().destroy();
        // MainActivity resumes only after the message screen is destroyed, so the badge is read
        // after the message was marked read.
        resume(main);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Job 36. */
    @Test
    public void likesFromThreeUsersCountEachOnceAndOpenTheListOfLikers() throws IOException {
        signIn();
        actAs("u2", "POST", "/api/private/like", "itemId=i09");
        actAs("u3", "POST", "/api/private/like", "itemId=i09");
        actAs("u4", "POST", "/api/private/like", "itemId=i09");
        MessageActivity screen = openMessages().get();
        RecyclerView unread = list(screen, "unread");
        // Three likes on one post show as a single unread row that names two likers and counts
        // three.
        waitUntil(() -> shown(unread).startsWith("Alex Moore,김민지 — 3 people liked your post"));

        // The row is expected to start LikesActivity; follow picks up that started screen.
        click(unread.getChildAt(0));
        LikesActivity likes = follow(LikesActivity.class);
        // Runs queued main-thread work so the title and the likers list are filled before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Likes", ((TextView) likes.findViewById(R.id.tv_title_back)).getText().toString());
        RecyclerView users = likes.findViewById(R.id.recycleview);
        // Likers come newest first, u3 second; each name may be followed by anything up to the
        // row's end, such as the follow toggle's text.
        assertTrue(shown(users).matches("Alex Moore [^\\n]*\\n김민지 [^\\n]*\\n陈梅 [^\\n]*\\n"));
        // each liker has a follow toggle: u1 follows 김민지 (u3), so the tap unfollows
        click(users.getChildAt(1).findViewById(R.id.tv_follow));
        // The result is checked in the store, not on the toggle's label.
        waitUntil(() -> !store.isFollowing("u1", "u3"));
    }

    /** Job 37. */
    @Test
    public void mentionOpensItsThreadWhereTheUserAnswers() throws IOException {
        signIn();
        // u2 answers u1 under root comment r7 on post i03; this is what gives u1 a mention.
        actAs("u2", "POST", "/api/private/reply", "itemId=i03&rootReplyId=r7&replytoUid=u1&replyContent=Sure");
        MessageActivity screen = openMessages().get();
        RecyclerView unread = list(screen, "unread");
        waitUntil(() -> shown(unread).startsWith("陈梅 mentioned you in a comment"));

        click(unread.getChildAt(0));
        AllCommentActivity thread = follow(AllCommentActivity.class);
        EditText box = thread.findViewById(R.id.et_comment);
        // The box is prefilled with "@", the mentioner's name and two spaces, so the answer is
        // appended after them.
        waitUntil(() -> box.getText().toString().equals("@陈梅  "));
        box.append("Thanks");
        click(thread, R.id.tv_post);
        waitUntil(() -> store.comments("i03").stream().anyMatch(c -> "Thanks".equals(c.text)));
        // The newest comment is taken as the last in the store's list for i03.
        Store.Comment answer = store.comments("i03").get(store.comments("i03").size() - 1);
        // The three fields are joined so one failure message shows all of them.
        assertEquals("u1 r7 u2", answer.uid + " " + answer.root + " " + answer.to);
    }

    @Test
    public void messageReadByThePutNoLongerComesAsUnread() throws IOException {
        signIn();
        actAs("u2", "POST", "/api/private/like", "itemId=i09");
        ActivityController<MessageActivity> screen = openMessages();
        waitUntil(() -> shown(list(screen.get(), "unread")).startsWith("陈梅 liked your post just now .\n"));

        // In the background the list reports what it showed as read, and both lists load again.
        screen.pause();
        // The view held as none is taken from the unread tab's own layout, not from the activity.
        TextView none = tab(screen.get(), "unread").getView().findViewById(R.id.tv_3006);
        // Unlike the unread row, the all row has no trailing dot.
        waitUntil(() -> none.getVisibility() == View.VISIBLE
                && shown(list(screen.get(), "all")).startsWith("陈梅 liked your post just now\n"));
    }

    @Test
    public void pagingPastTheLastMessageEndsTheList() throws IOException {
        signIn();
        // u3's like is made first, so it is the oldest of the eleven messages and the one left for
        // the second page.
        actAs("u3", "POST", "/api/private/like", "itemId=i02");
        for (String item : new String[]{"i09", "i15", "i20", "i24"}) {
            actAs("u2", "POST", "/api/private/like", "itemId=" + item);
        }
        for (String item : new String[]{"i01", "i02", "i09", "i15", "i20", "i24"}) {
            actAs("u2", "POST", "/api/private/reply", "itemId=" + item + "&replyContent=Hi");
        }
        MessageActivity screen = openMessages().get();
        RecyclerView unread = list(screen, "unread");
        waitUntil(() -> unread.getChildCount() > 0);

        // Ten groups and the footer; the last row asks for the next page as it shows.
        unread.scrollToPosition(10);
        // Eleven messages: the first page shows ten rows plus the footer at position 10; showing
        // that footer loads the eleventh, giving 10 + 1 + 1 = 12 items.
        waitUntil(() -> unread.getAdapter().getItemCount() == 12);
        unread.scrollToPosition(11);
        waitUntil(() -> shown(unread).endsWith("No more\n"));
        assertTrue(shown(unread).endsWith("김민지 liked your post just now .\nNo more\n"));
        // Reaching the end adds no row; only the footer's text changes, so the count stays at 12.
        assertEquals(12, unread.getAdapter().getItemCount());
    }

    /** The stored account of u1, as the login screens leave it. */
    private static void signIn() {
        storeAccount("13800000001", "pass1234");
    }

    private static ActivityController<MessageActivity> openMessages() {
        MainActivity main = startApp();
        click(main, R.id.tab_me);
        click(main, R.id.title_message);
        return open(MessageActivity.class);
    }

    /** Opens the screen the app started last and keeps its controller, to leave it later. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // setup runs the full create, start and resume sequence on the screen built from the
        // intent nextStarted returns.
        return Robolectric.buildActivity(type, nextStarted()).setup();
    }

    /** A screen goes behind another one, or the app to the background. */
    private static void pause(Activity screen) {
        // performPause calls the activity's pause steps directly, because activities from startApp
        // have no controller in this class.
        reflector(ActivityReflector.class, screen).performPause();
    }

    private static void resume(Activity screen) {
        reflector(ActivityReflector.class, screen).performResume(false, "back");
        // Work posted while resuming runs before the caller reads any view.
        ShadowLooper.idleMainLooper();
    }

    private static Fragment tab(MessageActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped; the first one whose "type" matches wins.
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) {
                return f;
            }
        }
        throw new AssertionError("no " + type + " tab");
    }

    private static RecyclerView list(MessageActivity screen, String type) {
        return tab(screen, type).getView().findViewById(R.id.recycleview);
    }

    /** What a list shows: a line a row, the texts of its visible views. */
    private static String shown(RecyclerView list) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's views are joined left to right, then trimmed, and every row ends with a
            // newline, including the footer.
            lines.append(text(list.getChildAt(i)).trim()).append('\n');
        }
        return lines.toString();
    }

    private static String text(View view) {
        // A hidden view drops out together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // The space keeps neighbouring texts apart when they are joined.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // Checking instanceof in the loop condition makes a plain View that is neither text nor
        // group return an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

}
