/*
 * Dialog that lets the user choose which crops to bind and then uploads the choice. It keeps the
 * given list as originalCrops and a clone as editedCrops, and row clicks edit only the clone. Done
 * uploads the clone, with CropSaveCallback handling the reply, and Reset unchecks bindable rows.
 * The dialog shows only when there is at least one bindable crop.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.task.StarHotelBindUploadTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.InnTextView;
import com.yibai.hotel.view.R;

/**
 * 绑定列表弹框
 * 
 */
public final class StarHotelCropDialog extends CustomAlertDialog {
    /**
     * 完成按钮
     */
    @InjectView(id = R.id.done_tv) View doneView;
    /**
     * 重置按钮
     */
    @InjectView(id = R.id.reset_tv) View resetView;
    /**
     * 列表
     */
    @InjectView(id = R.id.viewcontainer) ListView cropListView;
    /**
     * Supplies the row order and count to CropListAdapter; the dialog's code only reads it.
     */
    StarHotelCropList originalCrops;
    StarHotelCropList editedCrops;

    /**
     * Initialized as a field so it exists before the constructor builds the adapter, whose getView
     * attaches it to new rows.
     */
    CropItemClickListener itemClickListener = new CropItemClickListener(this);
    /** 内容view */
    View contentView3;

    public StarHotelCropDialog(Context context, StarHotelCropList crops) {
        super(context, 1);
        // 获取原始数据
        try {
            originalCrops = crops;
            // If crops is null, the clone call throws and is caught, leaving both fields null; the
            // list then has no rows and show() does nothing.
            editedCrops = crops.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView3 = View.inflate(getContext(), R.layout.starhotel_crop_dialog, null);
        // Injection must come before the listener and adapter setup below, because the annotated
        // views are assigned only by it.
        ViewInjector.inject(this, contentView3, 0);
        doneView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        cropListView.setAdapter(new CropListAdapter(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 完成
        case R.id.done_tv:
            // 上传绑定数据
            StarHotelBindUploadTask bindUploadTask = new StarHotelBindUploadTask(getContext(),
                    editedCrops.brand_type, editedCrops);
            bindUploadTask.addResultCallback(new CropSaveCallback(this));
            TaskExecutor.getInstance().execute(bindUploadTask);
            break;
        // 重置
        case R.id.reset_tv:
            // Each bindable crop's row is looked up by its tag among the list's views. A found row
            // that is checked gets unchecked, and its crop moves back to the unbound side.
            if (originalCrops != null && GeneralUtil.sizeOf(originalCrops.canbinding) > 0) {
                for (StarHotelCropList.StarHotelCrop crop : originalCrops.canbinding) {
                    InnTextView cropView = (InnTextView) cropListView.findViewWithTag(crop);
                    if (cropView != null && cropView.isChecked()) {
                        cropView.setChecked(false);
                        // 取消选中后编辑数据需要更新，否则重置失效
                        editedCrops.moveBind2Unbind(crop);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void show() {
        // With no bindable crops the dialog never appears; the content view is set again on each
        // show.
        if (originalCrops != null && GeneralUtil.sizeOf(originalCrops.canbinding) > 0) {
            setCustomView(contentView3);
            super.show();
        }
    }
}
