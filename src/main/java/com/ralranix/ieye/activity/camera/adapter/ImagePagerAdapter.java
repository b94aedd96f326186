/*
 * Shows each DeepResultModel as a zoomable PhotoView page in a ViewPager. The checked flag decides
 * whether each page loads the result image file or the original image file. Each page also gets an
 * accessibility description built from its label names and its upload state. Because
 * getItemPosition returns POSITION_NONE, calling setChecked and then notifyDataSetChanged makes
 * the pager rebuild every page with the other image.
 */
package com.ralranix.ieye.activity.camera.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.model.DeepResultLabelModel;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.nvDemo.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * The constructor replaces this default with the caller's list reference, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    private List<DeepResultModel> modelList = new ArrayList<>();
    /**
     * When true, pages load getResultImageFilePath; when false, they load getImageFilePath.
     */
    private boolean checked = true;

    public ImagePagerAdapter(List<DeepResultModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(container.getContext());
        final DeepResultModel deepResultModel = modelList.get(position);
        if (checked) {
            // Drawable.createFromPath returns null when the file can't be opened or decoded, which
            // leaves the page blank.
            imageView.setImageDrawable(Drawable.createFromPath(deepResultModel.getResultImageFilePath()));
        } else {
            imageView.setImageDrawable(Drawable.createFromPath(deepResultModel.getImageFilePath()));
        }
        container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        updateImageTalkback(imageView, deepResultModel);

        return imageView;
    }

    private void updateImageTalkback(View view, DeepResultModel model) {
        StringBuffer stringBuffer = new StringBuffer();
        String talkback;
        for (DeepResultLabelModel labelModel : model.getLabels()) {
            if (!TextUtils.isEmpty(labelModel.getName())) {
                // Label text comes from the string resource "i_<name>" in lower case without spaces
                int resId = IEyeApplication.getContext().getResources().getIdentifier("i_" + labelModel.getName().toLowerCase().replace(" ", ""), "string", IEyeApplication.getContext().getPackageName());
                // getIdentifier returns 0 when no matching string exists, and getString(0) then
                // throws Resources.NotFoundException.
                talkback = IEyeApplication.getContext().getResources().getString(resId);
                stringBuffer.append(talkback);
                // Labels "Cup" and "Red Car" give the texts of i_cup and i_redcar, each followed
                // by a comma, and then the upload status.
                stringBuffer.append(",");
            }
        }
        stringBuffer.append(model.isUploaded() ? IEyeApplication.getContext().getResources().getString(R.string.uploaded) : IEyeApplication.getContext().getResources().getString(R.string.unuploaded));
        view.setContentDescription(stringBuffer);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as removed on notifyDataSetChanged, so instantiateItem reloads it with
        // the current checked value.
        return POSITION_NONE;
    }

    /**
     * Only stores the flag; pages already shown keep their image until the pager instantiates them
     * again.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
