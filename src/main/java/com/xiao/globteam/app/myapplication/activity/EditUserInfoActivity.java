/*
 * Lets the user edit the profile name, description and avatar tied to the stored token. On
 * creation it loads the current profile into the views. A new avatar comes from the gallery
 * picker, handled when the screen resumes, or from the camera, handled in onActivityResult, and
 * both paths end in a 1:1 crop written to a fixed file. Saving broadcasts the name and
 * description; if a new image was picked, it asks the server for an upload address, PUTs the
 * cropped file there and then sends the profile update with the returned file URL, otherwise it
 * sends the update without an icon. The isXiangCe, isNew, bitmap and cropImageUri fields carry
 * state between these callbacks.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.IconInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.BitmapUtil;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.HeadImgUtil;
import com.xiao.globteam.app.myapplication.utils.ImageUtils;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.NetworkUtils;
import com.xiao.globteam.app.myapplication.utils.PhotoUtils;
import com.xiao.globteam.app.myapplication.utils.PopupWindowUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.devio.takephoto.app.TakePhotoActivity;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TakePhotoActivity, but camera capture and cropping are started through PhotoUtils with
 * this class's own request codes and finished in its onActivityResult.
 */
public class EditUserInfoActivity extends TakePhotoActivity implements View.OnClickListener {
    /**
     * The activity itself as a Context; the click handlers cast it back to Activity for
     * HeadImgUtil.show, which works only because it is this activity.
     */
    private Context context=this;
    @BindView(R.id.title_back)
    ImageView back;
    @BindView(R.id.title_title)
    TextView title;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_shuoming)
    TextView etDeaction;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;
    @BindView(R.id.title_iv)
    ImageView ivTitleRight;
    private static final int REQUEST_CODE_CAMERA=1;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    //popwindow
    private View imgView;
    private PopupWindow imgPop;
    private TextView album;
    private TextView takephoto;
    private TextView cancel;
    private String fileid = "";
    private Bitmap bitmap;
    /**
     * Set once a gallery image has been previewed; saving uploads an icon only when this is true
     * and a selection is still present.
     */
    private boolean isNew = false;
    private static final int CODE_CAMERA_REQUEST = 0xa1;  //相机
    private static final int CODE_RESULT_REQUEST = 0xa2;   //结果
    private boolean isCape = false;
    //文件
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Camera output file, exposed to the camera app through FileProvider in toPhoto.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File file1;
    /**
     * True only between opening the gallery picker and the next onResume that consumes its result,
     * so other resumes, such as returning from the crop screen, do not start another crop.
     */
    private boolean isXiangCe=false;
    private Uri imageUri;
    private Uri cropImageUri;
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/usericon.jpg";
    /**
     * Crop output size in pixels, passed with a 1:1 aspect ratio, so a picked photo ends up 480 by
     * 480.
     */
    private int output_X = 480;
    private int output_Y = 480;
    //权限返回码
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0x0b;
    private static final int CROP_SMALL_PICTURE = 0x03;
    /**
     * Payload built by the last netPut; if JSON conversion fails it keeps its previous value,
     * which is null on the first call.
     */
    public JSONObject myJsonObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_edituserinfo);
        // Binding must come before initView, which writes to the bound title and title-bar icon.
        ButterKnife.bind(this);
        initImgPopView();
        initView();
    }

    protected void initView() {
        title.setText("");
        ivTitleRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dui));
        ivTitleRight.setVisibility(View.VISIBLE);
        // Starts the profile fetch, which fills the name, description and avatar views when it
        // returns.
        netList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("selectimgsize   "+HeadImgUtil.getSelectImgInfos().size());
        // Acts only when the gallery picker was opened from this screen and returned at least one
        // path; the picker was limited to one image, so index 0 is the choice.
        if (HeadImgUtil.getSelectImgInfos().size()!=0&&isXiangCe==true) {
            // A downscaled preview is shown at once; the cropped result replaces it later in
            // onActivityResult.
            bitmap = ImageUtils.getSmallBitmap(HeadImgUtil.getSelectImgInfos().get(0));
            isNew = true;
            ivAvatar.setImageBitmap(bitmap);
            cropImageUri = Uri.fromFile(fileCropUri);
            Uri imgUri = Uri.parse(HeadImgUtil.getSelectImgInfos().get(0));
            PhotoUtils.cropImageUri(EditUserInfoActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this,
                    "com.xiao.globteam.app.myapplication.fileprovider",new File(imgUri.getPath())) : imgUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
            // Cleared after starting the crop so that resuming from the crop screen does not crop
            // again.
            isXiangCe=false;
        }
    }

    @Override
    @OnClick({R.id.iv_avatar,R.id.title_iv,R.id.tv_change,R.id.title_back})
    public void onClick(View v) {
        switch (v.getId()){
            // The avatar and the change label both open the single-image gallery picker; clearing
            // the selection first means onResume only sees the image picked now.
            case R.id.iv_avatar:
            case R.id.tv_change:
                isXiangCe=true;
                HeadImgUtil.getSelectImgInfos().clear();
                HeadImgUtil.setType(1);
                HeadImgUtil.setMaxcount(1);
                HeadImgUtil.show((Activity) context);
                break;
            // These popup ids reach this method through the listeners set in initImgPopView, not
            // through the view binding.
            case R.id.pop_img_album:
                isXiangCe=true;
                HeadImgUtil.getSelectImgInfos().clear();
                HeadImgUtil.setType(1);
                HeadImgUtil.setMaxcount(1);
                HeadImgUtil.show((Activity) context);
                PopupWindowUtil.dismiss(context,imgPop,popLinear);
                break;
            case R.id.pop_img_cancel:
                PopupWindowUtil.dismiss(context,imgPop,popLinear);
                break;
            case R.id.pop_img_takephoto:
                isXiangCe=false;
                // Camera path: isXiangCe is left false so onResume ignores any old selection, and
                // the permission check either opens the camera or shows the request dialog.
                chekPermission();
                PopupWindowUtil.dismiss(context,imgPop,popLinear);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_iv:
                // Saving goes ahead only when the network check and Util.isFastClick both return
                // true; otherwise the no-network toast is shown.
                if (NetworkUtils.isNetWorkAvailable(context) && Util.isFastClick()) {
                    if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                        Intent intent = new Intent();
                        // The broadcast carries the trimmed name and description and is sent
                        // before the server update, whatever that update's outcome.
                        intent.setAction("refushAvatar");
                        intent.putExtra("name", etName.getText().toString().trim());
                        intent.putExtra("deaction", etDeaction.getText().toString().trim());
                        sendBroadcast(intent);
                        // The upload path is taken only for a newly picked image that is still in
                        // the selection; onDestroy and a finished upload empty that selection.
                        if (isNew && HeadImgUtil.getSelectImgInfos() != null && HeadImgUtil.getSelectImgInfos().size() > 0) {
                            MyApplication.getIntance().bitmapStr = bitmap;
                            // The crop file's name is sent to the server, which answers with where
                            // to upload it.
                            File file = new File(PhotoUtils.getPath(EditUserInfoActivity.this,cropImageUri));
                            getUpdataIcon(file.getName());
                        } else {
                            // An empty icon makes netPut omit uIcon, so the avatar on the server
                            // stays as it was.
                            netPut("");
                        }
                    } else {
                        ToastUtil.showMust(context,getResources().getString(R.string.please_input_content));
                    }
                }else{
                    Toast.makeText(MyApplication.applicationContext, MyApplication.applicationContext.getResources().getString(R.string.No_network_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The context must be an Activity; any other context fails the cast.
     */
    public static void startIntent(Context context){
        Intent intent=new Intent(context, EditUserInfoActivity.class);
        ((Activity)context).startActivity(intent);
    }

    /**
     * 初始化选择图片的popwindow
     */
    private void initImgPopView() {
        // The popup layout is inflated without a parent, so it stays detached until a PopupWindow
        // shows it.
        imgView = getLayoutInflater().inflate(R.layout.me_pop_img,null);
        album = imgView.findViewById(R.id.pop_img_album);
        takephoto = imgView.findViewById(R.id.pop_img_takephoto);
        cancel = imgView.findViewById(R.id.pop_img_cancel);
        album.setOnClickListener(this);
        takephoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 获取数据
     *
     */
    private void netList() {
        // Fetches the profile for the token saved in MyApplication.spUtil.
        String netUrl = "/api/private/self/profile?token="+MyApplication.spUtil.get("token");
        VolleyUtil.getString(context, netUrl, new VolleyUtil.OnSuccessStringListener(){
            @Override
            public void OnSuccess(String s,List list) {
                // Views are filled only when the response has a data section; otherwise they keep
                // their layout defaults.
                UserInfo baseBean=new Gson().fromJson(s,UserInfo.class);
                if (baseBean.data!=null) {
                    etName.setText(baseBean.data.uName);
                    etDeaction.setText(baseBean.data.uDescription);
                    GlideUtil.glideImgRound(context,baseBean.data.uIcon,ivAvatar);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Extra request parameters returned to VolleyUtil for this request.
                return VolleyUtil.PostValues.put("size","10");
            }
        });
    }

    /**
     * 检测权限
     */
    private void chekPermission() {
        // Camera access is checked on each photo request; when granted, the camera opens at once.
        int permissionCheck = ContextCompat.checkSelfPermission(EditUserInfoActivity.this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            showDialogTipUserRequestPermission();
        } else {
            toPhoto();
        }
    }

    /**
     * 显示请求权限
     */
    private void showDialogTipUserRequestPermission() {
        // The dialog cannot be dismissed by tapping outside it; the user must either request the
        // permission or leave the screen.
        new AlertDialog.Builder(EditUserInfoActivity.this)
                .setTitle(R.string.xiangjibukeyong)
                .setMessage(R.string.youneedopen)
                .setPositiveButton(R.string.Immediately_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(EditUserInfoActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the whole edit screen, not only the dialog.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 检测权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // Android delivers an empty grantResults when the request is interrupted, so that
                // case falls through to the same toast as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toPhoto();
                } else {
                    Toast.makeText(context,R.string.please_open_camera, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * 去拍照
     */
    private void toPhoto() {
        //Android7.0以后需要用FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From Android 7 (N) the camera app receives a content URI for the fixed photo file.
            imageUri = FileProvider.getUriForFile(EditUserInfoActivity.this, "com.xiao.globteam.app.myapplication.fileprovider", fileUri);
        }
        // The camera result returns to onActivityResult under CODE_CAMERA_REQUEST.
        PhotoUtils.takePicture(EditUserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the picker selection when the screen goes away, since onResume and the save path
        // both read it.
        HeadImgUtil.getSelectImgInfos().clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; whether the crop produced an image is judged only by
        // getBitmapFromUri returning non-null, and a null result leaves the avatar unchanged.
        if(requestCode == CODE_RESULT_REQUEST){
            bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
            if(bitmap != null){
                showImages(bitmap);
            }
        }else if (requestCode ==CODE_CAMERA_REQUEST){
            // Camera result: the photo at imageUri is sent to the same 1:1, 480 by 480 crop as a
            // gallery image, so both paths meet under CODE_RESULT_REQUEST.
            cropImageUri = Uri.fromFile(fileCropUri);
            PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
        }
    }
    private void showImages(Bitmap bitmap) {
        ivAvatar.setImageBitmap(bitmap);
    }
    /**
     * Returns null when the URI cannot be opened; the stream opened here is not closed by this
     * method.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the image popup if it is showing, otherwise leaves the screen; either
        // way the key is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (imgPop != null && imgPop.isShowing()) {
                    imgPop.dismiss();
                } else{
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the profile update with the current view texts; uIcon is the file URL from a finished
     * upload, or empty to keep the old avatar.
     */
    private void netPut(String uIcon) {
        String netUrl = "/api/private/self/profile?token="+MyApplication.spUtil.get("token");
        Map<String,Object> parames=new HashMap<>();
        parames.put("uName",etName.getText().toString());
        parames.put("uDescription",etDeaction.getText().toString());
        if (!TextUtils.isEmpty(uIcon)){
            parames.put("uIcon",uIcon);
        }
        // ip is always sent as an empty string.
        parames.put("ip","");
        // Gson writes the map to JSON and JSONObject parses it back, because putJsonLisNO takes a
        // JSONObject.
        String json=new Gson().toJson(parames);
        try {
            myJsonObject =new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same profile URL as netList, updated with a PUT of the JSON body.
        VolleyUtil.putJsonLisNO(context, netUrl, myJsonObject, new VolleyUtil.OnSuccessListListenerJson(){
            @Override
            public void OnSuccess(String s) {
                // Closes the loading dialog opened by putImage or sendMultipart, if one is
                // showing.
                DialogUtil.dismissLoading();
                DateResponseInfo baseBean=new Gson().fromJson(s, DateResponseInfo.class);
                // Only errorCode "0" closes the screen; other codes leave it open without a
                // message.
                if (baseBean.errorCode.equals("0")){
                    finish();
                }
            }
        });
    }

    /**
     * Uploads the crop file as a multipart form with the token to the icon endpoint, then passes
     * the returned file id to netPut.
     */
    private void sendMultipart() {
        DialogUtil.showLoading(this,false);
        File sdcache = getExternalCacheDir();
        // 10 * 1024 * 1024 = 10,485,760 bytes of HTTP cache under the app's external cache
        // directory.
        int cacheSize = 10 * 1024 * 1024;
        //实例化okhttpClient对象。
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
        //设置上传文件类型
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //获取文件，封装对象
        File file = new File(BitmapUtil.compressImage(HeadImgUtil.getSelectImgInfos().get(0)));
        File cropFile = new File(PhotoUtils.getPath(EditUserInfoActivity.this,cropImageUri));
        // The part is labelled image/png, whatever format the crop file actually holds.
        multipartBodyBuilder.addFormDataPart("file", cropFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, cropFile));
        multipartBodyBuilder.addFormDataPart("token", MyApplication.spUtil.get("token"));
        final MultipartBody multipartBody = multipartBodyBuilder.build();
        final Request request = new Request.Builder()
                .header("Authorization", "Client-ID ...")
                .url("http://api.upload-host.example:61002/out/icon?token="+MyApplication.spUtil.get("token"))
                .post(multipartBody) //调用post方法，form的enctype属性设置为multipart/form-data时用此方法
                .build();
        final Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every view and toast update goes
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissLoading();
                        Toast.makeText(MyApplication.applicationContext, MyApplication.applicationContext.getResources().getString(R.string.The_network_is_unstable), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read into a string and parsed; an IOException while reading is
                    // only logged.
                    final IconInfo baseBean=new Gson().fromJson(response.body().string(),IconInfo.class);
                    DialogUtil.dismissLoading();
                    if (baseBean.errorCode.equals("0")){
                        //成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success, the file id becomes the icon value for the profile
                                // update and the selection is emptied.
                                fileid=baseBean.data.fileId;
                                netPut(fileid);
                                HeadImgUtil.getSelectImgInfos().clear();
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissLoading();
                                Toast.makeText(context,"提交失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * First step of the avatar upload: asks the server for an upload address and the final file
     * URL for the given file name, then passes both to putImage; a non-zero errorCode ends the
     * chain without a message.
     */
    private void getUpdataIcon(String fileName) {
        // The file name is appended to the query string as is.
        String netUrl = "/api/private/upload/aws/icon?token="+MyApplication.spUtil.get("token")+"&fileName="+fileName;
        VolleyUtil.getString(context, netUrl, new VolleyUtil.OnSuccessStringListener(){
            @Override
            public void OnSuccess(String s,List list) {
                UserInfo baseBean=new Gson().fromJson(s,UserInfo.class);
                if (baseBean.errorCode.equals("0")){
                    putImage(baseBean.data.uploadAddress,baseBean.data.fileUrl);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("size","10");
            }
        });
    }

    /**
     * Second step of the avatar upload: PUTs the cropped file to the address from getUpdataIcon,
     * then records fileUrl as the new icon through netPut.
     */
    private void putImage(String uploadAddress,String fileUrl) {
        DialogUtil.showLoading(this,false);
        File sdcache = getExternalCacheDir();
        int cacheSize = 10 * 1024 * 1024;
        //实例化okhttpClient对象。
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
        //设置上传文件类型
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //获取文件，封装对象
        File cropFile = new File(PhotoUtils.getPath(EditUserInfoActivity.this,cropImageUri));
        multipartBodyBuilder.addFormDataPart("file", cropFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, cropFile));
        final MultipartBody multipartBody = multipartBodyBuilder.build();
        Request request = null;
        try {
            // The PUT body is the raw bytes of the crop file streamed through create() with an
            // image/png type, not a form.
            request = new Request.Builder()
                    .url(uploadAddress)
                    .put(create(MediaType.parse("image/png"),getContentResolver().openInputStream(Uri.fromFile(cropFile))))
                    .build();
        } catch (FileNotFoundException e) {
            // no cropped picture to upload (the crop was cancelled)
            e.printStackTrace();
            // With no crop file to open, the loading dialog is closed and a retry message is shown
            // instead of sending the request.
            DialogUtil.dismissLoading();
            Toast.makeText(context,"提交失败，请重试",Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is queued asynchronously; the loading dialog stays up until netPut or
        // onFailure closes it.
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissLoading();
                        Toast.makeText(MyApplication.applicationContext, MyApplication.applicationContext.getResources().getString(R.string.The_network_is_unstable), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Any HTTP response, whatever its status, leads to netPut with fileUrl and an emptied
            // selection.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                netPut(fileUrl);
                HeadImgUtil.getSelectImgInfos().clear();
            }
        });
    }
    /**
     * Wraps an InputStream as a one-shot OkHttp body: writeTo drains the stream once, and a null
     * stream fails at once with NullPointerException.
     */
    public static RequestBody create(final @Nullable MediaType contentType, final InputStream inputStream) {
        if (inputStream == null) {
            throw new NullPointerException("inputStream == null");
        }
        return new RequestBody() {
            @Nullable
            public MediaType contentType() {
                return contentType;
            }

            // An available() of 0 is reported as -1, which OkHttp treats as unknown length and
            // sends chunked; a stream reporting 52,000 available bytes gives a Content-Length of
            // 52000. An IOException gives 0.
            public long contentLength() {
                try {
                    return inputStream.available() == 0 ? -1 : inputStream.available();
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            // writeAll copies the stream to the sink until it ends; the finally block only logs,
            // and the stream is not closed here.
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    LogUtil.i("errer=============");
                }
            }
        };
    }

}
