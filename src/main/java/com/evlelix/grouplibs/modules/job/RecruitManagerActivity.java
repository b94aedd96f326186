/*
 * Shows the recruitment screen as two fragments that share one container. The recruitment info
 * fragment is added in initData, and enterCompanyProfile hides it and brings in the company
 * profile fragment. The static start methods serialize a Shop, or a Recruitment with a BeanOperate
 * ordinal, into JSON intent extras. obtainParam parses those extras back into the fields that the
 * getters expose and picks the shop the profile fragment shows.
 */
package com.evlelix.grouplibs.modules.job;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.common.CommonFragmentActivity;
import com.evlelix.grouplibs.modules.job.common.RequestCode;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.evlelix.grouplibs.modules.job.fragment.CompanyProfileFragment;
import com.evlelix.grouplibs.modules.job.fragment.RecruitInfoFragment;

/**
 * 招聘管理
 */
public class RecruitManagerActivity extends CommonFragmentActivity {
    /**
     * Starts as an empty Recruitment rather than null, so obtainParam can call getTargetShop on it
     * when the intent has no recruitment extra, as happens with the shop-only start.
     */
    private Recruitment recruitment = new Recruitment();
    private Shop shop;
    private BeanOperate beanOperate;

    private RecruitInfoFragment recruitInfoFragment = new RecruitInfoFragment();
    private CompanyProfileFragment companyProfileFragment = new CompanyProfileFragment();

    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        String recruitStr = intent.getStringExtra("recruitment");
        if (recruitStr != null) {
            recruitment = JSON.parseObject(recruitStr, Recruitment.class);
        }
        String shopStr = intent.getStringExtra("shop");
        if (shopStr != null) {
            shop = JSON.parseObject(shopStr, Shop.class);
        }
        // Without an operate extra, as from the shop-only start, the mode falls back to NEW. The
        // int is an enum ordinal, so sender and receiver need the same constant order, and a value
        // outside values() throws ArrayIndexOutOfBoundsException.
        int i = intent.getIntExtra("operate", BeanOperate.NEW.ordinal());
        this.beanOperate = BeanOperate.values()[i];
        // A recruitment's own target shop is used first, and the shop from the intent only when it
        // has none; a new posting started with a shop therefore shows that shop.
        companyProfileFragment.setShop(recruitment.getTargetShop() == null ? shop : recruitment.getTargetShop());
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the info fragment is added here; the profile fragment stays out of the container
        // until enterCompanyProfile runs.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.contentFrame, recruitInfoFragment);
        fragmentTransaction.commit();
    }

    public void enterCompanyProfile() {
        // The first call adds the profile fragment and later calls only show it again, because
        // adding an already added fragment throws IllegalStateException. In both cases the info
        // fragment is hidden, not removed, and addToBackStack lets Back undo the step and show it
        // again.
        if (!companyProfileFragment.isAdded()) {
                        /* 如果没有跳转到下一页 */
            getFragmentManager().beginTransaction().hide(recruitInfoFragment).add(R.id.contentFrame, companyProfileFragment).addToBackStack(null).commit();
        } else {
                        /* 如果已经跳转到下一页 */
            getFragmentManager().beginTransaction().hide(recruitInfoFragment).show(companyProfileFragment).addToBackStack(null).commit();
        }
    }

    /**
     * 开始自己发布，及申请，邀请
     */
    public static void start(Activity context, Shop shop) {
        Intent intent = new Intent(context, RecruitManagerActivity.class);
        intent.putExtra("shop", JSON.toJSONString(shop));
        // Both start() methods use UPDATE_REQUESTCODE, so the caller cannot tell them apart by request
        // code.
        context.startActivityForResult(intent, RequestCode.UPDATE_REQUESTCODE);
    }

    /**
     * 开始从我的列表中点开的招聘信息编辑或招聘信息详情
     */
    public static void start(Activity context, Recruitment recruitment, BeanOperate beanOperate) {
        Intent intent = new Intent(context, RecruitManagerActivity.class);
        // A null recruitment leaves the extra out, so the receiving activity keeps its empty
        // default Recruitment.
        if (recruitment != null) {
            intent.putExtra("recruitment", JSON.toJSONString(recruitment));
        }
        intent.putExtra("operate", beanOperate.ordinal());
        context.startActivityForResult(intent, RequestCode.UPDATE_REQUESTCODE);
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Recruitment getRecruitment() {
        return recruitment;
    }

    public void setRecruitment(Recruitment recruitment) {
        this.recruitment = recruitment;
    }

    public BeanOperate getBeanOperate() {
        return beanOperate;
    }

    public void setBeanOperate(BeanOperate beanOperate) {
        this.beanOperate = beanOperate;
    }
}
