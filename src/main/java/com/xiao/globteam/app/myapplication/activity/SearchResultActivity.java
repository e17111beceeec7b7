/*
 * Runs a search screen built around one text field, offering three views: a stored history list,
 * server suggestions while the user types, and paged results for two tabs, products ("item") and
 * users ("user"). Typing calls netList while isFist is true. A suggestion tap, a history tap, the
 * keyboard search key or an incoming "content" extra ends in netSearchList, which requests a page,
 * unwraps an optionally encrypted response, and replaces or appends the tab's list. The fields
 * content, isProduct and currentPage carry the query, tab and start index between these paths.
 * strProduct and strUser remember each tab's last query, so a tab switch can tell whether to
 * search again. Suggestions and product results share one XRecyclerView, so whichever path ran
 * last decides its adapter and loading flags.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.HistorySearchAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchStringAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchUserAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoListDetailsAdapter;
import com.xiao.globteam.app.myapplication.fragment.SearchProductFragment;
import com.xiao.globteam.app.myapplication.fragment.SearchUserFragment;
import com.xiao.globteam.app.myapplication.info.DateInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.info.SearchStringInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.SerachUtils;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.tablayout.SlidingTabLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity takes four listener roles. Suggestion taps arrive in onViewClick, and result-row
 * taps in onItemClick(View, int). History taps arrive in onItemClick(int). Pull-to-refresh and
 * load-more from both result lists arrive in onRefresh and onLoadMore.
 */
