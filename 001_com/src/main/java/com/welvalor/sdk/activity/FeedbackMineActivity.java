/*
 * Shows the user's own feedback items in a paged list, with a footer button that loads each next
 * page. onCreate first prepares the shared list and adapter, then wires the views, then requests
 * the first page. Each page request goes through FeedbackApi, and both callbacks clear the loading
 * flag and stop the footer spinner. onDataLoaded appends successful pages to the shared list and
 * switches between the list and the empty view. When launched with the first-item-link flag, a
 * first page whose top item has a link opens that link and closes this screen instead of showing
 * the list.
 */
package com.welvalor.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.R;
import com.welvalor.sdk.adapter.FeedbackAdapter;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.FeedbackCallback;
import com.welvalor.sdk.base.BaseActivity2;
import com.welvalor.sdk.callback.ProblemLinkHandleListener;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.model.FeedbackResponse;
import com.welvalor.sdk.utils.FeedbackUtils;
import com.welvalor.sdk.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMineActivity extends BaseActivity2 {

    private DropDownListView listView;

    private FeedbackAdapter adapter;

    /**
     * Taken from the last non-empty successful response and sent as the second argument of the
     * next list request; zero with items already loaded means no further page is fetched.
     */
    private int totalCount;
    private List<FeedbackItem> feedbackList;

    private View emptyView;

    /**
     * Read from the launch intent in initData; only affects the first page, while the accumulated
     * list is still empty.
     */
    private boolean checkFirstItemLink = false;

    /**
     * Blocks a second request while one is in flight; cleared by both onSuccess and onFailure.
     */
    private boolean loading = false;

    public static void start(Context context, boolean checkFirstItemLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets callers without an Activity context, such as an Application, start
            // this screen; any launch exception is printed and swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_check_first_item_link", checkFirstItemLink);
            intent.setClass(context, FeedbackMineActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_feedback_mine);
        // 状态栏显示处理
        if (FeedbackSdk.getInstance().isImmersiveStatusBar()) {
            setTranslucentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }
        // initData must run before initViews because the adapter it creates is handed to the list
        // view, and loadData needs the views that initViews finds.
        initData();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null, failed or empty response changes no data, so items from earlier pages stay visible
     * after a failed later page.
     */
    private void onDataLoaded(FeedbackResponse feedbackResponse) {
        if (feedbackResponse != null && feedbackResponse.isSuccess()) {
            if (feedbackResponse.getList() != null && feedbackResponse.getList().size() > 0) {
                feedbackList.addAll(feedbackResponse.getList());
                totalCount = feedbackResponse.getTotalCount();

                if (adapter != null) {
                    adapter.setData(feedbackList);
                }
            }
        }
        // Visibility depends on the whole accumulated list, not on this response, so the empty
        // view shows only when nothing has ever loaded.
        if (feedbackList != null && feedbackList.size() > 0) {
            listView.setFooterDefaultText(getString(R.string.feedback_load_more_data));
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        listView = (DropDownListView) findViewById(R.id.feedback_content_drop_down_list_view);

        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (DropDownListView) findViewById(R.id.feedback_content_drop_down_list_view);

        listView.setDropDownStyle(false);
        listView.setOnBottomStyle(true);
        // With auto-loading off, a new page is requested only when the footer is clicked.
        listView.setAutoLoadOnBottom(false);
        listView.setAdapter(adapter);

        listView.setFooterDefaultText(getString(R.string.feedback_loading_data));
        listView.setFooterNoMoreText(getString(R.string.feedback_no_more_data));

        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the footer into its loading state; every path through loadData later calls
                // onBottomComplete to end it.
                listView.onBottomBegin();
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the keyboard and drops focus from the focused
                // view.
                final View focusView = FeedbackMineActivity.this.getCurrentFocus();
                if (focusView != null) {
                    FeedbackUtils.hideSoftInput(FeedbackMineActivity.this, focusView);
                    focusView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        emptyView = findViewById(R.id.feedback_mine_feedback_empty_layout);
        emptyView.setVisibility(View.GONE);
    }

    private void loadData() {
        if (!FeedbackUtils.isNetworkAvailable(this)) {
            listView.onBottomComplete();
            onDataLoaded(null);
            // Offline on the first load only toggles the empty view silently; a toast appears once
            // totalCount has been set by an earlier page.
            if (totalCount > 0) {
                showToast(getString(R.string.feedback_network_disabled));
            }
            return;
        }
        // 网络连接是，已经到末尾，点击更多只弹框提示没有更多了
        if (totalCount == 0 && feedbackList != null && feedbackList.size() > 0) {
            showToast(getString(R.string.feedback_no_more_data_text));
            listView.onBottomComplete();
            return;
        }


        // The first request asks for 5 items and each later one for 30.
        int pageSize = (feedbackList == null || feedbackList.size() <= 0) ? 5 : 30;

        if (loading) {
            return;
        }

        loading = true;

		// The same request id is checked in both callbacks, so replies carrying any other id are
		// ignored.
		FeedbackApi.getMineFeedbackList(this, totalCount, pageSize, 8194L, new FeedbackCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                if (8194L == requestId) {

                    loading = false;

                    listView.onBottomComplete();
                    FeedbackResponse response = FeedbackResponse.parse(result);
                    boolean isEmpty = !(feedbackList != null && !feedbackList.isEmpty());
                    boolean handled = false;
                    // isEmpty is true only on the very first page. If the first item's link is
                    // empty, the list is shown as usual.
                    if (checkFirstItemLink && isEmpty &&
                            response != null && response.getList() != null && !response.getList().isEmpty()) {
                        FeedbackItem firstItem = response.getList().get(0);
                        if (!TextUtils.isEmpty(firstItem.getLink())) {
                            openLink(firstItem.getLink());
                            finish();
                            handled = true;
                        }
                    }
                    if (!handled) {
                        FeedbackMineActivity.this.onDataLoaded(response);
                    }
                }
            }

            @Override
            public void onFailure(long requestId, Throwable error) {
                if (8194L == requestId) {
                    FeedbackMineActivity.this.loading = false;
                    FeedbackMineActivity.this.listView.onBottomComplete();
                    FeedbackMineActivity.this.onDataLoaded(null);
                }
            }
        });
    }

    /**
     * The SDK's link callback gets the first chance to handle the link. An exception it throws
     * counts as unhandled, so the built-in web view opens the link instead.
     */
    private void openLink(String link) {
        ProblemLinkHandleListener linkCallback = FeedbackSdk.getInstance().getLinkCallback();
        boolean handled = false;
        if (linkCallback != null) {
            try {
                handled = linkCallback.onHandle(this, link);
            } catch (Exception e) {
            }
        }
        if (!handled) {
            FeedBackWebViewActivity.start(this, "", link);
        }
    }

    private void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            checkFirstItemLink = intent.getBooleanExtra("extra_check_first_item_link", false);
        }
        // Resetting totalCount to zero and starting from an empty list makes the first request a
        // fresh first page.
        totalCount = 0;
        feedbackList = new ArrayList<>();
        adapter = new FeedbackAdapter(this, feedbackList);
        adapter.setEditable(false);
    }
}
