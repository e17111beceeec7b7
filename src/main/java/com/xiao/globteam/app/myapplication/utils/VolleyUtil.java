/*
 * Sends HTTP requests to the app's server through the shared Volley queue, and turns the JSON
 * envelope the server returns into listener callbacks and error toasts. Each public request method
 * puts a stored base URL, or a default one, in front of the given path. It then builds either a
 * MyStringRequest (form-encoded GET or POST with an Authorization header) or a JsonStringList
 * (JSON body for DELETE or PUT with account and token headers), and adds it to
 * MyApplication.getQueue(). On a response it parses the body with Gson and compares errorCode with
 * "0", passing other codes to errTost. On a Volley failure, most paths call checkError and close
 * the loading and wait dialogs. Request bodies come from the caller's OnPostListener, read when
 * Volley asks the request for getParams.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.BaseInfo;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.info.DateInfo;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.info.VolleyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VolleyUtil {
    /**
     * Fallback host used whenever the stored URL is empty; the path argument is appended to it as
     * is, so a path "/list" gives this host followed directly by "/list".
     */
    private static String DEFAULT_BASE_URL = "http://api.server.example:62002";
    private static VolleyUtil volleyUtil;
    /**
     * Read once, when the class is first initialized, from the stored "URL" preference; a value
     * saved later is not seen by this field for the rest of the process.
     */
    private static String BASE_URL = MyApplication.spUtil.get("URL");
    public OnSuccessListListener onSuccessListListener;
    public OnSuccessListener onSuccessListener;

    private VolleyUtil() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * request methods are static and do not go through it.
     */
    public static VolleyUtil getInstance() {
        if (volleyUtil == null) {
            volleyUtil = new VolleyUtil();
        }
        return volleyUtil;
    }

    /**
     * Form POST that calls the listener only when errorCode is "0": an encrypted reply gives the
     * payload as a string and a null list, any other reply gives an empty string and the data cast
     * to a raw List.
     */
    public static void post(final Context context, String url, final VolleyUtil.OnSuccessStringListener onSuccessListener, final VolleyUtil.OnPostListener onPostListener) {
        // A null or empty stored URL falls back to the default host; every request method below
        // repeats this choice.
        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }

        // MyStringRequest supplies the retry policy and the form-encoded headers carrying the
        // stored token.
        VolleyUtil.MyStringRequest request = new VolleyUtil.MyStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    public void onResponse(String s) {

                        LogUtil.i("result   " + s);
                        // Gson returns null for an empty body, and then neither the listener nor
                        // the error toast runs.
                        DateInfo dateInfo = new Gson().fromJson(s, DateInfo.class);
                        if (dateInfo != null) {
                            if ("0".equals(dateInfo.errorCode)) {
                                List list = null;
                                String encryptedData = "";
                                // Only the exact string "true" marks the payload as encrypted; any
                                // other value, or a missing field, takes the list branch.
                                if (!TextUtils.isEmpty(dateInfo.encrypted) && dateInfo.encrypted.equals("true")) {
                                    encryptedData = dateInfo.data.toString();
                                } else {
                                    // Unchecked cast: data must already be a List here, or a
                                    // ClassCastException is thrown from this callback.
                                    list = (List) dateInfo.data;
                                }
                                // Unlike get and postString, a successful reply here does not
                                // dismiss the loading dialog.
                                onSuccessListener.OnSuccess(encryptedData, list);
                            } else {
                                try {
                                    // errTost calls equals on the code, so this empty check keeps
                                    // a null errorCode away from it; the loading dialog is
                                    // dismissed either way.
                                    if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                        errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                    }
                                    DialogUtil.dismissLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                // checkError shows a toast only for timeouts and network errors; both dialogs are
                // closed for every failure.
                checkError(volleyError);
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();
            }


        }) {
            // Volley calls this when it builds the POST body; the PostValues entries go into this
            // thread's map, while the body is exactly the map the caller's OnPostListener returns.
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    PostValues.remove();
                    PostValues.put("Authorization", MyApplication.spUtil.get("token"));
                    PostValues.put("ip", "");
                    PostValues.put("Content", "application/json");

                    return onPostListener.getPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only if the map calls or the caller's listener throw; with a null map,
                // Volley sends no body.
                return null;
            }
        };

        MyApplication.getQueue().add(request);
    }


    /**
     * Same POST flow as post, but on errorCode "0" the whole raw response string goes to the
     * listener with a null list, and the loading dialog is dismissed as soon as any response
     * arrives.
     */
    public static void postString(final Context context, String url, final VolleyUtil.OnSuccessStringListener onSuccessListener, final VolleyUtil.OnPostListener onPostListener) {

        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }
        // Copied into a final local so the anonymous listener can log the full URL next to the
        // result.
        final String finalUrl = url;
        VolleyUtil.MyStringRequest request = new VolleyUtil.MyStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    public void onResponse(String s) {
                        DialogUtil.dismissLoading();
                        LogUtil.i("url==" + finalUrl + "result   " + s);
                        VolleyInfo dateInfo = new Gson().fromJson(s, VolleyInfo.class);

                        if (dateInfo != null) {
                            if ("0".equals(dateInfo.errorCode)) {
                                onSuccessListener.OnSuccess(s, null);
                            } else {
                                try {
                                    if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                        errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                    }
                                    DialogUtil.dismissLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                checkError(volleyError);
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();
            }


        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    PostValues.remove();
                    PostValues.put("token", MyApplication.spUtil.get("token"));
                    PostValues.put("ip", "");
                    PostValues.put("Content", "application/json");

                    return onPostListener.getPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        MyApplication.getQueue().add(request);
    }


    /**
     * GET that always calls the listener whatever the errorCode, passing the code along; a code
     * other than "0" also shows a toast after the callback has run.
     */
    public static void get(final Context context, String url, final VolleyUtil.OnSuccessListener2 onSuccessListener, final VolleyUtil.OnPostListener onPostListener) {
        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }
        VolleyUtil.MyStringRequest request = new VolleyUtil.MyStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    public void onResponse(String s) {
                        DialogUtil.dismissLoading();
                        LogUtil.i("result   " + s);
                        DateInfo dateInfo = new Gson().fromJson(s, DateInfo.class);
                        if (dateInfo != null) {
                            String encryptedData = "";
                            // Starts as an empty list, so an encrypted reply still gives the
                            // listener a non-null list; otherwise the body is parsed a second time
                            // as ListInfo to get typed items.
                            List<ListInfo.ResponseInfoBean> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(dateInfo.encrypted) && dateInfo.encrypted.equals("true")) {
                                encryptedData = dateInfo.data.toString();
                            } else {
                                list = new Gson().fromJson(s, ListInfo.class).data;
                            }

                            onSuccessListener.OnSuccess(encryptedData, dateInfo.errorCode, list);

                            // The error toast comes after the callback, so the listener has
                            // already run by the time the message shows.
                            if (!"0".equals(dateInfo.errorCode)) {
                                try {
                                    if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                        errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                    }
                                    DialogUtil.dismissLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        }
                    }
                }, new Response.ErrorListener() {
            // Unlike most methods here, this path skips checkError, so a timeout or a lost
            // connection closes the dialogs without any toast.
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();

            }


        }) {
            protected Map<String, String> getParams() throws AuthFailureError {

                try {
                    PostValues.remove();
                    PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    PostValues.put("Content", "application/json");

                    return onPostListener.getPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        MyApplication.getQueue().add(request);

    }

    /**
     * Same flow as get, except that an unencrypted body is parsed again as CommentListInfo, so the
     * listener's list holds comment items.
     */
    public static void getComment(final Context context, String url, final VolleyUtil.OnSuccessListener2 onSuccessListener, final VolleyUtil.OnPostListener onPostListener) {
        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }
        VolleyUtil.MyStringRequest request = new VolleyUtil.MyStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    public void onResponse(String s) {
                        DialogUtil.dismissLoading();

                        LogUtil.i("result   " + s);
                        DateInfo dateInfo = new Gson().fromJson(s, DateInfo.class);
                        if (dateInfo != null) {
                            String encryptedData = "";
                            List<CommentListInfo.ResponseInfoBean> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(dateInfo.encrypted) && dateInfo.encrypted.equals("true")) {
                                encryptedData = dateInfo.data.toString();
                            } else {
                                list = new Gson().fromJson(s, CommentListInfo.class).data;
                            }

                            onSuccessListener.OnSuccess(encryptedData, dateInfo.errorCode, list);

                            if (!"0".equals(dateInfo.errorCode)) {
                                try {
                                    if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                        errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                    }
                                    DialogUtil.dismissLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }
                }, new Response.ErrorListener() {
            // As in get, there is no checkError call, so failures show no toast.
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();

            }


        }) {
            protected Map<String, String> getParams() throws AuthFailureError {

                try {
                    PostValues.remove();
                    PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    PostValues.put("Content", "application/json");

                    return onPostListener.getPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        MyApplication.getQueue().add(request);

    }

    /**
     * GET that parses the envelope as DateResponseInfo and, only on errorCode "0", hands the raw
     * response string to the listener with a null list.
     */
    public static void getResopnse(final Context context, String url, final VolleyUtil.OnSuccessStringListener onSuccessListener, final VolleyUtil.OnPostListener onPostListener) {
        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }
        VolleyUtil.MyStringRequest request = new VolleyUtil.MyStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    public void onResponse(String s) {
                        DialogUtil.dismissLoading();

                        LogUtil.i("result   " + s);
                        DateResponseInfo dateInfo = new Gson().fromJson(s, DateResponseInfo.class);
                        if (dateInfo != null) {
                            if ("0".equals(dateInfo.errorCode)) {
                                onSuccessListener.OnSuccess(s, null);
                            } else {
                                try {
                                    if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                        errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                    }
                                    DialogUtil.dismissLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                checkError(volleyError);
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();
            }


        }) {
            protected Map<String, String> getParams() throws AuthFailureError {


                try {
                    PostValues.remove();
                    PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    PostValues.put("Content", "application/json");

                    return onPostListener.getPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        MyApplication.getQueue().add(request);

    }


    /**
     * GET whose listener runs for every response, even when Gson yields null for an empty body,
     * always receiving an empty list; error codes are checked only afterwards.
     */
    public static void getString(final Context context, String url, final VolleyUtil.OnSuccessStringListener onSuccessListener, final VolleyUtil.OnPostListener onPostListener) {
        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }
        final String finalUrl = url;
        VolleyUtil.MyStringRequest request = new VolleyUtil.MyStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    public void onResponse(String s) {
                        DialogUtil.dismissLoading();
                        LogUtil.i("url==" + finalUrl + "result   " + s);
                        VolleyInfo dateInfo = new Gson().fromJson(s, VolleyInfo.class);
                        List list = new ArrayList();
                        if (dateInfo != null && !TextUtils.isEmpty(dateInfo.encrypted)) {
                            dateInfo.encrypted.equals("true");
                        }
                        // the raw response is always handed on, encrypted or not
                        onSuccessListener.OnSuccess(s, list);

                        // The null check is needed here because the listener has already run for a
                        // null envelope; a parsed envelope with a null code passes this test but
                        // is stopped before errTost.
                        if (dateInfo != null && !"0".equals(dateInfo.errorCode)) {
                            try {
                                if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                    errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                }
                                DialogUtil.dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                checkError(volleyError);
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();

            }


        }) {
            protected Map<String, String> getParams() throws AuthFailureError {

                try {
                    PostValues.remove();
                    PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    PostValues.put("Content", "application/json");
                    return onPostListener.getPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }


        };
        MyApplication.getQueue().add(request);

    }


    /**
     * DELETE with the given JSON object as body; the listener gets the response JSON as a string
     * before errorCode is checked, and a code other than "0" then shows the error toast.
     */
    public static void deleteString(final Context context, String url, org.json.JSONObject json, final VolleyUtil.OnSuccessListListenerJson onSuccessListListener) {
        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }

        VolleyUtil.JsonStringList request = new VolleyUtil.JsonStringList(Request.Method.DELETE, url, json,
                new Response.Listener<org.json.JSONObject>() {
                    public void onResponse(org.json.JSONObject response) {
                        DialogUtil.dismissLoading();

                        // Reads the response's text again as the common envelope, to get errorCode
                        // and errorMsg.
                        VolleyInfo dateInfo = new Gson().fromJson(response.toString(), VolleyInfo.class);

                        LogUtil.i("result   " + response);

                        onSuccessListListener.OnSuccess(response.toString());

                        if (!"0".equals(dateInfo.errorCode)) {
                            try {
                                if (!TextUtils.isEmpty(dateInfo.errorCode)) {
                                    errTost(context, dateInfo.errorCode, dateInfo.errorMsg);
                                }
                                DialogUtil.dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                checkError(volleyError);
                DialogUtil.dismissLoading();
                Tools.dismissWaitDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/json");
                header.put("account", MyApplication.spUtil.get("account"));
                header.put("token", MyApplication.spUtil.get("token"));
                return header;
            }
        };

        MyApplication.getQueue().add(request);
    }


    /**
     * PUT with the JSON body; every successful response goes straight to the listener as a string,
     * with no errorCode check, no error toast and no dialog dismissal on success.
     */
    public static void putJsonLisNO(final Context context, String url, JSONObject json, final VolleyUtil.OnSuccessListListenerJson onSuccessListListener) {

        if (!TextUtils.isEmpty(BASE_URL)) {
            url = BASE_URL + url;
        } else {
            url = DEFAULT_BASE_URL + url;
        }

        VolleyUtil.JsonStringList request = new VolleyUtil.JsonStringList(Request.Method.PUT, url, json,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {

                        LogUtil.i("put===s===" + response);
                        onSuccessListListener.OnSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {
            // A failure closes the loading dialog but, unlike the other request methods, not the
            // wait dialog.
            public void onErrorResponse(VolleyError volleyError) {
                checkError(volleyError);
                checkError(volleyError);
                DialogUtil.dismissLoading();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/json");
                header.put("account", MyApplication.spUtil.get("account"));
                header.put("token", MyApplication.spUtil.get("token"));
                return header;
            }
        };

        MyApplication.getQueue().add(request);
    }


    /**
     * Turns a Volley failure into user feedback: timeouts and network errors (NoConnectionError is
     * a NetworkError) show a localized toast, while server errors, parse errors and anything else
     * are only logged. A null error does nothing.
     */
    public static void checkError(VolleyError volleyError) {
        if (volleyError != null) {
            if (volleyError instanceof TimeoutError) {
                LogUtil.i("网络请求超时，请重试！");
                Toast.makeText(MyApplication.applicationContext, MyApplication.applicationContext.getResources().getString(R.string.The_network_is_unstable), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ServerError) {
                LogUtil.i("服务器异常");
            } else if (volleyError instanceof NetworkError) {
                LogUtil.i("请检查网络");
                Toast.makeText(MyApplication.applicationContext, MyApplication.applicationContext.getResources().getString(R.string.No_network_connection), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ParseError) {
                LogUtil.i("数据格式错误");
            } else {
                LogUtil.i("message===========" + volleyError.getMessage());

            }
        }
    }

    /**
     * Shows a localized toast for known server codes and the server's own message for unknown
     * ones; for example "3001" shows R.string.err3001, and "9999" shows errorMsg as received. The
     * text comes from the caller's context, but the toast is shown on the application context.
     */
    public static void errTost(Context context, String code, String message) {
        // codes with an empty branch show no message
        if (code.equals("500")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err500));
        } else if (code.equals("1000")) {
        } else if (code.equals("1001")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err1001));
        } else if (code.equals("2001")) {
        } else if (code.equals("2002")) {
        } else if (code.equals("2003")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err2003));

        } else if (code.equals("2004")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.Please_enter_the_conde));

        } else if (code.equals("3001")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err3001));

        } else if (code.equals("3002")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.Please_enter_full));


        } else if (code.equals("3003")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err3003));

        } else if (code.equals("3004")) {

            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err3004));
        } else if (code.equals("3005")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err3005));

        } else if (code.equals("4001")) {
            ToastUtil.showTest(MyApplication.applicationContext, context.getResources().getString(R.string.err4001));

        } else if (code.equals("3006")) {

        } else {
            // Any code not listed above falls through to here and shows the server's message
            // unchanged.
            Toast.makeText(MyApplication.applicationContext, message, Toast.LENGTH_SHORT).show();

        }


    }


    public interface OnSuccessListener {
        void OnSuccess(BaseInfo baseInfo);
    }

    public interface OnSuccessListListener {
        void OnSuccess(List<BaseInfo> list);
    }

    /**
     * Success callback of post, postString, getResopnse and getString; the string is either the
     * encrypted payload or the raw response, and the list is null, empty or the parsed data
     * depending on the method.
     */
    public interface OnSuccessStringListener {
        void OnSuccess(String string, List list);
    }

    /**
     * Used by get and getComment, which call it even for failed envelopes; errorCode tells whether
     * the list came from a successful reply.
     */
    public interface OnSuccessListener2 {
        void OnSuccess(String string, String errorCode, List list);
    }

    /**
     * Receives the raw JSON response text from deleteString and putJsonLisNO.
     */
    public interface OnSuccessListListenerJson {
        void OnSuccess(String json);
    }


    /**
     * Supplies the parameters a request sends as its form body; it is called from inside getParams
     * each time Volley builds the body.
     */
    public interface OnPostListener {
        Map<String, String> getPostParams();
    }

    /**
     * JsonObjectRequest whose five constructors all apply the same retry policy before the request
     * is queued.
     */
    public static class JsonStringList extends JsonObjectRequest {
        public JsonStringList(int method, String url, String requestBody, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
            settingRequestTime();
        }

        public JsonStringList(String url, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
            settingRequestTime();
        }

        public JsonStringList(int method, String url, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            settingRequestTime();
        }

        public JsonStringList(int method, String url, org.json.JSONObject jsonRequest, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
            settingRequestTime();
        }

        public JsonStringList(String url, org.json.JSONObject jsonRequest, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
            super(url, jsonRequest, listener, errorListener);
            settingRequestTime();
        }

        private void settingRequestTime() {
            // 500000 ms (500 s) socket timeout, 0 retries and backoff multiplier 1.0, so a slow
            // request waits up to about 500 s and is never sent again.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(500000, 0, 1.0f);
            this.setRetryPolicy(retryPolicy);
        }
    }

    /**
     * StringRequest used for every GET and POST in this class; it applies the same retry policy as
     * JsonStringList and its own form-encoded headers.
     */
    public static class MyStringRequest extends StringRequest {
        public MyStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            settingRequestTime();
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("Authorization", MyApplication.spUtil.get("token"));
            return headers;
        }

        private void settingRequestTime() {
            // Same policy as JsonStringList: a 500 s timeout and no retries.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(500000, 0, 1.0f);
            this.setRetryPolicy(retryPolicy);
        }

        /**
         * Error listener that shows a fixed "cannot reach the server" message through
         * ToastUtil.showMust, whatever the error type.
         */
        public static class MyVolleyErrorListener implements Response.ErrorListener {
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showMust(MyApplication.applicationContext, "连接不到服务器");
            }
        }
    }

    /**
     * The parameters a request's getParams gathers, one map per thread: Volley asks for them on its
     * network threads, so two requests in flight never share or clear each other's values.
     */
    public static class PostValues {
        /**
         * initialValue gives each thread its own empty HashMap the first time that thread calls
         * get.
         */
        private static final ThreadLocal<Map<String, String>> map = new ThreadLocal<Map<String, String>>() {
            @Override
            protected Map<String, String> initialValue() {
                return new HashMap<>();
            }
        };

        /**
         * Adds to the calling thread's map and returns that same map, so the caller can read
         * everything gathered so far on this thread.
         */
        public static Map<String, String> put(String key, String value) {
            map.get().put(key, value);
            return map.get();
        }

        /**
         * Clears only the calling thread's map; each getParams starts with this so that values
         * from an earlier request on the same thread do not carry over.
         */
        public static void remove() {
            map.get().clear();
        }


    }


}
