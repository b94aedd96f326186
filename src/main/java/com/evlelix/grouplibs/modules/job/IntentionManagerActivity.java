/*
 * Hosts intention editing in two fragments in contentFrame: the info fragment is added first, and
 * enterPersonalProfile swaps in the personal profile fragment. The Intention and BeanOperate come
 * from a JSON string and an enum ordinal that start puts in the Intent, and the fragments read
 * them back through the public getters and setters. Both fragments are created in obtainParam, so
 * obtainParam must run before initView and enterPersonalProfile use them.
 */
package com.evlelix.grouplibs.modules.job;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.Intention;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.common.CommonFragmentActivity;
import com.evlelix.grouplibs.modules.job.common.RequestCode;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.evlelix.grouplibs.modules.job.fragment.IntentionInfoFragment;
import com.evlelix.grouplibs.modules.job.fragment.PersonalProfileFragment;

/**
 * 应聘信息管理
 *
 */
public class IntentionManagerActivity extends CommonFragmentActivity {
    private IntentionInfoFragment intentionInfoFragment;
    private PersonalProfileFragment personalProfileFragment;
    private BeanOperate beanOperate;
    private Intention intention;

    public IntentionManagerActivity() {
        // An empty Intention is kept when no "intention" extra is sent, as with BeanOperate.NEW.
        this.intention = new Intention();
    }

    /**
     * 获取Intent中传入的参数
     */
    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        intentionInfoFragment = new IntentionInfoFragment();
        personalProfileFragment = new PersonalProfileFragment();
        String intentionStr = intent.getStringExtra("intention");
        if (intentionStr != null) {
            intention = JSON.parseObject(intentionStr, Intention.class);
        }
        int optId = intent.getIntExtra("operate", 0);
        // A missing extra gives ordinal 0, the first BeanOperate constant; an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        beanOperate = BeanOperate.values()[optId];
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.contentFrame, intentionInfoFragment);
        fragmentTransaction.commit();
    }

    public static void start(Activity context) {
        // A plain start means a new intention: no intention extra and BeanOperate.NEW.
        start(context, null, BeanOperate.NEW);
    }

    public static void start(Activity context, Intention intention, BeanOperate beanOperate) {
        Intent intent = new Intent(context, IntentionManagerActivity.class);
        if (intention != null) {
            intent.putExtra("intention", JSON.toJSONString(intention));
        }
        // Sent as an ordinal to match the values() lookup in obtainParam.
        intent.putExtra("operate", beanOperate.ordinal());
        context.startActivityForResult(intent, RequestCode.UPDATE_REQUESTCODE);
    }

    public BeanOperate getBeanOperate() {
        return beanOperate;
    }

    public void setBeanOperate(BeanOperate beanOperate) {
        this.beanOperate = beanOperate;
    }

    public Intention getIntention() {
        return intention;
    }

    public void setIntention(Intention intention) {
        this.intention = intention;
    }

    public void enterPersonalProfile(){
        // The first call adds the profile fragment and later calls show it again; both push onto
        // the back stack so Back restores the info fragment.
        if (!personalProfileFragment.isAdded()){
            getFragmentManager().beginTransaction().hide(intentionInfoFragment).add(R.id.contentFrame, personalProfileFragment).addToBackStack(null).commit();
        } else {
            getFragmentManager().beginTransaction().hide(intentionInfoFragment).show(personalProfileFragment).addToBackStack(null).commit();
        }
    }
}
