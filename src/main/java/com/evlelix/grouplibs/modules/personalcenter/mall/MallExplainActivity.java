/*
 * Shows a points-exchange explanation screen whose body text is fetched from the server. initView
 * binds the views and sets up the toolbar. It then asks HttpMethods for the announcement of type
 * EXCHANGE, using the user's token. On a successful response the subscriber stores the note in a
 * field and posts a message, and the Handler copies that text into the text view. onDestroy
 * unsubscribes and drops any pending message, so a late response does not touch views after the
 * screen is gone.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.MiscType;
import com.elvator.group.entity.Misc;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import rx.Subscriber;

public class MallExplainActivity extends SimpleActivity {

    /**
     * Written by the subscriber and read by the Handler; holds the fetched note followed by a
     * CRLF.
     */
    private String announcement;

    /**
     * Kept as a field so onDestroy can cancel the request if it is still running.
     */
    private Subscriber<DataResponse<Misc>> announcementSubscriber;

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        // The toolbar's icon acts as a back button.
        onBackPressed();
    }

    @Override
    protected int getContentView() {
        return R.layout.mall_exchange_explain;
    }
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.mall_exchange_explain_textview)
    TextView mallExchangeExplainTextview;
    @Override
    protected void initView() {
        super.initView();
        // Must run before the bound fields below are used, or they are still null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText("小积分大价值");
        setTitle("小积分大价值");
        // Clears the Toolbar's own title, so the text shown is the one set on commonToolbarTitle.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        String token = ToolUtil.getToken();
        announcementSubscriber = new Subscriber<DataResponse<Misc>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DataResponse<Misc> queryResponse) {
                // Any response code other than RC_OK is ignored and the text is not updated.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    Misc misc = queryResponse.getObject();
                    announcement = misc.getNote() + "\r\n";
                    // The message's what value (0) is not checked by the Handler; it only signals
                    // that announcement is ready.
                    mHandle.sendEmptyMessage(0);
                }
            }
        };
        HttpMethods.getInstance().queryAnnouncementInfo(announcementSubscriber, token, MiscType.EXCHANGE.name());
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initView created the subscriber.
        if (announcementSubscriber != null && !announcementSubscriber.isUnsubscribed()) {
            announcementSubscriber.unsubscribe();
        }
        // Removes a message that was posted but not yet handled, so handleMessage cannot run after
        // the views are released.
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Shows the fetched announcement on the UI thread
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mallExchangeExplainTextview.setText(announcement);
        }
    };
}
