package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;
import android.support.v4.widget.Space;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Section;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.admin_operation.AdminPlatePostThemeActivity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.List;

import rx.Subscriber;

/**
 * The "my forum" menu screen. It links to the user's posts, replies, likes, follows and records.
 * Moderator entries are hidden or shown after a section query, and the use-playing entry is shown
 * by admin status.
 */
public class ForumMymineActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.layout_my_forum_replies)
    RelativeLayout layoutMyForumReplies;
    @BindView(R.id.message_count_unknown_myreply)
    MaterialBadgeTextView messageCountUnknownMyreply;
    @BindView(R.id.icon_my_posting_textview)
    TextView iconMyPostingTextview;
    @BindView(R.id.icon_my_replies_textview)
    TextView iconHotRepliesTextview;
    @BindView(R.id.layout_my_forum_posting)
    RelativeLayout layoutMyForumPosting;

    @BindView(R.id.layout_my_forum_subscriber)
    RelativeLayout layoutMyForumSubscriber;
    @BindView(R.id.layout_my_forum_follow)
    RelativeLayout layoutMyForumFollow;
    @BindView(R.id.icon_my_follow_textview)
    TextView iconMyFollowTextview;
    @BindView(R.id.message_count_unknown_myzan)
    MaterialBadgeTextView messageCountUnknownMyzan;
    @BindView(R.id.icon_my_clicklike_textview)
    TextView iconMyClicklikeTextview;
    @BindView(R.id.layout_my_forum_clicklike)
    RelativeLayout layoutMyForumClicklike;
    @BindView(R.id.layout_my_forum_browse)
    RelativeLayout layoutMyForumBrowse;
    @BindView(R.id.icon_my_browse_textview)
    TextView iconMyBrowseTextview;

    @BindView(R.id.space_set_mine)
    Space spaceSetMine;
    @BindView(R.id.layout_my_forum_moderator)
    RelativeLayout layoutMyForumModerator;
    @BindView(R.id.icon_my_moderator_textview)
    TextView iconMyModeratorTextview;

    @BindView(R.id.layout_my_forum_gagrecords)
    RelativeLayout layoutMyForumGagrecords;
    @BindView(R.id.icon_my_gagrecords_textview)
    TextView iconMyGagrecordsTextview;
    @BindView(R.id.layout_my_forum_reportrecords)
    RelativeLayout layoutMyForumReportrecords;
    @BindView(R.id.icon_my_reportrecords_textview)
    TextView iconMyReportrecordsTextview;
    @BindView(R.id.layout_my_forum_maskingrecords)
    RelativeLayout layoutMyForumMaskingrecords;
    @BindView(R.id.icon_my_maskingrecords_textview)
    TextView iconMyMaskingrecordsTextview;
    @BindView(R.id.layout_my_forum_playingrecords)
    RelativeLayout layoutMyForumPlayingrecords;
    @BindView(R.id.icon_my_playingrecords_textview)
    TextView iconMyPlayingrecordsTextview;

    @BindView(R.id.layout_my_forum_useplaying)
    RelativeLayout layoutMyForumUseplaying;
    @BindView(R.id.icon_my_textview_useplaying)
    TextView iconMyTextviewUseplaying;

    @BindView(R.id.my_follow_discuss_rl)
    RelativeLayout myFollowDiscussRl;

    @BindView(R.id.my_join_discuss_rl)
    RelativeLayout myJoinDiscussRl;

    @BindView(R.id.my_join_vote_rl)
    RelativeLayout myJoinVoteRl;

    /**
     * These are boolean extra keys sent to MyDiscussActivity with value true. They are
     * package-private so that classes in the same package can use the same names.
     */
    static final String MY_FOLLOW_DISCUSS = "MY_FOLLOW_DISCUSS";
    static final String MY_JOIN_DISCUSS = "MY_JOIN_DISCUSS";

    @Override
    protected int getContentView() {

        return R.layout.activity_forum_minemenu;
    }

    @Override
    protected void initView() {
        super.initView();

        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my);
        setTitle(R.string.forum_my);
        // The toolbar's own title is blanked so the text appears only once, in commonToolbarTitle.
        // setTitle still sets the activity title.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The use-playing entry is shown only to admins.
        if (ToolUtil.isAdmin()) {
            layoutMyForumUseplaying.setVisibility(View.VISIBLE);
        } else {
            layoutMyForumUseplaying.setVisibility(View.GONE);
        }
        // Moderator entry visibility is settled only when the query returns. Until then the
        // entries show as laid out.
        getMyCustomPlate();
    }

    @Override protected void onResume() {
        super.onResume();
        // The counts are re-read on every resume, so the badges reflect replies and likes read in
        // the child screens.
        showReplyIsRead(DMGroupApp.getUserStatus().getUnreadReplyCount());
        showZanIsRead(DMGroupApp.getUserStatus().getUnreadZanCount());
    }

    /**
     * 当前我的回复内是否存在未读信息
     * @param unreadReply 未读回复消息数
     */
    private void showReplyIsRead(int unreadReply) {
        // A zero or negative count hides the badge. The content description carries the count,
        // because the badge itself is shown without it.
        if (unreadReply > 0) {
            messageCountUnknownMyreply.setHighLightMode();
            messageCountUnknownMyreply.setVisibility(View.VISIBLE);
            messageCountUnknownMyreply.setContentDescription(unreadReply + "个未读消息");
        }else{
            messageCountUnknownMyreply.setVisibility(View.GONE);
        }
    }

    /**
     * 当前我的点赞内是否存在未读信息
     * @param unreadZan 未读点赞消息数
     */
    private void showZanIsRead(int unreadZan) {
        // Same rule as showReplyIsRead: a zero or negative count hides the badge.
        if (unreadZan > 0) {
            messageCountUnknownMyzan.setHighLightMode();
            messageCountUnknownMyzan.setVisibility(View.VISIBLE);
            messageCountUnknownMyzan.setContentDescription(unreadZan + "个未读消息");
        }else{
            messageCountUnknownMyzan.setVisibility(View.GONE);
        }
    }

    /**
     * 某个会员的管理板块
     */
    private void getMyCustomPlate() {
        // Matches sections where the user is moderator or mate moderator. With user id 42 the
        // result is "({alias}.moderatorId = 42 or {alias}.mateModeratorId = 42)". The {alias}
        // placeholder is passed through as written.
        String criteria = "({alias}.moderatorId = " + ToolUtil.getUserId() + " or {alias}.mateModeratorId = " + ToolUtil.getUserId() + ")";
        HttpMethods.getInstance().
                searchSmallPlate(new Subscriber<QueryResponse<Section>>() {
                                     @Override
                                     public void onCompleted() {

                                     }
                                     @Override
                                     public void onError(Throwable e) {
                                         // Every failure shows the same network message, and the
                                         // moderator entries keep their layout visibility.
                                         ToastUtils.error(ForumMymineActivity.this,"网络故障，请检查是否联网！");
                                     }
                                     @Override
                                     public void onNext(QueryResponse<Section> sectionQueryResponse) {
                                         // Only code 200 is treated as success. Any other code
                                         // shows the server's result text instead.
                                         if (sectionQueryResponse.getCode() == IResponseCode.RC_OK) {
                                             List<Section> sectionList = sectionQueryResponse.getItems();
                                             // The moderator entries are hidden only when the list
                                             // is empty and the user is an admin. A non-admin with
                                             // no sections, or anyone with sections, keeps the
                                             // layout's visibility.
                                             if ((sectionList == null || sectionList.size() == 0) && ToolUtil.isAdmin()) {
                                                 spaceSetMine.setVisibility(View.GONE);
                                                 layoutMyForumModerator.setVisibility(View.GONE);
                                                 layoutMyForumMaskingrecords.setVisibility(View.GONE);
                                                 layoutMyForumReportrecords.setVisibility(View.GONE);
                                                 layoutMyForumGagrecords.setVisibility(View.GONE);
                                       }
                                     }else {
                                             ToastUtils.error(ForumMymineActivity.this,sectionQueryResponse.getResult());
                                        }
                                      }
                                  }, null, ToolUtil.getToken(), criteria, null, null);
                      }

    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar,R.id.layout_my_forum_posting,R.id.layout_my_forum_replies,R.id.layout_my_forum_subscriber,R.id.layout_my_forum_follow,R.id.layout_my_forum_clicklike,
            R.id.layout_my_forum_browse,R.id.layout_my_forum_moderator,R.id.layout_my_forum_gagrecords,R.id.layout_my_forum_reportrecords,R.id.layout_my_forum_maskingrecords,
            R.id.layout_my_forum_playingrecords,R.id.layout_my_forum_useplaying,
            R.id.my_follow_discuss_rl, R.id.my_join_discuss_rl, R.id.my_join_vote_rl})
    public void onClick(View view) {
        // R.id.common_toolbar is registered for clicks but has no branch, so tapping the toolbar
        // does nothing.
        Intent intent = null;
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();

        } else if (id == R.id.layout_my_forum_posting) {
            intent =new Intent(this, ForumMyPostingActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_replies) {
            intent =new Intent(this, MyQueryReplyActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_my_forum_subscriber) {
            intent =new Intent(this, SubscriberPlateManagerActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_my_forum_follow) {
            intent =new Intent(this, MyFollowActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_clicklike) {
            intent =new Intent(this, MyClickLikePostActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_browse) {
            intent =new Intent(this, MyVisitPostActivity.class);
            // The "action" extra is set to "VISIT" for the browse entry.
            intent.putExtra("action" , "VISIT");
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_moderator) {
            intent =new Intent(this, ModeratorMainActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_gagrecords) {
            intent =new Intent(this, QueryforbiddenActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_reportrecords) {
            intent =new Intent(this, ReportRecordActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_maskingrecords) {
            intent =new Intent(this, ForbiddenFriendRecordActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_playingrecords) {
            intent =new Intent(this, RewardRecordsActivity.class);
            startActivity(intent);

        } else if (id == R.id.layout_my_forum_useplaying) {
            intent =new Intent(this, AdminPlatePostThemeActivity.class);
            startActivity(intent);

        } else if (id == R.id.my_follow_discuss_rl) {
            intent =new Intent(this, MyDiscussActivity.class);
            intent.putExtra(MY_FOLLOW_DISCUSS , true);
            startActivity(intent);

        } else if (id == R.id.my_join_discuss_rl) {
            intent =new Intent(this, MyDiscussActivity.class);
            intent.putExtra(MY_JOIN_DISCUSS , true);
            startActivity(intent);

        } else if (id == R.id.my_join_vote_rl) {
            // This entry sends neither MY_FOLLOW_DISCUSS nor MY_JOIN_DISCUSS. Leaving both out is
            // the only thing that distinguishes it from the two entries above.
            intent =new Intent(this, MyDiscussActivity.class);
            startActivity(intent);
        }
    }

}
