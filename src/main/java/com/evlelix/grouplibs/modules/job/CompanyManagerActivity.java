/*
 * Hosts company editing in two fragments in contentFrame: the info fragment is added first, and
 * enterCompanyProfile swaps in the profile fragment. The Shop and BeanOperate come from a JSON
 * string and an enum ordinal that start puts in the Intent, and obtainParam decodes them and
 * passes them to the profile fragment. Any result with UPDATE_REQUESTCODE reloads the shop from
 * MemCache by its id and tells the info fragment to refresh.
 */
package com.evlelix.grouplibs.modules.job;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.job.common.CommonFragmentActivity;
import com.evlelix.grouplibs.modules.job.common.RequestCode;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.evlelix.grouplibs.modules.job.fragment.CompanyInfoFragment;
import com.evlelix.grouplibs.modules.job.fragment.CompanyProfileFragment;

/**
 * 公司信息管理
 *
 */
public class CompanyManagerActivity extends CommonFragmentActivity {
    private CompanyInfoFragment companyInfoFragment;
    private CompanyProfileFragment companyProfileFragment;
    private BeanOperate beanOperate;
    private Shop shop;

    /**
     * Fragments and an empty Shop are made at construction, so obtainParam can hand the shop to
     * the profile fragment, and the empty Shop stays when no "shop" extra is sent.
     */
    public CompanyManagerActivity() {
        this.shop = new Shop();
        this.companyInfoFragment = new CompanyInfoFragment();
        this.companyProfileFragment = new CompanyProfileFragment();
    }

    /**
     * 获取Intent中传入的参数
     */
    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        String shopStr = intent.getStringExtra("shop");
        if (shopStr != null) {
            shop = JSON.parseObject(shopStr, Shop.class);
        }
        int optId = intent.getIntExtra("operate", 0);
        // The extra is an index into BeanOperate.values(); a missing extra gives 0, the first
        // constant, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        beanOperate = BeanOperate.values()[optId];
        // The profile fragment is given the Shop only here; the later reassignment in
        // onActivityResult does not call setShop on it again.
        companyProfileFragment.setShop(shop);
        companyProfileFragment.setBeanOperate(beanOperate);
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.contentFrame, companyInfoFragment);
        fragmentTransaction.commit();
    }

    public void enterCompanyProfile() {
        // The first call adds the profile fragment and later calls show it again; both push onto
        // the back stack so Back restores the info fragment.
        if (!companyProfileFragment.isAdded()) {
            getFragmentManager().beginTransaction().hide(companyInfoFragment)
                    .add(R.id.contentFrame, companyProfileFragment)
                    .addToBackStack(null).commit();
        } else {
            getFragmentManager().beginTransaction().hide(companyInfoFragment).show(companyProfileFragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * 接收新增编辑结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode is not checked, so a cancelled return with this code still reloads the
        // shop from the cache.
        if (requestCode == RequestCode.UPDATE_REQUESTCODE) {
            Shop newShop = MemCache.getShopCache().getTById(shop.getId());
            shop = newShop;
            companyInfoFragment.notifyDataChange();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void start(Activity context) {
        // A plain start means a new company: no shop extra and BeanOperate.NEW.
        start(context, null, BeanOperate.NEW);
    }

    public static void start(Activity context, Shop shop, BeanOperate beanOperate) {
        Intent intent = new Intent(context, CompanyManagerActivity.class);
        if (shop != null) {
            intent.putExtra("shop", JSON.toJSONString(shop));
        }
        // Sent as an ordinal to match the values() lookup in obtainParam.
        intent.putExtra("operate", beanOperate.ordinal());
        // The caller gets UPDATE_REQUESTCODE in its own onActivityResult when this screen closes.
        context.startActivityForResult(intent, RequestCode.UPDATE_REQUESTCODE);
    }

    public BeanOperate getBeanOperate() {
        return beanOperate;
    }

    public void setBeanOperate(BeanOperate beanOperate) {
        this.beanOperate = beanOperate;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }
}
