package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.activity.EditUserInfoActivity;
import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.LoginActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.MessageActivity;
import com.xiao.globteam.app.myapplication.activity.SeetingActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.headimg.AllAlbumActivity;
import com.xiao.globteam.app.myapplication.activity.headimg.ImageActivity;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.fragment.HomeHotFragment;
import com.xiao.globteam.app.myapplication.fragment.MineFragment;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30-34 and 36: my profile and lists, other users' profiles, who liked, editing my name, bio and avatar. */
public class ProfilesTest extends AppTest {

    /** Job 31: the Me tab shows my profile, counted by the server, the unread badge and its three screens. */
    @Test
    public void meTabShowsMyProfileBadgeAndScreens() throws IOException {
        // The like is sent before sign-in, so the badge already has one unread message when the Me
        // tab first loads.
        actAs("u2", "POST", "/api/private/like", "itemId=i09");
        MainActivity main = signIn();
        // The counts are read only once MyApplication's data is no longer empty.
        waitUntil(() -> !MyApplication.getIntance().data.isEmpty());
        View me = meTab(main);

        assertEquals("3", text(me, R.id.tv_follownum));
        assertEquals("6", text(me, R.id.tv_postsnum));
        assertEquals("6", text(me, R.id.tv_likenum));
        assertEquals("Home cook and weekend traveller", ((ExpandTextView) me.findViewById(R.id.tv_content)).getText());
        assertEquals("1", text(me, R.id.tv_messageNum));
        // Each tap is checked right away against the next started intent, before the following tap
        // starts another screen.
        click(me.findViewById(R.id.tv_edit));
        assertStarted(EditUserInfoActivity.class);
        click(me.findViewById(R.id.title_iv));
        assertStarted(SeetingActivity.class);
        click(me.findViewById(R.id.title_message));
        assertStarted(MessageActivity.class);
    }

    /** Job 32: the Me tab's posts, liked and saved tabs list mine, newest first, and open them. */
    @Test
    public void myPostsLikesAndSavesOpenTheirPosts() throws IOException {
        // u1 saves i06 first so the saved tab has a post to open.
        actAs("u1", "POST", "/api/private/collect", "itemId=i06");
        View me = meTab(signIn());
        ViewPager pager = me.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        assertEquals("i01", openTile(pager, 0, VideoDetailsActivity.class));
        // Tapping iv_like moves the pager to page 1; openTile asserts the current page, so this
        // tap must come before it.
        click(me.findViewById(R.id.iv_like));
        assertEquals("i18", openTile(pager, 1, ImageDetailsActivity.class));
        click(me.findViewById(R.id.iv_save));
        assertEquals("i06", openTile(pager, 2, VideoDetailsActivity.class));
    }

    /** Job 30: an author's profile from the Hot feed, with their posts and likes, and follow / unfollow. */
    @Test
    public void authorProfileListsTheirPostsAndFollows() {
        UserDetailsActivity user = openHotAuthor(signIn());
        View v = user.getWindow().getDecorView();
        // On another user's profile, tv_edit is the follow toggle.
        TextView follow = v.findViewById(R.id.tv_edit);

        assertEquals("2", text(v, R.id.tv_follownum));
        assertEquals("6", text(v, R.id.tv_postsnum));
        assertEquals("6", text(v, R.id.tv_likenum));
        ViewPager pager = v.findViewById(R.id.viewpager);
        assertEquals("i16", openTile(pager, 0, ImageDetailsActivity.class));
        click(v.findViewById(R.id.iv_like));
        assertEquals("i02", openTile(pager, 1, VideoDetailsActivity.class));
        // u1 already follows u2, so the toggle starts as unfollow.
        assertEquals(user.getString(R.string.unfollow), follow.getText().toString());
        click(follow);
        // Each follow or unfollow reply sends one "refush" broadcast, so counts of 1 and then 2
        // mark the first and second replies before the store is checked.
        waitUntil(() -> followReplies() == 1);
        assertFalse(store.isFollowing("u1", "u2"));
        click(follow);
        waitUntil(() -> followReplies() == 2);
        assertTrue(store.isFollowing("u1", "u2"));
        assertEquals(user.getString(R.string.unfollow), follow.getText().toString());
    }

    /** Without a token, another user's profile still shows, and following asks for a login. */
    @Test
    public void authorProfileShowsWithoutToken() {
        // The app starts without storeAccount, so there is no token.
        UserDetailsActivity user = openHotAuthor(startApp());
        View v = user.getWindow().getDecorView();

        assertEquals("6", text(v, R.id.tv_postsnum));
        assertEquals("i16", openTile(v.findViewById(R.id.viewpager), 0, ImageDetailsActivity.class));
        assertEquals(user.getString(R.string.follow), text(v, R.id.tv_edit));
        click(v.findViewById(R.id.tv_edit));
        assertStarted(LoginActivity.class);
    }

