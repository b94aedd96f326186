/*
 * Shows two traffic totals, read once from DeviceUtil when the screen is created. They are
 * labelled as in and out with a "kb" suffix and are not refreshed afterwards.
 */
package com.ralranix.ieye.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.nvDemo.R;

public class TrafficActivity extends BaseActivity {

  @BindView(R.id.traffic_in_tv)
  TextView trafficInTv;

  @BindView(R.id.traffic_out_tv)
  TextView trafficOutTv;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding must come before the setText calls, because the TextView fields stay null until the
    // binding fills them.
    ButterKnife.bind(this);
    trafficInTv.setText("in："+ DeviceUtil.getTotalRxBytes()+"kb");
    trafficOutTv.setText("out："+DeviceUtil.getTotalTxBytes()+"kb");
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.traffic;
  }

}
