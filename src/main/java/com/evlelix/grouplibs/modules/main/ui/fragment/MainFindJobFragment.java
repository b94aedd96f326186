/*
 * Shows a job menu with two images: one opens the job-hunting screen and the other opens the
 * recruiting screen, and each first logs a Umeng analytics event.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.JobHuntingActivity;
import com.evlelix.grouplibs.modules.job.RecruitActivity;
import com.umeng.analytics.MobclickAgent;

public class MainFindJobFragment extends Fragment {

    @BindView(R.id.findjob_imageView)
    ImageView findjobImageView;

    @BindView(R.id.recruit_imageView)
    ImageView recruitImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forwork_mainmenu, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Each branch records its event name through MobclickAgent before starting its activity;
     * clicks on any other view do nothing.
     */
    @OnClick({R.id.findjob_imageView, R.id.recruit_imageView})
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.findjob_imageView:
                MobclickAgent.onEvent(getActivity(), "job_hunting");
                intent = new Intent(this.getActivity(), JobHuntingActivity.class);
                startActivity(intent);
                break;

            case R.id.recruit_imageView:
                MobclickAgent.onEvent(getActivity(), "employee_hunting");
                intent = new Intent(this.getActivity(), RecruitActivity.class);
                startActivity(intent);
                break;
        }
    }
}
