/*
 * Opens a post from a share link through DetailsBase's openLink and drives its share dialog, a
 * grid of four rows picked by position: 0 copies the link, 1 opens the QR code screen, 2 saves the
 * picture and 3 sends text to another app. A fake notes activity added to the shadow package
 * manager gives the send a target. The QR test reads the shown bitmap back with ZXing and compares
 * the text with the expected link.
 */
package com.xiao.globteam.app.myapplication;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xiao.globteam.app.myapplication.activity.CreadQRcodeActivity;
import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 and 42: the share dialog and the QR code of a post's link. */
public class ShareTest extends DetailsBase {

    /** Taps a row of the share dialog of the post. */
    private static void shareRow(int row) {
        // Reads the latest dialog, so the share button must be tapped before each call.
        GridView rows = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        // Builds the row's view from the adapter and fires an item click at that position; the
        // idle lets the handler run.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        idleFor(100);
    }

    /** Job 24: copy the link, hand the post to an app that takes text, save its picture. */
    @Test
    public void shareAPost() throws Exception {
        // A fake activity that takes ACTION_SEND with text/plain, so the sent intent names it as
        // its component.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NewNote");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(notes);
        IntentFilter takesText = new IntentFilter(Intent.ACTION_SEND);
        takesText.addCategory(Intent.CATEGORY_DEFAULT);
        takesText.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, takesText);
        ImageDetailsActivity post = openLink("13800000001", IMAGE_LINK + "i16", ImageDetailsActivity.class);
        String link = "https://share.app.example/ct-web/static/share.jsp?itemId=i16&itemType=IMAGE";

        click(post, R.id.ll_share);
        // The share grid holds four rows.
        assertEquals(4, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).getCount());
        shareRow(0);
        ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(post, R.id.ll_share);
        shareRow(3);
        Intent sent = nextStarted();
        assertEquals(notes, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text is the post's title, two spaces, then the link.
        assertEquals("Outfit of the day  " + link, sent.getStringExtra(Intent.EXTRA_TEXT));

        click(post, R.id.ll_share);
        shareRow(2);
        // Saving the picture ends later, so the test waits for its toast.
        waitUntil(() -> "Saved to the gallery".equals(latestToast()));
    }

    /** Job 42: the QR code of the post's link, saved to the gallery. */
    @Test
    public void qrCodeOfThePostsLink() throws Exception {
        VideoDetailsActivity video = openLink("13800000001", VIDEO_LINK + "i03", VideoDetailsActivity.class);
        click(video, R.id.ll_share);
        shareRow(1);

        CreadQRcodeActivity qr = follow(CreadQRcodeActivity.class);
        // Reads the code back as the bitmap of the image view.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the pixels row by row with a stride of one width, the layout RGBLuminanceSource
        // reads.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white for the QR reader.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://cloud.share.example/ct-web/static/share.jsp?itemId=i03&itemType=VIDEO", read);

        click(qr, R.id.tv_save);
        // Saving the code shows its toast without any waiting.
        assertEquals("Saved to the gallery", latestToast());
    }
}
