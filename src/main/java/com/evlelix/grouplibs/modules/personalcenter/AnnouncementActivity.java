/*
 * Shows one server-held text, chosen by an int extra under ANNOUNCEMENT_TYPE: the license,
 * disclaimer or privacy notice. initView maps the extra to a MiscType name and a title, then asks
 * HttpMethods for that entry. A successful reply stores its note in announcement and messages
 * mHandle, whose handler puts the text into the TextView.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Intent;
import android.os.Bundle;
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

public class AnnouncementActivity extends SimpleActivity
{
    /**
     * This is the Intent extra key, and its value should be one of the three int codes below.
     */
    public static final String ANNOUNCEMENT_TYPE = "type";
    public static final int LICENSE_INFO = 1;
    public static final int DISCLAIMER_INFO = 2;
    public static final int PRIVACY_INFO = 3;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.announcement_textview)
    TextView announcementTextview;

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    private String announcement;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_announcement;
    }

    /**
     * The handler ignores the message contents and only reads announcement, so the field must be
     * set before sendEmptyMessage. It runs on the thread that created it, so the TextView is
     * updated there whatever thread onNext uses.
     */
    private Handler mHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            announcementTextview.setText(announcement);
        }
    };

    @Override
    protected void initView()
    {
        super.initView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra, or any value other than 2 or 3, ends in the license branch. For
        // example, type 2 sends DISCLAIMER's name and sets the disclaimer title.
        int type = intent.getIntExtra(ANNOUNCEMENT_TYPE, LICENSE_INFO);
        String misc = MiscType.LICENSE.name();

        if (type == DISCLAIMER_INFO) {
            misc = MiscType.DISCLAIMER.name();
            commonToolbarTitle.setText(R.string.disclaimer);
            setTitle(R.string.disclaimer);
        }
        else if (type == PRIVACY_INFO) {
            misc = MiscType.PRIVACY.name();
            commonToolbarTitle.setText(R.string.privacy);
            setTitle(R.string.privacy);
        }
        else {
            commonToolbarTitle.setText(R.string.license);
            setTitle(R.string.license);
        }

        commonToolbar.setTitle("");

        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        String token = ToolUtil.getToken();

        HttpMethods.getInstance().queryAnnouncementInfo(new Subscriber<DataResponse<Misc>>()
        {
            @Override
            public void onCompleted()
            {
            }

            // Failures and non-OK codes leave the TextView empty, and nothing is shown to the
            // user.
            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onNext(DataResponse<Misc> queryResponse)
            {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    Misc misc = queryResponse.getObject();
                    // Only an RC_OK reply updates the text, and the note gets a trailing CRLF.
                    announcement = misc.getNote() + "\r\n";
                    mHandle.sendEmptyMessage(0);
                }

            }
        }, token, misc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick()
    {
        onBackPressed();
    }
}
