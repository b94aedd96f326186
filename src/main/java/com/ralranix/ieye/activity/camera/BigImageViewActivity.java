/*
 * Shows stored recognition results one per page in a swipeable pager, where the user can mark each
 * result as success or failure, view its label distances, or delete it. onCreate loads every
 * DeepResultModel row as a detached list. That list, the adapter and the pager's current item are
 * shared by all handlers, and each handler reads the current page's model from the list. Marking
 * sets the flag on the detached copy and uploads it; only a successful upload writes it back to
 * Realm, while a failed one restores the stored flag. Deleting removes the model from the list,
 * then removes its Realm row, its labels and its image files.
 */
package com.ralranix.ieye.activity.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.camera.adapter.ImagePagerAdapter;
import com.ralranix.ieye.model.DeepResultLabelModel;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.DeepLearnUploadImageWithResultRequest;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.ieye.util.UMengUtil;
import com.ralranix.ieye.view.HackyViewPager;
import com.ralranix.nvDemo.R;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.util.List;

public class BigImageViewActivity extends BaseActivity {

    public static final String Intent_BigImageViewActivity_PathImage = "Intent_BigImageViewActivity_PathImage";
    @BindView(R.id.image_view_pager)
    HackyViewPager viewPager;
    @BindView(R.id.show_bounds_cb)
    AppCompatCheckBox showBoundsCb;
    @BindView(R.id.success_btn)
    ImageView successBtn;
    @BindView(R.id.fail_btn)
    ImageView failBtn;
    @BindView(R.id.show_debug_info)
    Button showDebugInfoBtn;
    /**
     * Detached copies of every stored result, sorted by imageFilePath descending; it is the list
     * given to ImagePagerAdapter, and every handler maps viewPager.getCurrentItem() to an entry
     * here.
     */
    private List<DeepResultModel> modelList;

