/*
 * Shows and edits the job-seeker part of an Intention: work experience, training, certificate and
 * a free-text introduction. It must be hosted by IntentionManagerActivity, whose intention and
 * operation mode it reads when the activity is created. Each row click opens EnumSelectActivity
 * with its own request code. onActivityResult maps the returned index to a working value and
 * redraws the rows through initData. The Intention is changed only when save is pressed with at
 * most 500 characters.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.Intention;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.EnumSelectActivity;
import com.evlelix.grouplibs.modules.job.IntentionManagerActivity;
import com.evlelix.grouplibs.modules.job.adapter.ListCommandAdapter;
import com.evlelix.grouplibs.modules.job.common.RequestCode;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;

import java.util.ArrayList;
import java.util.List;

public class PersonalProfileFragment extends Fragment implements OnItemClickListener {
    @BindView(R2.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R2.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.edittext_personalprofile)
    EditText editText;
    @BindView(R2.id.profileContent)
    TextView profileContent;
    @BindView(R2.id.button_save)
    Button buttonSave;

    private Intention intention;
    private IntentionManagerActivity intentionManagerActivity;
    /**
     * Order matters: the index returned for SELECT_WORK_REQUESTCODE selects the entry from this array.
     */
    private String[] workBackground = {"1年以下", "1-3年", "4-6年", "7-9年", "9年以上"};
    /**
     * Index 0 is the first entry, and onActivityResult treats result 0 as true for both training
     * and certificate.
     */
    private String[] yesOrOn = {"有", "无"};
    private String jobExp;
    /**
     * trainExped and certificated record whether a value was picked on this screen. In NEW mode a
     * row shows "请选择" until its flag is set, because the stored boolean alone cannot tell unset
     * from false.
     */
    private boolean trainExp;
    private boolean trainExped;
    private boolean certificated;
    private boolean certificate;
    private String intro;
    private BeanOperate beanOperate;
    private boolean showNextIcon;

    private ListCommandAdapter listCommandAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails with ClassCastException if the host is any other activity.
        intentionManagerActivity = (IntentionManagerActivity) getActivity();
        listCommandAdapter = new ListCommandAdapter(getActivity());
        initView();
        initData();
    }

    /**
     * Reads the intention and mode from the host into working fields. In read-only mode the intro
     * goes into the plain text view and the editor and save button are hidden; otherwise the
     * editor gets the intro and a 500-character filter.
     */
    private void initView() {
        intention = intentionManagerActivity.getIntention();
        beanOperate = intentionManagerActivity.getBeanOperate();
        showNextIcon = beanOperate.showNextIcon();
        jobExp = intention.getJobExp();
        trainExp = intention.isTrainExp();
        certificate = intention.isCertificate();
        intro = intention.getIntroduction();
        if (!showNextIcon) {
            editText.setVisibility(View.GONE);
            buttonSave.setVisibility(View.GONE);
            profileContent.setText(intro);
        } else {
            editText.setText(intro);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
        listCommandAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listCommandAdapter);
        setToolBarTitle("我的简介");
    }

    /**
     * Rebuilds all three rows from the working fields and is called after every pick. For example,
     * in NEW mode with trainExped false the training row shows "请选择", while in any other mode it
     * shows "有" or "无" from trainExp.
     */
    public void initData() {
        List<CommandItem> commandItems = new ArrayList<>();
        CommandItem commanditem = new CommandItem(R.string.jobExp);
        commanditem.setDes(jobExp == null ? "请选择" : jobExp);
        commanditem.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem);
        CommandItem commanditem1 = new CommandItem(R.string.trainExp);
        commanditem1.setDes(trainExped || beanOperate != BeanOperate.NEW ? (trainExp ? "有" : "无") : "请选择");
        commanditem1.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem1);
        CommandItem commanditem2 = new CommandItem(R.string.certificate);
        commanditem2.setDes(certificated || beanOperate != BeanOperate.NEW ? (certificate ? "有" : "无") : "请选择");
        commanditem2.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem2);
        listCommandAdapter.setCommandItems(commandItems);
        listCommandAdapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.button_save)
    public void OnClick(View v) {
        // On success the edited text and the three working values are written into the shared
        // Intention before going back; leaving through the toolbar icon leaves it untouched.
        if (editText.getText().length() > 500) {
            ToolUtil.toastShow(getActivity(), "个人简历不能超过500字");
        } else {
            intention.setIntroduction(editText.getText().toString());
            intention.setCertificate(certificate);
            intention.setTrainExp(trainExp);
            intention.setJobExp(jobExp);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Read-only mode ignores row clicks.
        if (showNextIcon) {
            int id = ((CommandItem) item).getId();
            // request codes SELECT_WORK_REQUESTCODE, 6 and SELECT_CERITIFICATE_REQUESTCODE tell the items
            // apart in onActivityResult
            if (id == R.string.jobExp) {
                EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_WORK_REQUESTCODE, workBackground);
            } else if (id == R.string.trainExp) {
                EnumSelectActivity.start(getActivity(), id, 6, yesOrOn);
            } else if (id == R.string.certificate) {
                EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_CERITIFICATE_REQUESTCODE, yesOrOn);
            }
        }
    }

    protected void setToolBarTitle(String title) {
        getActivity().setTitle(title);
        commonToolbarTitle.setText(title);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }

    @OnClick(R2.id.common_toolbar_icon)
    public void onClick(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Non-OK results change nothing. A work result of 3 sets jobExp to workBackground[3],
            // "7-9年". A training result of 0 sets trainExp true and marks it chosen, so the row
            // shows "有".
            if (requestCode == RequestCode.SELECT_WORK_REQUESTCODE) {
                int value = data.getIntExtra("result", 0);
                jobExp = workBackground[value];

            } else if (requestCode == 6) {
                int value = data.getIntExtra("result", 0);
                trainExp = value == 0;
                trainExped = true;

            } else if (requestCode == RequestCode.SELECT_CERITIFICATE_REQUESTCODE) {
                int value = data.getIntExtra("result", 0);
                certificate = value == 0;
                certificated = true;
            }
            initData();
        }
    }
}