public class SearchResultActivity extends BaseActivity implements SearchStringAdapter
        .OnItemViewClickListener, OnItemClickListener, HistorySearchAdapter.OnItemClickListener, XRecyclerView.LoadingListener {

    private Context context = this;

    @BindView(R.id.title_back)
    ImageView back;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;

    @BindView(R.id.recycleview2)
    XRecyclerView recyclerView2;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.viewpager_um)
    ViewPager viewPager;

    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();

    private SearchStringAdapter searchStringAdapter;

    @BindView(R.id.tv_3006)
    TextView tvNoThing;

    /**
     * Active tab type, either "item" or "user". It is sent as the type parameter and decides which
     * list, adapter and view every later step uses.
     */
    private String isProduct = "item";

    private VideoListDetailsAdapter videoListDetailsAdapter;

    private SearchUserAdapter searchUserAdapter;

    /**
     * Product results. A fresh search replaces the list and load-more appends to it. Its size is
     * the next start index, and tapped rows are looked up in it by position.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();

    /**
     * User results, kept under the same rules as the product list but filled only by "user"
     * searches.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoUserBeanList = new ArrayList<>();

    /**
     * Holds the data of the last unencrypted response. It is read only inside that response
     * branch.
     */
    private List<ListInfo.ResponseInfoBean> data = new ArrayList<>();

    /**
     * Current query. It is set by typing, the keyboard search key, and suggestion or history taps.
     * Tab switches, refresh and load-more all search for it.
     */
    private String content = "";

    /**
     * Despite its name this is a start index, not a page number. It is sent as startIndex.
     */
    private int currentPage = 0;

    private boolean isT = true;

    /**
     * Last query sent for the product tab, written by netSearchList. A tab switch compares it with
     * content to decide whether the shown list is stale.
     */
    private String strProduct = "";

    private String strUser = "";

    @BindView(R.id.view_product)
    View viewProduct;

    @BindView(R.id.view_user)
    View viewUser;

    @BindView(R.id.rl_produce)
    RelativeLayout rlProduct;

    @BindView(R.id.rl_user)
    RelativeLayout rlUser;

    @BindView(R.id.delete_rl)
    RelativeLayout rlDelete;

    /**
     * While true, every non-empty text change fetches suggestions. Paths that set the text
     * themselves clear it first, so their setText does not fetch suggestions. It becomes true
     * again when the field is emptied.
     */
    private boolean isFist = true;

    /**
     * Latest suggestion array. onViewClick indexes into it by the tapped position.
     */
    private String[] suggestions;

    private List<String> searchHistory;

    private SearchProductFragment searchProductFragment;

    private SearchUserFragment searchUserFragment;

    @BindView(R.id.fluid_layout_hot)
    RecyclerView mFluidLayoutHot;

    private HistorySearchAdapter historySearchAdapter;

    /**
     * Set by a suggestion tap so that the afterTextChanged call fired by setText runs the full
     * search and saves history. It is cleared there so this happens once per tap.
     */
    private boolean isClick = false;

    @OnClick({R.id.title_back, R.id.rl_produce, R.id.rl_user, R.id.iv_delete, R.id.clear_all_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_produce:
                isProduct = "item";
                viewUser.setVisibility(View.GONE);
                viewProduct.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);

                // Searches again only if this tab was searched before with a different query. For
                // example, strProduct "cat" with content "dog" reloads, while "cat" with "cat"
                // keeps the shown list.
                if (!TextUtils.isEmpty(strProduct) && !strProduct.equals(content)) {
                    currentPage = 0;
                    if (!TextUtils.isEmpty(content)) {
                        netSearchList(content, isProduct, false, currentPage);
                    }
                }

                // The label reflects the list as it stands now. A search started above sets it
                // again when its response arrives.
                if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                    tvNoThing.setVisibility(View.GONE);
                } else {
                    tvNoThing.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_user:
                isProduct = "user";
                viewUser.setVisibility(View.VISIBLE);
                viewProduct.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);

                // The user tab also searches when it has never been searched (strUser empty). For
                // example, after a product search for "cat", the first switch to users searches
                // users for "cat".
                if (!TextUtils.isEmpty(strUser) && !strUser.equals(content)) {
                    currentPage = 0;
                    if (!TextUtils.isEmpty(content)) {
                        netSearchList(content, isProduct, false, currentPage);
                    }
                } else {
                    if (TextUtils.isEmpty(strUser) && !TextUtils.isEmpty(content)) {
                        currentPage = 0;
                        netSearchList(content, isProduct, false, currentPage);
                    }
                }

                if (responseInfoUserBeanList != null && responseInfoUserBeanList.size() > 0) {
                    tvNoThing.setVisibility(View.GONE);
                } else {
                    tvNoThing.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_delete:
                etSearch.setText("");
                break;
            // Clears the stored history, the in-memory list and the history adapter, then hides
            // the clear row.
            case R.id.clear_all_history:
                SerachUtils.getInstance().clear();
                searchHistory.clear();
                historySearchAdapter.clearAndAddAll();

                rlDelete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The context is cast to Activity, so passing any other Context type throws
     * ClassCastException.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_search);
        ButterKnife.bind(this);

        // History loads before initView. The clear row shows only when at least one entry exists.
        searchHistory = SerachUtils.getInstance().getSearchList();
        if (searchHistory.size() == 0) {
            rlDelete.setVisibility(View.GONE);
        } else {
            rlDelete.setVisibility(View.VISIBLE);
        }

        mFluidLayoutHot.setLayoutManager(new LinearLayoutManager(this));
        historySearchAdapter = new HistorySearchAdapter(this, searchHistory);
        mFluidLayoutHot.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener(this);

        // initView uses the views bound above, so it must run after ButterKnife.bind.
        initView();

        // A query typed on SearchActivity is searched as if entered here.
        String query = getIntent().getStringExtra("content");
        // isFist is cleared before setText so the text change does not request suggestions.
        // onEditorAction then runs the listener set in initView, which saves the query to history
        // and searches it.
        if (!TextUtils.isEmpty(query)) {
            isFist = false;
            etSearch.setText(query);
            etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key saves the text to history, makes it the current query
                // and restarts at start index 0. The request is sent only for non-empty text.
                // Returning false leaves the key's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveHistory(etSearch.getText().toString());

                    content = etSearch.getText().toString();
                    currentPage = 0;

                    isT = false;
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        netSearchList(etSearch.getText().toString(), isProduct, false, currentPage);
                    }
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    content = s.toString();
                    ivDelete.setVisibility(View.VISIBLE);
                    // Suggestions are requested on each keystroke only while isFist is true.
                    if (isFist) {
                        netList(s.toString(), isProduct);
                    }

                    // Runs once after a suggestion tap, using the currentPage of 0 that
                    // onViewClick set before changing the text.
                    if (isClick) {
                        isClick = false;
                        netSearchList(content, isProduct, false, currentPage);
                        saveHistory(content);
                    }
                } else {
                    // Emptying the field re-arms suggestions and hides the shared list, which may
                    // hold suggestions or product results.
                    isFist = true;
                    recyclerView.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });

        // Focuses the field and opens the soft keyboard as soon as the screen appears.
        if (etSearch != null) {
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
        }

        // Both lists report to this activity. onRefresh and onLoadMore act on the tab in
        // isProduct, not on whichever list fired.
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerView, RecyclerView.VERTICAL);
        recyclerView.setLoadingListener(this);

        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerView2, RecyclerView.VERTICAL);
        recyclerView2.setLoadingListener(this);
    }

    /**
     * Requests up to 5 suggestions for s from start index 0. A parsed response with data replaces
     * suggestions and is shown in the shared list through setString.
     */
    private void netList(final String s, final String isProduct) {
        String url = "/api/public/search/suggestion?" + "langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&txt=" + URLEncoder.encode(s) + "&type=" + isProduct + "&startIndex=" + 0 + "&size=" + 5 + "&token=" + MyApplication.spUtil.get("token");

        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List datalist) {
                SearchStringInfo searchStringInfo = new Gson().fromJson(response, SearchStringInfo.class);
                if (searchStringInfo != null && searchStringInfo.data != null) {
                    suggestions = searchStringInfo.data;

                    tvNoThing.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Suggestions turn pull-to-refresh off. A later netSearchList response for
                    // products turns it back on for the same view.
                    recyclerView.setPullRefreshEnabled(false);
                    recyclerView.setLoadingMoreEnabled(true);

                    setString(suggestions);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * A new adapter is built on every call. The click listener is attached only when there is at
     * least one suggestion, so an empty array just clears the list.
     */
    private void setString(String[] suggestions) {
        if (suggestions.length > 0) {
            // The history clear row is hidden while suggestions are shown.
            rlDelete.setVisibility(View.GONE);
            searchStringAdapter = new SearchStringAdapter(context, suggestions);
            recyclerView.setAdapter(searchStringAdapter);
            searchStringAdapter.notifyDataSetChanged();
            searchStringAdapter.setOnItemViewClickListener(this);
        } else {
            searchStringAdapter = new SearchStringAdapter(context, suggestions);
            recyclerView.setAdapter(searchStringAdapter);
            searchStringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClick(int position, int viewType) {

        // Only view type 2 is handled. It picks suggestions[position] as the query, clears isFist
        // so setText fetches no suggestions, and sets isClick so afterTextChanged searches and
        // saves it. setSelection then puts the cursor at the end.
        switch (viewType) {
            case 2:
                currentPage = 0;
                content = suggestions[position];
                isFist = false;
                isClick = true;
                etSearch.setText(content);
                etSearch.setSelection(content.length());
                break;
        }
    }

    /**
     * Searches query on tab type, starting at start index currentPage, 10 rows per request.
     * isLoading true appends the page to the tab's list, and false replaces the list. The tab's
     * last query is recorded before the request is sent.
     */
    private void netSearchList(String query, final String type, final boolean isLoading, final int currentPage) {
        isT = false;

        if (type != null && type.equals("item")) {
            this.strProduct = query;

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            this.strUser = query;
        }

        // Pipe characters are removed before encoding. For example, "a|b" is sent as "ab", while
        // strProduct or strUser keeps "a|b".
        String encodedQuery = URLEncoder.encode(query.replaceAll("\\|", ""));
        String url = "/api/public/search?" + "langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&txt=" + encodedQuery + "&type=" + type + "&startIndex=" + currentPage + "&size=" + 10 + "&token=" + MyApplication.spUtil.get("token");

        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List datalist) {
                Gson gson = new Gson();

                try {
                    // Every response first stops the tab's refresh and load-more spinners and
                    // enables both gestures. The branches below may disable load-more again.
                    tvNoThing.setVisibility(View.GONE);
                    if (type.equals("item")) {
                        if (recyclerView != null) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }

                        recyclerView.setPullRefreshEnabled(true);
                        recyclerView.setLoadingMoreEnabled(true);
                    } else {
                        if (recyclerView2 != null) {
                            recyclerView2.loadMoreComplete();
                            recyclerView2.refreshComplete();
                        }
                        recyclerView2.setPullRefreshEnabled(true);
                        recyclerView2.setLoadingMoreEnabled(true);
                    }

                    // An empty response leaves both lists and adapters as they were.
                    if (!TextUtils.isEmpty(response)) {
                        // The body is first read as an envelope. Only an encrypted field equal to
                        // the string "true" selects the decrypt path.
                        DateInfo envelope = gson.fromJson(response, DateInfo.class);
                        if (!TextUtils.isEmpty(envelope.encrypted) && envelope.encrypted.equals("true")) {
                            // Encrypted payload: decrypt and wrap it so it parses as ListInfo
                            String decrypt = Encrypt.decrypt(envelope.data.toString());
                            // ListInfo reads its rows from a data field, so the decrypted text
                            // must be the JSON array of rows itself.
                            decrypt = "{ " + "\"data\":" + decrypt + "}";

                            LogUtil.i("data===" + decrypt);
                            ListInfo dateInfo = gson.fromJson(decrypt, ListInfo.class);

                            // Load-more appends a non-empty page and refreshes the adapter. An
                            // empty page marks the list as finished and turns load-more off.
                            if (isLoading) {
                                if (dateInfo.data != null && dateInfo.data.size() > 0) {
                                    if (type.equals("item")) {
                                        responseInfoBeanList.addAll(dateInfo.data);
                                        refushAdapter(responseInfoBeanList, type);
                                    } else {
                                        responseInfoUserBeanList.addAll(dateInfo.data);
                                        refushAdapter(responseInfoUserBeanList, type);
                                    }
                                } else {
                                    if (type.equals("item")) {
                                        recyclerView.setLoadingMoreEnabled(false);
                                        recyclerView.noMoreLoading();
                                    } else {
                                        recyclerView2.setLoadingMoreEnabled(false);
                                        recyclerView2.noMoreLoading();
                                    }
                                }
                            } else {

                                if (type.equals("item")) {
                                    // A fresh search replaces the list reference itself, so the
                                    // adapter reads the new list; a response without data gives
                                    // an empty list.
                                    responseInfoBeanList = dateInfo.data != null ? dateInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                                } else {
                                    responseInfoUserBeanList = dateInfo.data != null ? dateInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                                }

                                // A first page under 10 rows is the last one. For example, 7 rows
                                // turns load-more off. Exactly 10 rows leaves it on, and if the
                                // next page comes back empty, the empty-page branch stops it.
                                if (dateInfo.data != null && dateInfo.data.size() < 10) {
                                    if (type.equals("item")) {
                                        recyclerView.noMoreLoading();
                                        recyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        recyclerView2.noMoreLoading();
                                        recyclerView2.setLoadingMoreEnabled(false);
                                    }
                                }

                                if (type.equals("item")) {
                                    setting(responseInfoBeanList);
                                } else {
                                    seetingUser(responseInfoUserBeanList);
                                }
                            }
                        } else {
                            // An unencrypted body is parsed directly as ListInfo and follows the
                            // same append, replace and last-page rules as the encrypted branch.
                            ListInfo dateInfo = gson.fromJson(response, ListInfo.class);

                            data = dateInfo.data;
                            if (isLoading) {
                                if (data != null && data.size() > 0) {
                                    if (type.equals("item")) {
                                        responseInfoBeanList.addAll(dateInfo.data);
                                        refushAdapter(responseInfoBeanList, type);
                                    } else {
                                        responseInfoUserBeanList.addAll(dateInfo.data);
                                        refushAdapter(responseInfoUserBeanList, type);
                                    }
                                } else {
                                    if (type.equals("item")) {
                                        recyclerView.setLoadingMoreEnabled(false);
                                        recyclerView.noMoreLoading();
                                    } else {
                                        recyclerView2.setLoadingMoreEnabled(false);
                                        recyclerView2.noMoreLoading();
                                    }
                                }
                            } else {

                                if (type.equals("item")) {
                                    responseInfoBeanList = data != null ? data : new ArrayList<ListInfo.ResponseInfoBean>();
                                } else {
                                    responseInfoUserBeanList = data != null ? data : new ArrayList<ListInfo.ResponseInfoBean>();
                                }

                                if (dateInfo.data != null && data.size() < 10) {
                                    if (type.equals("item")) {
                                        recyclerView.noMoreLoading();
                                        recyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        recyclerView2.noMoreLoading();
                                        recyclerView2.setLoadingMoreEnabled(false);
                                    }
                                }

                                if (type.equals("item")) {
                                    setting(responseInfoBeanList);
                                } else {
                                    seetingUser(responseInfoUserBeanList);
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * A new adapter is built on every call. An empty list shows the empty-state label, hides the
     * product list and empties its adapter, so the tab shows no earlier rows when opened again.
     */
    public void setting(List<ListInfo.ResponseInfoBean> list) {
        if (list != null && list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

            tvNoThing.setVisibility(View.GONE);
            videoListDetailsAdapter = new VideoListDetailsAdapter(context, list);
            recyclerView.setAdapter(videoListDetailsAdapter);

            videoListDetailsAdapter.setOnItemClickListener(this);
        } else {
            tvNoThing.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (videoListDetailsAdapter != null) {
                videoListDetailsAdapter.refush(list);
            }
        }
    }

    /**
     * Called only after load-more appends. It passes the whole accumulated list to the tab's
     * adapter. A null or empty list does nothing, and so does an adapter that has not been built
     * yet.
     */
    public void refushAdapter(List<ListInfo.ResponseInfoBean> list, String type) {
        if (list != null && list.size() > 0) {
            if (type.equals("item")) {
                if (videoListDetailsAdapter != null) {
                    videoListDetailsAdapter.refush(list);
                }
            } else {
                if (searchUserAdapter != null) {
                    searchUserAdapter.refush(list);
                }
            }
        }
    }

    /**
     * The user adapter is created once and refreshed after that. An empty list shows the
     * empty-state label and empties the adapter.
     */
    public void seetingUser(List<ListInfo.ResponseInfoBean> responseInfoBeanList) {
        if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);

            tvNoThing.setVisibility(View.GONE);
            if (searchUserAdapter == null) {
                searchUserAdapter = new SearchUserAdapter(context, responseInfoBeanList);
                recyclerView2.setAdapter(searchUserAdapter);

                searchUserAdapter.setOnItemClickListener(this);
            } else {
                searchUserAdapter.refush(responseInfoBeanList);
            }
        } else {
            tvNoThing.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            if (searchUserAdapter != null) {
                searchUserAdapter.refush(responseInfoBeanList);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Result-row taps use the tab in isProduct and the row position, so positions must match
        // the list the tab's adapter was given. Products open details by itemId and itemType, and
        // users open by uId.
        switch (view.getId()) {
            case R.id.item_content: {
                if (isProduct.equals("item")) {
                    VideoDetailsActivity.startIntent(context,
                            responseInfoBeanList.get(position).itemId,
                            responseInfoBeanList.get(position).itemType);
                } else {
                    UserDetailsActivity.startIntent(context,
                            responseInfoUserBeanList.get(position).uId,"");
                }
            }
                break;
        }
    }

    /**
     * A history tap clears isFist so setText fetches no suggestions. isClick stays false, so
     * afterTextChanged does not search and the search runs directly here. The entry is not saved
     * again.
     */
    @Override
    public void onItemClick(int position) {
        currentPage = 0;

        rlDelete.setVisibility(View.GONE);
        content = searchHistory.get(position);
        isFist = false;
        etSearch.setText(content);
        etSearch.setSelection(content.length());

        netSearchList(searchHistory.get(position), isProduct, false, currentPage);
    }

    /**
     * Reloads the stored history and adds keyword only when no entry equals it exactly, so "Cat"
     * and "cat" are stored separately. It then writes the list it read at the start and hands that
     * list to the history adapter.
     */
    private void saveHistory(String keyword) {
        rlDelete.setVisibility(View.GONE);
        searchHistory = SerachUtils.getInstance().getSearchList();
        boolean hasKeyWord = false;
        for (String history : searchHistory) {
            if (history.equals(keyword)) {
                hasKeyWord = true;
            }
        }
        if (!hasKeyWord) {
            SerachUtils.getInstance().saveSearch(keyword);
        }
        SerachUtils.getInstance().saveFile(searchHistory);

        historySearchAdapter.refresh(searchHistory);

        rlDelete.setVisibility(View.GONE);
    }

    /**
     * Load-more is turned back on for both lists, because a previous last page may have turned it
     * off. The active tab is then reloaded from start index 0 in replace mode.
     */
    @Override
    public void onRefresh() {
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView2.setLoadingMoreEnabled(true);
        currentPage = 0;
        netSearchList(content, isProduct, false, currentPage);
    }

    @Override
    public void onLoadMore() {
        // The paging value is a start index, not a page number: the next page starts after the
        // rows the active tab already holds, so the requests ask for startIndex 0, 10, 20 and so on.
        currentPage = (isProduct.equals("item") ? responseInfoBeanList : responseInfoUserBeanList).size();
        // isLoading is true, so the response is appended to the tab's list instead of replacing
        // it.
        netSearchList(content, isProduct, true, currentPage);
    }

    /**
     * Keeps only ASCII letters, ASCII digits and characters from U+4E00 to U+9FA5, dropping
     * everything else. For example, "a-b 1!" becomes "ab1". An empty input gives an empty string,
     * and a null input throws NullPointerException at input.length().
     */
    public static String filterCharToNormal(String input) {
        StringBuilder strBuilder = new StringBuilder();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char ch = input.charAt(i);
            if ((ch >= 'A' && ch <= 'Z')
                    || (ch >= 'a' && ch <= 'z')
                    || (ch >= '0' && ch <= '9')
                    || (ch >= '\u4e00' && ch <= '\u9fa5')) {
                strBuilder.append(ch);
            }
        }
        return strBuilder.toString();
    }
}
