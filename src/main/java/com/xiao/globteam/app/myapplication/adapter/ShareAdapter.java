/*
 * Builds the rows of a ListView share chooser from an array whose entries are cast to ResolveInfo.
 * Each call to getView inflates a new row and picks its label and icon. labelRes values 1, 2 and 3
 * select fixed string and mipmap pairs, other entries use the activity's own label and the
 * application's icon from the PackageManager, and a null entry shows Others. For two fixed package
 * names, an entry directly after another entry of the same package is relabelled and has its
 * activityInfo.name set to friendquan. That write goes into the shared ResolveInfo objects, so it
 * lasts beyond this row.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.R;

public class ShareAdapter extends ArrayAdapter {

    private final Activity context;
    /**
     * The same array given to ArrayAdapter. Every non-null entry is cast to ResolveInfo, so
     * entries must be of that type.
     */
    Object items[];

    public ShareAdapter(Activity context, Object[] itemname) {
        super(context, R.layout.item_share_list, itemname);
        this.context = context;
        this.items = itemname;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The convertView argument is not reused. Each call inflates a fresh row with no parent.
        View rowView = inflater.inflate(R.layout.item_share_list, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.shareName);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.shareImage);
        if (items[position] != null) {
            // labelRes is compared with 1, 2 and 3 as plain values, and each value selects one
            // fixed string and icon pair. The checks run in order, so an entry matches at most one
            // of them.
            if (((ResolveInfo) items[position]).labelRes == 1) {
                txtTitle.setText(context.getResources().getString(R.string.capy_link));
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_share));
            } else if (((ResolveInfo) items[position]).labelRes == 2) {
                txtTitle.setText(context.getResources().getString(R.string.save_ercode));
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_erweima));
            } else if (((ResolveInfo) items[position]).labelRes == 3) {
                txtTitle.setText(context.getResources().getString(R.string.save_img));
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tupian));
            } else {
                // An entry whose labelRes is not 1 to 3 and whose activityInfo is null gets no
                // title and no icon here, so the row keeps the layout's defaults.
                if (((ResolveInfo) items[position]).activityInfo != null) {
                    txtTitle.setText(((ResolveInfo) items[position]).activityInfo.loadLabel(context.getPackageManager()).toString());
                    // Checks this row against every other entry. Example: if entries 4 and 5 both
                    // carry the first fixed package, rendering position 5 finds i = 4. The entry
                    // before 5 is entry 4, which shares that package, so entry 5's name becomes
                    // friendquan and its title is replaced. Entry 4 keeps its own label when the
                    // entry before it has a different package.
                    for (int i = 0; i < items.length; i++) {
                        if (((ResolveInfo) items[position]).activityInfo != null && items[i] != null &&
                                ((ResolveInfo) items[i]).activityInfo != null &&
                                !TextUtils.isEmpty(((ResolveInfo) items[position]).activityInfo.packageName) &&
                                !TextUtils.isEmpty(((ResolveInfo) items[i]).activityInfo.packageName) &&
                                ((ResolveInfo) items[i]).activityInfo.packageName != null
                                && ((ResolveInfo) items[position]).activityInfo.packageName.equals("com.tencent.mm") &&
                                ((ResolveInfo) items[i]).activityInfo.packageName.equals("com.tencent.mm") && i != position &&
                                items[position - 1] != null && ((ResolveInfo) items[position - 1]).activityInfo.packageName.equals("com.tencent.mm")) {
                            ((ResolveInfo) items[position]).activityInfo.name = "friendquan";
                            txtTitle.setText("分享到朋友圈");
                        }
                        // Runs the same test for the second fixed package name and gives the later
                        // entry a different fixed title. Both tests write friendquan into
                        // activityInfo.name.
                        if (((ResolveInfo) items[position]).activityInfo != null && items[i] != null &&
                                ((ResolveInfo) items[i]).activityInfo != null &&
                                !TextUtils.isEmpty(((ResolveInfo) items[position]).activityInfo.packageName) &&
                                !TextUtils.isEmpty(((ResolveInfo) items[i]).activityInfo.packageName) &&
                                ((ResolveInfo) items[i]).activityInfo.packageName != null && ((ResolveInfo) items[position]).activityInfo.packageName.equals("com.tencent.mobileqq")
                                && ((ResolveInfo) items[i]).activityInfo.packageName.equals("com.tencent.mobileqq") && i != position &&
                                items[position - 1] != null && ((ResolveInfo) items[position - 1]).activityInfo.packageName.equals("com.tencent.mobileqq")) {
                            ((ResolveInfo) items[position]).activityInfo.name = "friendquan";
                            txtTitle.setText("保存到收藏");
                        }
                    }
                    // The icon comes from the owning application, not the activity, so two entries
                    // from one package show the same icon.
                    imageView.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
                }
            }
        } else {
            // A null entry gets the text Others, and its icon is left as the layout default.
            txtTitle.setText("Others");
        }


        return rowView;
    }
}
