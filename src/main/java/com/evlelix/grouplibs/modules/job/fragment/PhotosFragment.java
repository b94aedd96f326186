/*
 * Shows the photos of one folder in a grid and returns the tapped photo to the caller as a file
 * URI. setPhotoDir must be called before onActivityCreated runs, because that method reads the
 * folder's name and photo list to set the title and fill the adapter. notifyPhotoDirChange later
 * reloads the same folder's list. Tapping a photo sets RESULT_OK with the file URI on the host
 * activity and finishes it, while the toolbar icon acts as back.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.adapter.ListPhotoAdapter;
import com.evlelix.grouplibs.modules.job.entity.Photo;
import com.evlelix.grouplibs.modules.job.entity.PhotoDir;

import java.io.File;

/**
 * 第二个界面，显示图片的GridView，使用gridView的item代替
 */
public class PhotosFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * 当前文件夹
     */
    private PhotoDir photoDir;
    private ListPhotoAdapter listPhotoAdapter;
    /**
     * 显示图片的GirdView控件
     */
    @BindView(R.id.gridView)
    GridView mGridView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_photo_picker, container, false);
        // Binding fills mGridView and the toolbar fields, which onActivityCreated and
        // setToolBarTitle use afterward.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 在Activity中对UI进行初始化
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws NullPointerException if setPhotoDir has not been called before this point.
        setToolBarTitle(photoDir.getName());

        listPhotoAdapter = new ListPhotoAdapter(getActivity(), photoDir.getPhotoList());
        mGridView.setAdapter(listPhotoAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * 传入一个PhotoDir对象，此页面即显示此PhotoDir下的图片
     * @param photoDir photoDir
     */
    public void setPhotoDir(PhotoDir photoDir) {
        this.photoDir = photoDir;
    }

    /**
     * photoDir中图片更新了，这个UI也要更新
     */
    public void notifyPhotoDirChange(){
        // Before onActivityCreated the adapter does not exist yet, so the call does nothing; the
        // list is read fresh when the adapter is created.
        if(listPhotoAdapter != null){
            listPhotoAdapter.setDatas(photoDir.getPhotoList());
            listPhotoAdapter.notifyDataSetChanged();
        }
    }

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    /**
     * Sets both the activity title and the toolbar text view, and shows the return icon that
     * onClick handles.
     */
    protected void setToolBarTitle(String toolBarTitle) {
        getActivity().setTitle(toolBarTitle);
        commonToolbarTitle.setText(toolBarTitle);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick(View view) {
        // Hands the click to the activity's back handling, so the host decides whether this pops
        // the fragment or closes the screen.
        getActivity().onBackPressed();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo photo= listPhotoAdapter.getItem(position);
        Intent intent = new Intent();
        File file = new File(photo.getPath());
        intent.setData(Uri.fromFile(file));
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing the activity ends the whole picker, not just this fragment.
        getActivity().finish();
    }
}
