/*
 * Robolectric tests for the image and video post screens: opening from a share link, player
 * choice, captions, picture paging, and the like, save and follow buttons. Results are checked
 * against backend.Store and against the broadcasts the app sent. Most tests open a post with
 * openLink. Those that must destroy the screen build it from the started intent with
 * Robolectric.buildActivity, so they hold its controller. lastSaveType reads Robolectric's record
 * of broadcasts to see what the app announced about a save.
 */
package com.xiao.globteam.app.myapplication;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.WelcomeActivity;
import com.xiao.globteam.app.myapplication.fragment.HomeDisCoverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2, 18-20 and the likes, saves and follows of the post screens. */
public class DetailsTest extends DetailsBase {

    /**
     * Casts the found view to TextView. A missing id gives a NullPointerException and a non-text
     * view a ClassCastException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The "type" the app last told the other screens of a save or unsave. */
    private static String lastSaveType() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks the recorded broadcasts from newest to oldest, so the latest save or unsave wins.
        // Returns null when no refushSave was ever sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("refushSave".equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("type");
            }
        }
        return null;
    }

    /** Job 2: the system hands a share link to the app, which opens the post it names. */
    @Test
    public void sharedLinkOpensThePost() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(IMAGE_LINK + "i16"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest routes a browsable VIEW
        // of this link to WelcomeActivity.
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(WelcomeActivity.class.getName(), handler.name);

        launch(WelcomeActivity.class, link);
        // WelcomeActivity passes the link on, and follow picks up the details screen it starts.
        ImageDetailsActivity post = follow(ImageDetailsActivity.class);
        waitUntil(() -> text(post.getWindow().getDecorView(), R.id.tv_title).equals("Outfit of the day"));
        assertEquals("陈梅", text(post.getWindow().getDecorView(), R.id.tv_username));
    }

    @Test
    public void linkWithoutItemIdShowsTheStandInsError() {
        // Without itemId the video screen still opens. The error that comes back must show as the
        // latest toast.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://cloud.share.example/ct-web/static/share.jsp?itemType=VIDEO")));
        follow(VideoDetailsActivity.class);
        waitUntil(() -> "item not found".equals(latestToast()));
    }

    /** Job 18: a video from the Discover grid, its player, recommendations, fullscreen and watch time. */
    @Test
    public void watchAVideo() throws InterruptedException {
        storeAccount("13800000002", "pass1234");
        MainActivity main = startApp();
        click(main, R.id.tab_discover);
        Fragment discover = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeDisCoverFragment).findFirst().get();
        waitUntil(() -> shownIn(discover.getView(), "Autumn street style in Shanghai") != null);
        View tile = shownIn(discover.getView(), "Autumn street style in Shanghai");
        // Climbs from the matched title to the child of the RecyclerView, the whole tile, so the
        // click reaches the tile's own listener.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        click(tile);
        // Built by hand from the started intent so the controller can later take the screen
        // through pause, stop and destroy.
        ActivityController<VideoDetailsActivity> screen = Robolectric.buildActivity(VideoDetailsActivity.class, nextStarted()).setup();
        VideoDetailsActivity video = screen.get();
        View view = video.getWindow().getDecorView();
        waitUntil(() -> isShown(video, R.id.ll_share));
        assertEquals("陈梅", text(view, R.id.tv_username));
        assertEquals("890 views", text(view, R.id.tv_likesize));
        assertEquals("3", text(view, R.id.tv_like));
        assertTrue(video.findViewById(R.id.video_player).isShown());
        assertFalse(video.findViewById(R.id.youtube_player_view).isShown());
        // recommended: u2's other posts and Fashion posts
        assertNotNull(shownIn(view, "Outfit of the day"));

        // Fullscreen asks for landscape. The first back press only leaves fullscreen, so the
        // screen stays open and portrait returns.
        click(video, R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        click(video, R.id.iv_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());

        // Six real seconds pass before the second back press closes the screen. Only after destroy
        // does the test poll for at least 6 stored seconds on i03.
        Thread.sleep(6000);
        click(video, R.id.iv_back);
        assertTrue(video.isFinishing());
        screen.pause().stop().destroy();
        waitUntil(() -> store.watchSeconds("i03") >= 6);
    }

    @Test
    public void youTubeVideoGoesToTheYouTubeView() {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i14", VideoDetailsActivity.class);

        assertTrue(video.findViewById(R.id.youtube_player_view).isShown());
        assertFalse(video.findViewById(R.id.video_player).isShown());
    }

    /** Job 19: the caption button goes default, off, original. */
    @Test
    public void captionButtonCyclesTheCaptions() {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i05", VideoDetailsActivity.class);
        View captions = video.findViewById(R.id.rl_cape);
        TextView caption = video.findViewById(R.id.tv_caption);

        // Each tap moves one step of the cycle: the default caption text, then hidden, then the
        // original-language caption.
        click(video, R.id.iv_addCaption);
        assertTrue(captions.isShown());
        assertEquals("Welcome to Bukchon", caption.getText().toString());
        click(video, R.id.iv_addCaption);
        assertFalse(captions.isShown());
        click(video, R.id.iv_addCaption);
        assertTrue(captions.isShown());
        assertEquals("북촌에 오신 걸 환영해요", caption.getText().toString());
    }

    /** Job 20: the pictures of an image post, with the thumbnail strip marking the one shown. */
    @Test
    public void imagePostPagesThroughItsPictures() {
        ImageDetailsActivity post = openLink("13800000001", IMAGE_LINK + "i16", ImageDetailsActivity.class);
        ViewPager pictures = post.findViewById(R.id.viewpager);
        RecyclerView strip = post.findViewById(R.id.xrecyclerview);
        // i16 has four pictures, one thumbnail each.
        assertEquals(4, strip.getAdapter().getItemCount());

        // Item 5 can be selected only if the pager has more pages than pictures. idleFor lets the
        // page change settle before the widths are read.
        pictures.setCurrentItem(5);
        idleFor(500);
        // 5 % 4: the second thumbnail is the large one
        int[] widths = new int[4];
        for (int i = 0; i < 4; i++) {
            // The marked thumbnail is told apart only by the width of its iv_type. The check needs
            // it wider and the other three equal.
            widths[i] = strip.getLayoutManager().findViewByPosition(i).findViewById(R.id.iv_type).getLayoutParams().width;
        }
        assertTrue(widths[1] > widths[0] && widths[0] == widths[2] && widths[2] == widths[3]);
    }

    /** Likes, saves and follows of a post screen reach the stand-in. */
    @Test
    public void likeSaveAndFollowFromThePost() {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i12", VideoDetailsActivity.class);
        View view = video.getWindow().getDecorView();
        assertEquals("1", text(view, R.id.tv_like));

        click(video, R.id.ll_like);
        click(video, R.id.ll_save);
        click(video, R.id.tv_follow);
        // The count changes from 1 to 2 at once on screen. The store is checked afterwards by
        // polling.
        assertEquals("2", text(view, R.id.tv_like));
        // The like, save and follow are sent separately, so all three are polled together until
        // the store holds each.
        waitUntil(() -> store.isLiked("u1", "i12") && store.isCollected("u1", "i12") && store.isFollowing("u1", "u4"));
        assertEquals("Following", text(view, R.id.tv_follow));

        click(video, R.id.ll_like);
        // Unliking drops the shown count straight back to 1.
        assertEquals("1", text(view, R.id.tv_like));
        // the save's reply reaches the app after the stand-in has stored it
        waitUntil(() -> !store.isLiked("u1", "i12") && "true".equals(lastSaveType()));
        click(video, R.id.ll_save);
        // The second tap on save unsaves, and the broadcast then carries "false".
        waitUntil(() -> !store.isCollected("u1", "i12") && "false".equals(lastSaveType()));
    }

    /** Unsaving from an image post tells the other screens; once closed, the screen listens no more. */
    @Test
    public void unsaveAnImagePostAndCloseIt() {
        // This phone's account is u3. The test expects u3 to have i16 saved already, so the save
        // tap unsaves it.
        storeAccount("1012345678", "pass1234");
        startApp();
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(IMAGE_LINK + "i16")));
        ActivityController<ImageDetailsActivity> screen = Robolectric.buildActivity(ImageDetailsActivity.class, nextStarted()).setup();
        ImageDetailsActivity post = screen.get();
        waitUntil(() -> isShown(post, R.id.ll_share));

        click(post, R.id.ll_save);
        waitUntil(() -> !store.isCollected("u3", "i16") && "false".equals(lastSaveType()));
        click(post, R.id.title_back);
        screen.pause().stop().destroy();
        // Only receivers whose class is nested in ImageDetailsActivity are counted. After destroy
        // none may remain registered for refushComment.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("refushComment"))
                .stream().noneMatch(r -> r.getClass().getEnclosingClass() == ImageDetailsActivity.class));
    }
}
