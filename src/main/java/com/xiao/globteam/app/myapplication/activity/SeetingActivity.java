/*
 * Backs a settings screen that handles sign-out, image-cache clearing, language switching, help
 * and legal pages, password change and an in-app update check. initView asks the server for the
 * latest version in the background; the reply sets isUpdate, description and dowUrl, which the
 * update row reads later. When the user accepts an update, downloadAPK queues the download and
 * registers receiver, which runs checkDownloadStatus, then installAPK, which calls
 * isSignedLikeThisApp before starting the installer. The app-wide flag MyApplication.isCheck is
 * set from the "type" extra when the screen opens, and both back paths read it to decide whether
 * to reopen MainActivity.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.FileUtil;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.widget.AlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SeetingActivity extends BaseActivity {


    /**
     * ButterKnife fills these view fields in onCreate; they stay null until ButterKnife.bind has
     * run.
     */
    @BindView(R.id.title_back)
    ImageView back;
    @BindView(R.id.tv_title_back)
    TextView tvTitle;
    @BindView(R.id.tv_clear_cache)
    TextView tvClearChche;
    @BindView(R.id.tv_clear_cache_M)
    TextView clean;
    @BindView(R.id.tv_need_update)
    TextView tvUpdate;
    @BindView(R.id.title_title)
    TextView title;
    @BindView(R.id.setting_versionName)
    TextView tvVersionName;
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_yinsi)
    TextView tvYinSi;
    @BindView(R.id.tv_tioakuan)
    TextView tvTiaoKuan;
    /**
     * Index of the chosen language (0 to 3), used by setLanguage. It is only written when a known
     * index is picked, so any other index keeps the previous value, which is then saved.
     */
    private int language_id;
    /**
     * The activity itself, used wherever a Context is needed, including in the anonymous
     * listeners.
     */
    private Context context = this;
    private File file;
    private boolean isNot = false;
    /**
     * True only after getVersin has seen a newer server version; it decides which dialog the
     * update row shows.
     */
    private boolean isUpdate = false;
    private static final int CLEAN_FINISH = 1;

    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLEAN_FINISH) {
                DialogUtil.dismissLoading();
                ToastUtil.showMust(context, getString(R.string.clean_up_ths_success));
                clean.setText(getString(R.string.no_cache));
            }
        }
    };
    /**
     * Both set only in downloadAPK. The receiver that reads them is registered there too, after
     * they are assigned.
     */
    private DownloadManager downloadManager;
    private Long mTaskId;
    /**
     * Download link and release notes from the last version reply that reported a newer version.
     */
    private String dowUrl;
    private String description;
    /**
     * installAPK and the delete before a download both use this path.
     */
    private final String fileSavePath = "/storage/emulated/0/Download/app_update.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_settings);
        // Must come after setContentView because the bound views are found in the inflated layout,
        // and before initView because initView writes to those views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("");
        file = new File(MyApplication.appPath);
        // The extra "type" = "true" is set only by the language restart in onClick. It makes back
        // navigation (title_back and onBackPressed) reopen MainActivity.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && getIntent().getStringExtra("type").equals("true")) {
            MyApplication.getIntance().isCheck = true;
        } else {
            MyApplication.getIntance().isCheck = false;
        }
        tvTitle.setText(R.string.settings);
        tvTitle.setVisibility(View.VISIBLE);
        // With the package lookup failing, getAppVersionName returns "", so the label shows just
        // "V".
        tvVersionName.setText("V" + getAppVersionName(context));
        // Shows the current cache size. The clear-cache row later compares this label with the
        // no-cache text.
        clean.setText(GlideUtil.getCacheSize(context));
        // Runs asynchronously, so the update badge and isUpdate only change once the reply
        // arrives.
        getVersin();
    }

    @OnClick({R.id.ll_chagnepwd, R.id.ll_clear_cache, R.id.ll_help, R.id.ll_language, R.id.ll_log_out, R.id.title_back, R.id.ll_version_update, R.id.ll_privace_pollcy, R.id.ll_terms_of_use})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // finish() does not end this method, so MainActivity can still be started below.
                // The extra "int" = "3" is passed to MainActivity as it stands.
                finish();
                if (MyApplication.getIntance() != null && MyApplication.getIntance().isCheck) {
                    if (context != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("int", "3");
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.ll_log_out:
                // Confirming sign-out blanks each stored account, feed and profile key, drops the
                // in-memory image string and lists, and opens the login screen. It then passes
                // MainActivity's simple name to MyApplication.delete and closes this screen.
                // Cancel only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.Are_you_sure_you_want_to_quit)
                        .setCanceled(false)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyApplication.spUtil.put("account", "");
                                MyApplication.spUtil.put("token", "");
                                MyApplication.spUtil.put("password", "");
                                MyApplication.spUtil.put("phone", "");
                                MyApplication.spUtil.put("code", "");
                                MyApplication.spUtil.put("avatar", "");
                                MyApplication.spUtil.put("guanzhu", "");
                                MyApplication.spUtil.put("guanzhuren", "");
                                MyApplication.spUtil.put("tuijian", "");
                                MyApplication.spUtil.put("MYVIDEO", "");
                                MyApplication.spUtil.put("MYLIKE", "");
                                MyApplication.spUtil.put("MYSAVE", "");
                                MyApplication.spUtil.put("userInfo", "");
                                MyApplication.getIntance().bitmapStr = null;
                                // The lists are only cleared when they already exist, so a null
                                // list is left as null.
                                if (MyApplication.getIntance().data != null) {
                                    MyApplication.getIntance().data.clear();
                                }
                                if (MyApplication.getIntance().allData != null) {
                                    MyApplication.getIntance().allData.clear();
                                }
                                LoginActivity.startIntent(context);
                                MyApplication.delete(MainActivity.class.getSimpleName());
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.ll_clear_cache:
                // The confirm dialog is skipped only when the label reads the no-cache text,
                // compared after trimming.
                if (!getString(R.string.no_cache).equals(clean.getText().toString().trim())) {
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(getString(R.string.whether_or_not_to_clean_up) + GlideUtil.getCacheSize(context) + getString(R.string.cache))
                            .setCanceled(false)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GlideUtil.clearImageAllCache(context);
                                    // After this the label equals the no-cache text, so later taps
                                    // on the row skip the dialog until the screen is recreated.
                                    clean.setText(getResources().getString(R.string.no_cache));
                                }
                            })
                            .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.ll_help:
                HtmlActivity.startIntent(context, "http://m.app-site.example/cn/col.jsp?id=105&_sc", tvHelp.getText().toString());
                break;
            case R.id.ll_language:
                // Declared final and outside the listener because the item-click callback reuses
                // it to restart this screen.
                final Intent intent = new Intent();
                final String[] language_array = context.getResources().getStringArray(R.array.language_choice);//语言列表

                // The chosen index is kept in a separate private store named "language_choice"
                // under key "id". It defaults to 0, which preselects the first entry in the
                // dialog.
                SharedPreferences sp = context.getSharedPreferences("language_choice", MODE_PRIVATE);

                int language_choice = sp.getInt("id", 0);//选择的是第几个
                android.app.AlertDialog.Builder languageDialog = new android.app.AlertDialog.Builder(context);
                languageDialog.setTitle(R.string.language_chioce_title);//标题
                // Tapping any item applies it at once; the dialog has no confirm button. Items 1
                // to 3 store a language code ("zh", "en", "ko") in the app preferences. Item 0
                // leaves that to setLanguage, which stores the code of the device default locale.
                languageDialog.setSingleChoiceItems(language_array, language_choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                language_id = 0;
                                //判断版本
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Locale locale = getResources().getConfiguration().getLocales().get(0);
                                } else {
                                    Locale locale = getResources().getConfiguration().locale;
                                }
                                break;
                            case 1:
                                MyApplication.spUtil.put("language", "zh");
                                language_id = 1;
                                break;
                            case 2:
                                MyApplication.spUtil.put("language", "en");
                                language_id = 2;
                                break;
                            case 3:
                                MyApplication.spUtil.put("language", "ko");
                                language_id = 3;
                                break;
                            default:
                                break;
                        }
                        // commit() writes synchronously, so the saved index is in place before
                        // this screen is restarted.
                        sp.edit().putInt("id", language_id).commit();

                        MyApplication.delete(MainActivity.class.getSimpleName());
                        // Restarts this screen with "type" = "true" so that initView sets isCheck.
                        // Back navigation from the new instance then reopens MainActivity instead
                        // of just closing.
                        intent.setClass(context, SeetingActivity.class);
                        intent.putExtra("type", "true");
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        MyApplication.getIntance().isCheck = true;
                        // The cached follow and recommendation values are blanked, presumably so
                        // they are not reused after the language change.
                        MyApplication.spUtil.put("guanzhu", "");
                        MyApplication.spUtil.put("guanzhuren", "");
                        MyApplication.spUtil.put("tuijian", "");
                        // Runs after the restart is queued. It updates the resources configuration
                        // from language_id, for example index 2 gives Locale.ENGLISH.
                        setLanguage();
                    }
                });
                languageDialog.show();
                break;
            case R.id.ll_terms_of_use:
                HtmlActivity.startIntent(context, "http://m.app-site.example/nd.jsp?id=13&_sc=3", tvTiaoKuan.getText().toString());
                break;
            case R.id.ll_privace_pollcy:
                HtmlActivity.startIntent(context, "http://m.app-site.example/nd.jsp?id=12&_sc=3", tvYinSi.getText().toString());
                break;
            case R.id.ll_version_update:
                // When getVersin has not yet answered, isUpdate is still false, so the row reports
                // the latest version.
                if (isUpdate) {
                    new AlertDialog.Builder(context).setTitle(R.string.update_tips).setMessage(description).setCanceled(false)
                            .setUpdateButton(R.string.go_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.xiao.globteam.app.myapplication"));
                                    // Removes any earlier download at the fixed path so that the
                                    // new file can take the exact name installAPK will later open.
                                    File file = new File(fileSavePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // On a Wi-Fi connection the download goes through the system
                                    // DownloadManager and ends in an install. Otherwise the link
                                    // is handed to a browser through installByBrowser.
                                    if (Util.hasWifiConnection(context)) {
                                        downloadAPK(dowUrl, "app_update.apk");
                                    } else {
                                        installByBrowser(context, dowUrl);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(R.string.is_the_last_version)
                            .setCanceled(false)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();

                }
                break;
            case R.id.ll_chagnepwd:
                // The "seting" tag is passed to the phone registration screen as it stands.
                RegistPhoneActivity.startIntent(context, "seting");
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, and then MainActivity is reopened with the
        // same extra as the title-back path when isCheck is set.
        super.onBackPressed();

        if (MyApplication.getIntance() != null && MyApplication.getIntance().isCheck) {
            if (context != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("int", "3");
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The context must be an Activity; any other Context type makes the cast throw
     * ClassCastException.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, SeetingActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Applies language_id to the current resources configuration. Only index 0 writes the
     * "language" preference here, with the default locale's language code; indices 1 to 3 rely on
     * the value onClick already stored. An unknown index falls back to Locale.getDefault() without
     * writing the preference.
     */
    private void setLanguage() {
        Resources resources = getResources();//获取系统资源
        SharedPreferences sp = context.getSharedPreferences("language_choice", MODE_PRIVATE);
        Configuration configuration = resources.getConfiguration();//获取配置
        DisplayMetrics dm = resources.getDisplayMetrics();//获取当前界面显示器像素
        switch (language_id) {
            case 0:
                configuration.locale = Locale.getDefault();
                MyApplication.spUtil.put("language", configuration.locale.getLanguage());
                LogUtil.i("language=========" + configuration.locale.getLanguage());
                break;
            case 1:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                configuration.locale = Locale.ENGLISH;
                break;
            case 3:
                configuration.locale = Locale.KOREAN;
                break;
            default:
                configuration.locale = Locale.getDefault();
                break;
        }
        Log.e("tag", "configuration==" + configuration.locale);
        // Updates the configuration in place on the resources, so strings loaded from these
        // resources afterwards follow the new locale.
        context.getResources().updateConfiguration(configuration, dm);//更新配置
    }

    /**
     * 注销登录账号
     */
    private void netList() {
        String suffix = "/api/private/signoff" + "?mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.getString(context, suffix, new VolleyUtil.OnSuccessStringListener() {

            @Override
            public void OnSuccess(String response, List header) {
                DateResponseInfo dateInfo = new Gson().fromJson(response, DateResponseInfo.class);
                dateInfo.errorCode.equals("0");
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    private void clean() {
        DialogUtil.showLoading(context, true);
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileUtil.clearFiles(MyApplication.appPath);
                myhandler.sendEmptyMessage(CLEAN_FINISH);
            }
        }.start();
    }

    /**
     * Returns "" when the package lookup throws, so the version label then reads just "V".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 获取版本更新信息
     */
    private void getVersin() {
        String suffix = "/api/public/client/version" + "/android";
        VolleyUtil.getString(context, suffix, new VolleyUtil.OnSuccessStringListener() {

            @Override
            public void OnSuccess(String response, List header) {
                // The JSON reply is mapped onto UserInfo with Gson. The nested data object carries
                // latestVersion, description and downloadUrl.
                UserInfo dateInfo = new Gson().fromJson(response, UserInfo.class);
                String versionName = Util.getAppVersionName(context);
                if (dateInfo != null && dateInfo.data != null && dateInfo.data.latestVersion != null && versionName != null) {
                    // description and dowUrl are only set when the server version is newer.
                    // isUpdate gates the update dialog in onClick, so that dialog never shows with
                    // these fields unset by this call. If the response lacks data, isUpdate keeps
                    // its old value, which starts as false.
                    if (!TextUtils.isEmpty(dateInfo.data.latestVersion) && versionUpdateCheck(versionName, dateInfo.data.latestVersion)) {
                        description = dateInfo.data.description;
                        dowUrl = dateInfo.data.downloadUrl;
                        tvUpdate.setVisibility(View.VISIBLE);
                        isUpdate = true;
                    } else {
                        isUpdate = false;
                        tvUpdate.setVisibility(View.GONE);
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Sends the single parameter size = 10 through VolleyUtil's shared PostValues map.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * 版本号比较: 当前版本currentVersion低于最新版本latestVersion时返回true
     */
    private boolean versionUpdateCheck(String currentVersion, String latestVersion) {
        if (currentVersion == null && latestVersion != null) {
            return true;
        }
        if (currentVersion == null && latestVersion == null) {
            return false;
        }
        if (currentVersion != null && latestVersion == null) {
            return false;
        }
        if (currentVersion != null && currentVersion.equals(latestVersion)) {
            return false;
        }
        // split takes a regex, so the dot is escaped. Each part must parse as an int; a part such
        // as "2-beta" makes Integer.parseInt throw NumberFormatException, which is not caught
        // here.
        String[] currentParts = currentVersion.split("\\.");
        String[] latestParts = latestVersion.split("\\.");
        int index = 0;
        int minLength = currentParts.length > latestParts.length ? latestParts.length : currentParts.length;
        // Compares numerically part by part, so "1.2" against "1.10" compares 2 with 10 and
        // returns true, where a plain string comparison would not.
        while (index < minLength) {
            // 比较等级
            if (Integer.parseInt(currentParts[index]) < Integer.parseInt(latestParts[index])) {
                return true;
            }
            if (Integer.parseInt(currentParts[index]) > Integer.parseInt(latestParts[index])) {
                return false;
            }
            index++;
        }
        // Reached only when all shared parts are equal, so the longer string is treated as newer.
        // For example "1.2" against "1.2.1" returns true, while "1.2.0" against "1.2" returns
        // false. The early equals check only catches identical strings.
        if (currentParts.length >= latestParts.length) {
            return false;
        }
        return true;
    }

    /**
     * 新版本下载
     *
     * @param url
     * @param fileName
     */
    private void downloadAPK(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //允许漫游时下载
        request.setAllowedOverRoaming(true);
        // The MIME type is guessed from the URL's file extension.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setTitle(getResources().getString(R.string.in_downloading));
        // 在系统下载管理界面中显示此下载记录
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        //获取下载管理器
        downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        //将下载任务加入下载队列，否则不会进行下载
        mTaskId = downloadManager.enqueue(request);
        //注册广播
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Listens only for the completion action registered in downloadAPK and hands every delivery to
     * checkDownloadStatus.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();//检查下载状态
        }
    };

    /**
     * 检测下载状态
     */
    private void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        // mTaskId is a boxed Long that is unboxed here, so this depends on downloadAPK having set
        // it before the receiver was registered.
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtil.i(">>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    LogUtil.i(">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    LogUtil.i(">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtil.i(">>>下载完成");
                    //下载完成安装APK
                    installAPK(new File(fileSavePath));
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtil.i(">>>下载失败");
                    break;
            }
        }
    }


    /**
     * 下载到本地后执行安装
     *
     * @param file
     */
    protected void installAPK(File file) {
        LogUtil.i("file==" + file.getPath());
        if (!file.exists()) return;
        if (!isSignedLikeThisApp(file)) {
            LogUtil.i(">>>安装包签名不匹配");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.parse("file://" + file.toString()), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Accepts the archive only when it parses, declares this app's package name and carries
     * signatures. Its signature array must also equal the installed app's element by element and
     * in the same order. Any null, any mismatch or a failed lookup of the installed package
     * returns false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 通过浏览器打开下载链接
     */

    public void installByBrowser(@NonNull Context context, @NonNull String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (context instanceof Activity) {//在activity中打开
            context.startActivity(intent);
        } else if (context instanceof Service) {//在服务中打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