    /** Job 33: a new name and bio are saved and shown on the Me tab. */
    @Test
    public void editedNameAndBioAreSavedAndShown() {
        View me = meTab(signIn());
        Activity edit = openEdit(me).get();
        ((TextView) edit.findViewById(R.id.et_name)).setText("Lin X.");
        ((TextView) edit.findViewById(R.id.et_shuoming)).setText("Noodles every day");
        // title_iv is the save button on the edit screen.
        click(edit, R.id.title_iv);

        // The screen finishing marks a completed save.
        waitUntil(edit::isFinishing);
        assertEquals("Lin X.", store.user("u1").name);
        assertEquals("Noodles every day", store.user("u1").bio);
        // The Me tab shows the new name without being reopened.
        assertEquals("Lin X.", text(me, R.id.tv_title_back));
        assertEquals("Noodles every day", ((ExpandTextView) me.findViewById(R.id.tv_content)).getText());
    }

    /** Job 33's checks: no network, then a blank name, are refused before anything is sent. */
    @Test
    public void saveIsRefusedWithoutNetworkOrName() throws InterruptedException {
        Activity edit = openEdit(meTab(signIn())).get();
        ConnectivityManager cm = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored for the second check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the save is refused before anything is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(edit, R.id.title_iv);
        assertEquals(edit.getString(R.string.No_network_connection), latestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        ((TextView) edit.findViewById(R.id.et_name)).setText("  ");
        Thread.sleep(1000); // past the save button's one-second debounce, which reads the wall clock
        click(edit, R.id.title_iv);
        assertEquals(edit.getString(R.string.please_input_content), latestToast());
        // One second of idle time would let a request that had been sent finish; the stored name
        // must still be the old one.
        idleFor(1000);
        assertFalse(edit.isFinishing());
        assertEquals("Lin Xiao", store.user("u1").name);
    }

    /** Job 34: a gallery picture, cropped, is uploaded to the slot the server gives and becomes my avatar. */
    @Test
    public void pickedAndCroppedPictureBecomesMyAvatar() throws IOException {
        galleryHolds(cameraPicture(), "Camera");
        ActivityController<EditUserInfoActivity> edit = openEdit(meTab(signIn()));

        ShadowActivity.IntentForResult crop = pickFromGallery(edit);
        // The crop intent carries the picked file's path and an output width of 480.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(crop.intent.getData().getPath().endsWith("/DCIM/Camera/beach.png"));
        assertEquals(480, crop.intent.getIntExtra("outputX", 0));
        byte[] cropped = "cropped picture".getBytes();
        // Writing to the EXTRA_OUTPUT file plays the crop app's part, so the upload sends exactly
        // these bytes.
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        // The screen only gets the cropped file once this result arrives.
        shadowOf(edit.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        click(edit.get(), R.id.title_iv);

        waitUntil(() -> edit.get().isFinishing());
        String icon = store.user("u1").icon;
        assertTrue(icon, icon.matches("/files/s\\w+\\.png"));
        // The icon is "/files/" (7 chars) + key + ".png" (4 chars), so substring(7, length - 4)
        // turns "/files/sab12.png" into "sab12", the key the upload is stored under.
        assertArrayEquals(cropped, store.uploaded(icon.substring(7, icon.length() - 4)));
    }

    /** A cancelled crop leaves no picture to upload: saving says it failed and keeps the avatar. */
    @Test
    public void saveAfterACancelledCropKeepsTheAvatar() throws IOException, InterruptedException {
        galleryHolds(cameraPicture(), "Camera");
        ActivityController<EditUserInfoActivity> edit = openEdit(meTab(signIn()));
        String icon = store.user("u1").icon;

        ShadowActivity.IntentForResult crop = pickFromGallery(edit);
        // A cancelled crop writes nothing to the output file.
        shadowOf(edit.get()).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        Thread.sleep(1000); // past the save button's one-second debounce, which an earlier test's save may have started
        click(edit.get(), R.id.title_iv);

        // The save fails asynchronously, so the test waits for the failure toast instead of
        // checking right after the tap.
        waitUntil(() -> "提交失败，请重试".equals(latestToast()));
        assertFalse(edit.get().isFinishing());
        assertEquals(icon, store.user("u1").icon);
    }

    // ---------------------------------------------------------------- helpers

    private static File cameraPicture() throws IOException {
        // The file lives under external storage's DCIM/Camera, which is the path the crop intent
        // must point to.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.png");
        // The folders may not exist in a fresh test environment.
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        return picture;
    }

    /** Picks the gallery's first picture for the avatar and returns the crop the screen asks for. */
    private static ShadowActivity.IntentForResult pickFromGallery(ActivityController<EditUserInfoActivity> edit) {
        // tv_change leads to the album list, which follow then builds.
        click(edit.get(), R.id.tv_change);
        ListView albums = follow(AllAlbumActivity.class).findViewById(R.id.lv);
        assertEquals("Camera", text(albums.getChildAt(0), R.id.name));
        // Selecting the first album opens its images.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        ImageActivity images = follow(ImageActivity.class);
        click(row(images.findViewById(R.id.image_recyclerview), 0).findViewById(R.id.image));
        // Choosing an image finishes the image screen straight away.
        assertTrue(images.isFinishing());
        // The edit screen is paused and resumed to return it to the front, and only then is the
        // crop request read.
        edit.pause().resume();
        return shadowOf(edit.get()).getNextStartedActivityForResult();
    }

    /** How many follow or unfollow replies the app has told its other screens about ("refush"). */
    private static long followReplies() {
        // The count covers every "refush" broadcast the application has sent so far, so callers
        // compare totals, not deltas.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "refush".equals(i.getAction())).count();
    }

    /** u1 signed in. */
    private static MainActivity signIn() {
        storeAccount("13800000001", "pass1234");
        return startApp();
    }

    /** Opens the Me tab and waits for my profile. */
    private static View meTab(MainActivity main) {
        click(main, R.id.tab_me);
        // MineFragment is looked up by class through nested fragment managers, not by tag or id.
        View me = fragment(main.getSupportFragmentManager(), MineFragment.class).getView();
        // Waiting for u1's name to show means the profile has loaded.
        waitUntil(() -> "Lin Xiao".equals(text(me, R.id.tv_title_back)));
        return me;
    }

    private static ActivityController<EditUserInfoActivity> openEdit(View me) {
        click(me.findViewById(R.id.tv_edit));
        // The edit screen is built from the intent the tap started, so the test can drive its
        // lifecycle.
        ActivityController<EditUserInfoActivity> edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                assertStarted(EditUserInfoActivity.class)).setup();
        // The name field is prefilled once the profile arrives.
        waitUntil(() -> "Lin Xiao".equals(text(edit.get().getWindow().getDecorView(), R.id.et_name)));
        return edit;
    }

    /** Taps the author of the Hot feed's first post (u2, the most liked and viewed) and waits for the profile. */
    private static UserDetailsActivity openHotAuthor(MainActivity main) {
        RecyclerView feed = fragment(main.getSupportFragmentManager(), HomeHotFragment.class).getView()
                .findViewById(R.id.recycleview);
        // ll_user on the first row opens the author's profile.
        click(row(feed, 0).findViewById(R.id.ll_user));
        UserDetailsActivity user = follow(UserDetailsActivity.class);
        waitUntil(() -> "陈梅".equals(text(user.getWindow().getDecorView(), R.id.tv_title_back)));
        return user;
    }

    /** Taps the first tile of a page of MyShopFragment grids and returns the post it opens. */
    private static String openTile(ViewPager pager, int page, Class<? extends Activity> screen) {
        // The pager must already be on the requested page; openTile never switches pages.
        assertEquals(page, pager.getCurrentItem());
        RecyclerView grid = ((FragmentAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycleview);
        click(row(grid, 0));
        // The started screen carries the post under the "id" extra.
        return assertStarted(screen).getStringExtra("id");
    }

    private static Intent assertStarted(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        // Only the component's class is compared; extras are left to the caller.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row at an adapter position, once the list shows it. */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition gives null until the row has been laid out, so the wait covers lists
        // still loading.
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The device's MediaStore, holding one picture in one album. */
    private static void galleryHolds(File picture, String album) {
        // The provider is registered under MediaStore's authority, so the app's gallery queries
        // reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                // Only the external images URI gets a row; any other query gets an empty cursor
                // with the requested columns.
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                    Map<String, Object> row = new HashMap<>();
                    row.put(MediaStore.Images.Media._ID, 7);
                    row.put(MediaStore.Images.Media.DATA, picture.getPath());
                    row.put(MediaStore.Images.Media.BUCKET_ID, 1);
                    row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
                    // Values follow the order of the requested columns, and a column the map lacks
                    // gets null.
                    cursor.addRow(Arrays.stream(columns).map(row::get).toArray());
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are searched into, depth first, and the first match wins.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        // Failing as an assertion makes a missing fragment show as a test failure.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        // The view at that id must be a TextView; a missing id fails with a null pointer.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
