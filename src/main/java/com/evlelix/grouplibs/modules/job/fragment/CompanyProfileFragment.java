/*
 * Shows a shop's scale, nature and introduction, either read-only or editable depending on the
 * operation mode. A caller must call setShop, and setBeanOperate for editing, before the activity
 * is created, because initView reads the shop at once. Picks for scale and nature go out to
 * EnumSelectActivity and come back through onActivityResult as indexes into the enum arrays. Those
 * indexes update local working copies and rebuild the list through initData. The shop itself is
 * written only when save is pressed with at most 500 characters.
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

import com.elvator.enumrate.ShopNature;
import com.elvator.enumrate.ShopScale;
import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.EnumSelectActivity;
import com.evlelix.grouplibs.modules.job.adapter.ListCommandAdapter;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;

import java.util.ArrayList;
import java.util.List;

public class CompanyProfileFragment extends Fragment implements OnItemClickListener {

    ListCommandAdapter listCommandAdapter;

    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.profile_content)
    TextView profileContent;

    @BindView(R2.id.edittext_personalprofile)
    EditText editText;
    @BindView(R2.id.button_save)
    Button buttonSave;
    @BindView(R2.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R2.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    private Shop shop;
    /**
     * Holds the mode, but showNextIcon is derived from it only in setBeanOperate; without that
     * call showNextIcon stays false and the screen is read-only.
     */
    private BeanOperate beanOperate = BeanOperate.CHECK;
    private boolean showNextIcon;
    /**
     * The selection screen returns indexes into these arrays, so the description strings sent out
     * must be built in the same values() order.
     */
    private ShopScale[] shopScales = ShopScale.values();
    private ShopNature[] shopNatures = ShopNature.values();
    /**
     * Working copies of the picks; they reach the shop only on save, so backing out discards them.
     */
    private ShopScale shopScale;
    private ShopNature shopNature;
    private String intro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Must run after the views are bound and after setShop, since it dereferences shop. In
     * read-only mode the intro goes into the plain text view and the editor and save button are
     * hidden.
     */
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listCommandAdapter = new ListCommandAdapter(getActivity());
        shopScale = shop.getScale();
        shopNature = shop.getNature();
        intro = shop.getIntroduction();
        if (!showNextIcon) {
            editText.setVisibility(View.GONE);
            buttonSave.setVisibility(View.GONE);
            profileContent.setText(intro);
        } else {
            editText.setText(intro);
        }
        listCommandAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listCommandAdapter);
        setToolBarTitle("公司简介");
    }

    /**
     * Rebuilds the two list rows from the working copies each time it is called, so it is rerun
     * after every pick. A null scale or nature shows "请选择" instead of a description. In edit mode
     * the editor is capped at 500 characters by an input filter.
     */
    protected void initData() {
        List<CommandItem> commandItems = new ArrayList<>();
        CommandItem commandItem = new CommandItem(R.string.companey_scale);
        commandItem.setDes(shopScale == null ? "请选择" : shopScale.getDescription());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);
        CommandItem commandItem1 = new CommandItem(R.string.companey_nature);
        commandItem1.setShowNextIcon(showNextIcon);
        commandItem1.setDes(shopNature == null ? "请选择" : shopNature.getDescription());
        commandItems.add(commandItem1);

        if (!showNextIcon) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
        listCommandAdapter.setCommandItems(commandItems);
        listCommandAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(int position, Object item) {
        if (showNextIcon) {
            int id = ((CommandItem) item).getId();
            if (id == R.string.companey_scale) {
                String[] shopScalesStr = new String[shopScales.length];
                for (int i = 0; i < shopScales.length; i++) {
                    shopScalesStr[i] = shopScales[i].getDescription();
                }
                EnumSelectActivity.start(getActivity(), id, position, shopScalesStr);
            } else if (id == R.string.companey_nature) {
                String[] natureStrs = new String[shopNatures.length];
                for (int i = 0; i < shopNatures.length; i++) {
                    natureStrs[i] = shopNatures[i].getDescription();
                }
                EnumSelectActivity.start(getActivity(), id, position, natureStrs);
            }
        }
    }

    @OnClick(R2.id.button_save)
    void OnClick(View v) {
        if (editText.getText().length() > 500) {
            ToolUtil.toastShow(getActivity(), "公司简历不能超过500字");
        } else {
            shop.setScale(shopScale);
            shop.setNature(shopNature);
            shop.setIntroduction(editText.getText().toString());
            getActivity().onBackPressed();
        }
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public BeanOperate getBeanOperate() {
        return beanOperate;
    }

    public void setBeanOperate(BeanOperate beanOperate) {
        this.beanOperate = beanOperate;
        // Keeps showNextIcon in step with beanOperate; the list rows, editor visibility and click
        // handling all read showNextIcon.
        showNextIcon = beanOperate.showNextIcon();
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
        // Any non-OK result, such as a cancel, leaves the picks unchanged. For example, a result
        // of 2 on the nature row sets shopNature to shopNatures[2], and initData then shows that
        // constant's description.
        if (resultCode == Activity.RESULT_OK) {
            int value = data.getIntExtra("result", 0);
            // the request code is the list position: 0 is the scale item, otherwise the nature item
            if (requestCode == 0) {
                shopScale = shopScales[value];
            } else {
                shopNature = shopNatures[value];
            }
            initData();
        }
    }
}
