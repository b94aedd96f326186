/*
 * Shows the "Mine" tab: a nickname line and a list whose rows come from the fixed ENTRIES table in
 * order. refresh rebuilds the row labels from login state and unread mail count. It runs when the
 * view is created, on resume and whenever the fragment is shown again. A row click maps its
 * position back to the same ENTRIES index and opens that activity, or the login screen when the
 * entry needs login and there is no token. The labels list is shared with the ArrayAdapter, so
 * clearing it, refilling it and notifying updates the list in place.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMymineActivity;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.personalcenter.AllSettingActivity;
import com.evlelix.grouplibs.modules.personalcenter.FunctionIntroductionActivity;
import com.evlelix.grouplibs.modules.personalcenter.PushMessageListActivity;
import com.evlelix.grouplibs.modules.personalcenter.VersionListActivity;
import com.evlelix.grouplibs.modules.personalcenter.account.AccountActivity;
import com.evlelix.grouplibs.modules.personalcenter.mails.MailsActivity;
import com.evlelix.grouplibs.modules.personalcenter.mall.MallMainShowActivity;
import com.evlelix.grouplibs.modules.personalcenter.mylevel.PersonalLevelActivity;
import com.evlelix.grouplibs.modules.personalcenter.profile.PersonalProfileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”标签：昵称和个人中心各界面的入口，每行一个。访客点需要登录的行时去登录。
 */
public class MainMineFragment extends Fragment {

    /**
     * Table order is display order. Each row passes its msgTag as the "MsgTag" extra, so one
     * message list activity serves five rows. Rows with needLogin false open even for guests.
     */
    private static final Entry[] ENTRIES = {
            new Entry("个人资料", PersonalProfileActivity.class, null, true),
            new Entry("我的等级", PersonalLevelActivity.class, null, true),
            new Entry("我的论坛", ForumMymineActivity.class, null, true),
            new Entry("站内信", MailsActivity.class, null, true),
            new Entry("积分商城", MallMainShowActivity.class, null, true),
            new Entry("系统消息", PushMessageListActivity.class, "SYSTEM", false),
            new Entry("热帖推送", PushMessageListActivity.class, "TOPIC", false),
            new Entry("公司消息", PushMessageListActivity.class, "SHOP", false),
            new Entry("招聘消息", PushMessageListActivity.class, "RECRUIMENT", false),
            new Entry("求职消息", PushMessageListActivity.class, "INTENTION", false),
            new Entry("账户与安全", AccountActivity.class, null, true),
            new Entry("设置", AllSettingActivity.class, null, true),
            new Entry("功能介绍", FunctionIntroductionActivity.class, null, false),
            new Entry("版本历史", VersionListActivity.class, null, false),
    };

    private TextView nicknameView;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter holds this exact list, so it must be cleared and refilled, never replaced.
     */
    private final List<String> labels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_mine, container, false);
        nicknameView = view.findViewById(R.id.mine_nickname);
        ListView listView = view.findViewById(R.id.mine_list);
        // ArrayAdapter keeps a reference to labels, so later changes show after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position matches the ENTRIES index because refresh adds exactly one label per
                // entry, in order, and the list has no header rows.
                open(ENTRIES[position]);
            }
        });
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a user who is already logged in, tapping the nickname does nothing.
                if (ToolUtil.getToken() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        // refresh is called after nicknameView and adapter are assigned, since it uses both.
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so the labels are refreshed here as
     * well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 重新显示昵称和未读站内信数
     */
    public void refresh() {
        // Only a null token counts as a guest.
        boolean loggedIn = ToolUtil.getToken() != null;
        if (loggedIn) {
            ClientUser user = DMGroupApp.getClientUser();
            // The user name is shown if set, otherwise the login. If both are empty the line reads
            // "已登录" with no name.
            String name = !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : user.getLogin();
            nicknameView.setText(TextUtils.isEmpty(name) ? "已登录" : "昵称：" + name);
        } else {
            nicknameView.setText("访客，点此登录");
        }
        // Guests never see a count.
        int mailCount = loggedIn ? DMGroupApp.getUserStatus().getMailCount() : 0;
        labels.clear();
        for (Entry entry : ENTRIES) {
            // The mail row is matched by its target class. Example: with 3 unread it reads
            // "站内信（3封未读）", and with 0 only the plain label shows.
            if (entry.target == MailsActivity.class && mailCount > 0) {
                labels.add(entry.label + "（" + mailCount + "封未读）");
            } else {
                labels.add(entry.label);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void open(Entry entry) {
        Intent intent;
        // Login is checked again at click time, so a user who logged out after the last refresh is
        // still sent to log in.
        if (entry.needLogin && ToolUtil.getToken() == null) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else {
            intent = new Intent(getActivity(), entry.target);
            // Only the push message rows carry a tag, so the other activities get no extra.
            if (entry.msgTag != null) {
                intent.putExtra("MsgTag", entry.msgTag);
            }
        }
        startActivity(intent);
    }

    /**
     * One row of the tab: label, activity to open, optional message tag and whether login is
     * required.
     */
    private static class Entry {
        final String label;
        final Class<?> target;
        final String msgTag;
        final boolean needLogin;

        Entry(String label, Class<?> target, String msgTag, boolean needLogin) {
            this.label = label;
            this.target = target;
            this.msgTag = msgTag;
            this.needLogin = needLogin;
        }
    }
}
