/*
 * Handles taps on a chat row's message bubble and on its failed-send marker. Both views carry the
 * row's message model as their tag, set by the adapter in getView. A bubble tap opens the
 * message's link in a web page for non-image messages, or opens the photo viewer for image
 * messages. A tap on the failed marker asks whether to resend.
 */
package com.selvavik.hotel.view.consumerservice;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.view.WebViewActivity;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

final class ItemContentClickListener
  implements View.OnClickListener
{
  final ServiceCenterAdapter adapter;

  ItemContentClickListener(ServiceCenterAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.fl_service_center_content:
    {
      Object tag = view.getTag();
      if ((tag != null) && ((tag instanceof ConsumerServiceMsgModel)))
      {
        ConsumerServiceMsgModel model = (ConsumerServiceMsgModel)tag;
        // For non-image messages only a non-empty link does anything; a message without one
        // ignores the tap.
        if ((!TextUtils.equals(model.getMsgtype(), "user_image")) && (!TextUtils.equals(model.getMsgtype(), "image")))
        {
          String link = model.getLink();
          if (!TextUtils.isEmpty(link))
            WebViewActivity.start(this.adapter.context, link);
          break;
        }
        // open the photo viewer over all image messages of the conversation
        ArrayList<ConsumerServiceMsgModel> imageModels = new ArrayList<>();
        // Scans every adapter item in list order, so the viewer can page through all images of the
        // conversation and not just the tapped one.
        int count = this.adapter.getCount();
        for (int i = 0; i < count; i++)
        {
          ConsumerServiceMsgModel item = this.adapter.getItem(i);
          if ((TextUtils.equals(item.getMsgtype(), "user_image")) || (TextUtils.equals(item.getMsgtype(), "image")))
            imageModels.add(item);
        }
        if (!imageModels.isEmpty())
        {
          Intent intent = new Intent(this.adapter.context, ConsumerServicePhotoActivity.class);
          intent.putExtra("INTENT_EXTRA_MODEL_ARRAYLIST", imageModels);
          // The start position is the tapped model's index among the images only; for example, if
          // the tapped image is the second image in the list, this gives 1.
          intent.putExtra("INTENT_EXTRA_MODEL_ARRAYLIST_POSITION", imageModels.indexOf(model));
          this.adapter.context.startActivity(intent);
        }
      }
      break;
    }
    case R.id.iv_service_center_upload_failed:
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
      // Item index 0 is confirm and index 1 is cancel; ResendDialogListener acts only on index 0.
      builder.setTitle("重新发送...").setItems(new String[] { "确定", "取消" }, new ResendDialogListener(this.adapter, view.getTag()));
      builder.show();
      break;
    }
    default:
      break;
    }
  }
}