    private ImagePagerAdapter imagePagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getToolbar().findViewById(R.id.toolbar_trash_bin).setVisibility(View.VISIBLE);
        getToolbar().findViewById(R.id.toolbar_trash_bin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick();
            }
        });
        setTitle(R.string.recognition_result);
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the results, so the Realm can be closed right away and the list
        // can later be shrunk and its flags changed outside a transaction without touching the
        // database.
        modelList = realm.copyFromRealm(realm.where(DeepResultModel.class).findAllSorted("imageFilePath", Sort.DESCENDING));
        realm.close();
        imagePagerAdapter = new ImagePagerAdapter(modelList);
        viewPager.setAdapter(imagePagerAdapter);
        showBoundsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter keeps the checkbox state; notifyDataSetChanged then asks the pager
                // to refresh its pages so the bounds setting can take effect.
                imagePagerAdapter.setChecked(isChecked);
                imagePagerAdapter.notifyDataSetChanged();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the success/fail toggles to the mark of the page that just became current.
                DeepResultModel deepResultModel = modelList.get(viewPager.getCurrentItem());
                updateBtnStatus(deepResultModel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the page shown at start, so the toggles are set here
        // for it; the guard avoids get(0) on an empty list.
        if (!modelList.isEmpty()) {
            DeepResultModel deepResultModel = modelList.get(viewPager.getCurrentItem());
            updateBtnStatus(deepResultModel);
        }

        // Makes the pager as tall as the screen is wide, giving square pages.
        viewPager.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps the flag onto the two toggles: 1 selects success, -1 selects fail, and any other value,
     * e.g. 0, clears both.
     */
    private void updateBtnStatus(DeepResultModel deepResultModel) {
        if (deepResultModel.getFlag() == 1) {
            successBtn.setSelected(true);
            failBtn.setSelected(false);
        } else if (deepResultModel.getFlag() == -1) {
            successBtn.setSelected(false);
            failBtn.setSelected(true);
        } else {
            successBtn.setSelected(false);
            failBtn.setSelected(false);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bigimage_layout;
    }

    @OnClick({R.id.success_btn, R.id.fail_btn, R.id.show_debug_info, R.id.left_btn, R.id.right_btn})
    public void onClick(View view) {
        // Every branch, even left/right, first fetches the current model, so nothing happens when
        // the list is empty.
        if (modelList.isEmpty()) {
            return;
        }
        final DeepResultModel deepResultModel = modelList.get(viewPager.getCurrentItem());
        switch (view.getId()) {
            case R.id.show_debug_info:
                View v = View.inflate(this, R.layout.first_use_layout, null);
                TextView contentTextView = v.findViewById(R.id.content_tv);
                StringBuffer sb = new StringBuffer();
                // Builds one line per label, e.g. name:X   distance:[...], with the distance list
                // rendered by string concatenation.
                for (DeepResultLabelModel resultModel : deepResultModel.getLabels()) {
                    sb.append("name:").append(resultModel.getName()).append("   ").append("distance:").append(resultModel.getDistanceList()).append("\n");
                }
                contentTextView.setText(sb);
                MaterialDialog.Builder mb = new MaterialDialog.Builder(this).customView(v, true);
                mb.positiveText("确定");
                mb.build().show();
                break;
            case R.id.left_btn:
                // Steps back one page, clamped at 0: on page 0 it stays at 0.
                int m = viewPager.getCurrentItem();
                if (m > 0) {
                    --m;
                }
                viewPager.setCurrentItem(m);
                break;
            case R.id.right_btn:
                // Steps forward, clamped at the last index: with 5 results, page 4 stays at 4.
                int n = viewPager.getCurrentItem();
                if (n < modelList.size() - 1) {
                    ++n;
                }
                viewPager.setCurrentItem(n);
                break;
            case R.id.fail_btn:
                // A result already marked -1 returns here before any upload or analytics event;
                // otherwise the new flag lives only on the detached copy until the upload
                // succeeds.
                if (deepResultModel.getFlag() == -1) {
                    return;
                } else {
                    deepResultModel.setFlag(-1);
                }
                processCheckMode(deepResultModel, deepResultModel.getImageFilePath());
                UMengUtil.INSTANCE.eventOnDetectDown(this);
                break;
            case R.id.success_btn:
                // Same as the fail branch with flag 1: an existing success mark is not uploaded
                // again.
                if (deepResultModel.getFlag() == 1) {
                    return;
                } else {
                    deepResultModel.setFlag(1);
                }
                processCheckMode(deepResultModel, deepResultModel.getImageFilePath());
                UMengUtil.INSTANCE.eventOnDetectUp(this);
                break;
        }
    }

    /***
     * 删除当前图片
     */
    public void onDeleteClick() {
        if (modelList.isEmpty()) {
            return;
        }
        // The model leaves the list before the database is touched, so it disappears from the
        // pager even when no stored row matches its path.
        DeepResultModel deepResultModel = this.modelList.get(viewPager.getCurrentItem());
        modelList.remove(deepResultModel);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Looks up the managed row by imageFilePath, since the list entry is a detached copy and
        // cannot be deleted from Realm itself.
        DeepResultModel tmpModel = realm.where(DeepResultModel.class).equalTo("imageFilePath", deepResultModel.getImageFilePath()).findFirst();
        // No matching row: the empty transaction is cancelled and no files are removed.
        if (tmpModel == null) {
            realm.cancelTransaction();
        } else {
            // Labels go first because once the parent row is deleted its label list can no longer
            // be read.
            tmpModel.getLabels().deleteAllFromRealm();
            tmpModel.deleteFromRealm();
            realm.commitTransaction();
            // Files are removed only after the commit, so a commit that throws leaves both images
            // in place.
            File imageFile = new File(deepResultModel.getImageFilePath());
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
            File imageResultFile = new File(deepResultModel.getResultImageFilePath());
            if (imageResultFile != null && imageResultFile.exists()) {
                imageResultFile.delete();
            }
        }
        realm.close();
        // 刷新
        imagePagerAdapter.notifyDataSetChanged();

        // After the removal the same index may hold a different model, so the toggles are
        // resynced; this is skipped when the list became empty.
        if (!modelList.isEmpty()) {
            updateBtnStatus(modelList.get(viewPager.getCurrentItem()));
        }
    }

    /**
     * Uploads the image together with its mark. On success, copyToRealmOrUpdate overwrites the
     * stored row with this detached copy, including the new flag and uploaded=true. On failure
     * a toast is shown, and the in-memory flag is set back to the stored value.
     */
    private void processCheckMode(final DeepResultModel deepResultModel, String imageFilePath) {
        DeepLearnUploadImageWithResultRequest request = new DeepLearnUploadImageWithResultRequest(new File(imageFilePath), deepResultModel, new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                dismissProgress();
                if (netResult.isSuccess()) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    deepResultModel.setUploaded(true);
                    realm.copyToRealmOrUpdate(deepResultModel);
                    realm.commitTransaction();
                    realm.close();
                    // Button changes go through runOnUiThread, so they happen on the UI thread
                    // whichever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBtnStatus(deepResultModel);
                        }
                    });
                } else {
                    Realm realm = Realm.getDefaultInstance();
                    DeepResultModel stored = realm.where(DeepResultModel.class).equalTo("imageFilePath", deepResultModel.getImageFilePath()).findFirst();
                    // If the row is gone, e.g. deleted meanwhile, the current in-memory flag is
                    // kept.
                    final int storedFlag = stored != null ? stored.getFlag() : deepResultModel.getFlag();
                    realm.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restoring the flag, e.g. from -1 back to 0, lets a retry pass the
                            // already-marked check in onClick.
                            deepResultModel.setFlag(storedFlag);
                            updateBtnStatus(deepResultModel);
                            ToastUtil.showLongToast(R.string.upload_fail);
                        }
                    });
                }
            }
        });
        request.doRequest();
    }

}
