/*
 * Shows a not-logged-in notice with a link that starts LoginActivity, and admin accounts see
 * admin-specific texts instead. onAttach stores the context that onClick later uses to build the
 * intent. showTextStyle can change the texts afterwards, but only once onCreateView has bound the
 * views.
 */
package com.evlelix.grouplibs.modules.common.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;

public class WelcomeFragment extends Fragment {

    @BindView(R.id.common_text_warnning)
    TextView commonTextWarnning;
    @BindView(R.id.common_text_tologin)
    TextView commonTextTologin;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the login intent in onClick; it is set before onCreateView runs.
        this.context =  context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_unlogin, container, false);
        ButterKnife.bind(this, view);
        // Admin accounts get the same texts as showTextStyle's 623 case from the start.
        if(ToolUtil.isAdmin()){
            commonTextWarnning.setText("------管理员不可聊天------");
            commonTextTologin.setText("切换普通帐号");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Changes the texts only for admins and only for Type 623 or 625. Any other value, or a user
     * who is not an admin, leaves the texts as they are.
     */
    public void showTextStyle(int Type){
        if(ToolUtil.isAdmin()){
            switch (Type){
                case 623:
                    commonTextWarnning.setText("------管理员不可聊天------");
                    commonTextTologin.setText("切换普通帐号");
                    break;
                case 625:
                    commonTextWarnning.setText("------管理员不可求职招聘------");
                    commonTextTologin.setText("切换普通帐号");
                    break;
            }
        }
    }
    @OnClick(R.id.common_text_tologin)
    public void onClick() {
        // The intent is built with the stored context but started through getActivity(), so the
        // fragment must still be attached when the link is tapped.
        Intent intent = new Intent(context, LoginActivity.class);
        getActivity().startActivity(intent);
    }
}
