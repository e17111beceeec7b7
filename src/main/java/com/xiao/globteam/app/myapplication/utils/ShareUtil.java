package com.xiao.globteam.app.myapplication.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.CreadQRcodeActivity;
import com.xiao.globteam.app.myapplication.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The share dialog of a post, a sheet at the bottom of the screen. Rows, in this order:
 * copy link, QR code, save image (the built-in rows ShareAdapter marks by labelRes 1, 2, 3), then
 * every app that takes a plain-text share, the activities of one app next to each other (so
 * ShareAdapter can name WeChat's second entry "Moments" and QQ's "Favorites").
 */
public class ShareUtil {
    private static final int COPY_LINK = 1;
    private static final int QR_CODE = 2;
    private static final int SAVE_IMAGE = 3;

    /**
     * @param title    post title, the subject of the share
     * @param thumb    unused (callers pass null)
     * @param text     the shared text: title and link
     * @param subject  unused ("share objeck")
     * @param link     unused ("share link")
     * @param imageUrl cover or first picture, for "save image"
     * @param content  unused (the post's text)
     * @param url      the post's share link (callers put spaces in front)
     * @param itemId   unused (the post id, already in url)
     */
    public static void shareDialog(final Context context, final String title, Object thumb, final String text,
                                   String subject, String link, final String imageUrl, String content,
                                   final String url, String itemId) {
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> rows = new ArrayList<>();
        rows.add(builtIn(context, COPY_LINK));
        rows.add(builtIn(context, QR_CODE));
        rows.add(builtIn(context, SAVE_IMAGE));
        rows.addAll(groupByPackage(pm.queryIntentActivities(textIntent(title, text), 0)));
        // ShareAdapter renames some activities while it draws them; keep the real class names
        final String[] classNames = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            ActivityInfo info = rows.get(i).activityInfo;
            classNames[i] = info.name;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_share, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        GridView grid = view.findViewById(R.id.share_grid);
        grid.setAdapter(new ShareAdapter((Activity) context, rows.toArray()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                ResolveInfo row = rows.get(position);
                switch (row.labelRes) {
                    case COPY_LINK:
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("url", url.trim()));
                        Toast.makeText(context, R.string.share_link_copied, Toast.LENGTH_SHORT).show();
                        break;
                    case QR_CODE:
                        CreadQRcodeActivity.startIntent(context, url.trim());
                        break;
                    case SAVE_IMAGE:
                        saveImage(context, imageUrl);
                        break;
                    default:
                        Intent intent = textIntent(title, text);
                        intent.setClassName(row.activityInfo.packageName, classNames[position]);
                        context.startActivity(intent);
                        break;
                }
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static Intent textIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * A built-in row. Its activityInfo carries this app's package, because ShareAdapter reads the
     * package of the row before each app row.
     */
    private static ResolveInfo builtIn(Context context, int labelRes) {
        ResolveInfo info = new ResolveInfo();
        info.labelRes = labelRes;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = context.getPackageName();
        info.activityInfo.name = "";
        return info;
    }

    /**
     * Keeps the system's order of apps, with all activities of one app together.
     */
    private static List<ResolveInfo> groupByPackage(List<ResolveInfo> apps) {
        List<ResolveInfo> grouped = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo app : apps) {
            if (!packages.contains(app.activityInfo.packageName)) {
                packages.add(app.activityInfo.packageName);
            }
        }
        for (String pkg : packages) {
            for (ResolveInfo app : apps) {
                if (pkg.equals(app.activityInfo.packageName)) {
                    grouped.add(app);
                }
            }
        }
        return grouped;
    }

    /**
     * Downloads the picture and saves it to the gallery.
     */
    private static void saveImage(Context context, String imageUrl) {
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        QRCodeUtil.saveImageToGallery(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
