/*
 * Binds the customer-service chat list, where each row is one message model and its msgtype picks
 * what the row shows. "text", "image" and "news" are drawn with the server background and head.
 * "user_text" and "user_image" are drawn with the user's, and show upload state from isSended. Row
 * views are built once and kept in a ViewHolder for recycling. The adapter also builds the
 * long-press menu and resends messages, wiring the listener classes in this package back to
 * itself.
 */
package com.selvavik.hotel.view.consumerservice;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ColorSpanRange;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.util.Date;
import java.util.List;

public final class ServiceCenterAdapter extends ArrayAdapter<ConsumerServiceMsgModel>
{
  /**
   * Shared with the listener classes, which use it for dialogs, toasts, the clipboard and starting
   * activities.
   */
  Context context;
  /**
   * Passed to RemoteImageView.loadImage together with the row position.
   */
  ListView listView;
  /**
   * 60 dp converted to pixels, used as the image size for user image messages.
   */
  private int avatarSize = ViewUtils.dpToPx(InnmallApp.getInstance(), 60.0F);
  /**
   * One listener pair is shared by every row; the row's model reaches them through each view's
   * tag.
   */
  private View.OnClickListener contentClickListener = new ItemContentClickListener(this);
  private View.OnLongClickListener contentLongClickListener = new ItemContentLongClickListener(this);
  private LayoutInflater inflater;

  public ServiceCenterAdapter(Context context, List<ConsumerServiceMsgModel> list, ListView listView)
  {
    // The layout id is given to ArrayAdapter, but getView inflates its own rows.
    super(context, R.layout.consumer_service_center_item, list);
    this.context = context;
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.listView = listView;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    View view;
    Object tag;
    // A convert view is reused only when its tag holds a ViewHolder; otherwise a new row is
    // inflated.
    if ((convertView != null) && ((tag = convertView.getTag()) != null) && ((tag instanceof ViewHolder)))
    {
      holder = (ViewHolder)tag;
      view = convertView;
    }
    else
    {
      holder = null;
      view = null;
    }
    if (view == null)
    {
      holder = new ViewHolder(this);
      // Inflated without a parent; the ListView attaches the returned view itself.
      view = this.inflater.inflate(R.layout.consumer_service_center_item, null, false);
      holder.replyTimeView = ((TextView)view.findViewById(R.id.tv_service_center_reply_time));
      holder.serverHeadView = ((ImageView)view.findViewById(R.id.iv_service_center_server_head));
      holder.contentContainer = ((ViewGroup)view.findViewById(R.id.fl_service_center_content));
      holder.contentImageView = ((RemoteImageView)view.findViewById(R.id.iv_service_center_content));
      holder.contentTextContainer = view.findViewById(R.id.tv_service_center_content);
      holder.linksContainer = ((ViewGroup)view.findViewById(R.id.links_view));
      holder.contentTextView = ((TextView)view.findViewById(R.id.tv_service_center_content_tv));
      holder.cardView = view.findViewById(R.id.iv_service_center_card);
      holder.userHeadView = ((ImageView)view.findViewById(R.id.iv_service_center_user_head));
      holder.uploadingView = view.findViewById(R.id.iv_service_center_uploading_dialog);
      holder.uploadFailedView = view.findViewById(R.id.iv_service_center_upload_failed);
      holder.cardPicView = ((RemoteImageView)view.findViewById(R.id.service_center_card_pic));
      holder.cardTitleView = ((TextView)view.findViewById(R.id.service_center_card_title));
      holder.cardContentView = ((TextView)view.findViewById(R.id.service_center_card_content));
      // Listeners are set once per inflated row, while the tags set below change with every
      // position.
      holder.contentContainer.setOnClickListener(this.contentClickListener);
      holder.contentContainer.setOnLongClickListener(this.contentLongClickListener);
      holder.uploadFailedView.setOnClickListener(this.contentClickListener);
    }
    // A negative position skips binding and returns the row as it is.
    if (position >= 0)
    {
      ConsumerServiceMsgModel model = getItem(position);
      if (model != null)
      {
        // The tags carry the model to the click listeners, so they must be reset on every bind of
        // a recycled row.
        holder.contentContainer.setTag(model);
        holder.uploadFailedView.setTag(model);
        // Shared views are hidden first, so state from the previous message shown in a recycled
        // row does not carry over.
        holder.replyTimeView.setVisibility(View.GONE);
        holder.uploadingView.setVisibility(View.GONE);
        holder.uploadFailedView.setVisibility(View.GONE);
        // The first row always shows the time. Later rows show it when the previous item is null,
        // when the previous item's isNextTimeIgnored is true, or when the previous message is more
        // than 300000 ms (five minutes) earlier. For example, 10:00:00 followed by 10:04:59 shows
        // no time, while 10:00:00 followed by 10:05:01 does.
        boolean needShowTime = false;
        if (position == 0)
        {
          needShowTime = true;
        }
        else
        {
          ConsumerServiceMsgModel lastModel = getItem(-1 + position);
          if ((lastModel == null) || (lastModel.isNextTimeIgnored()))
          {
            needShowTime = true;
          }
          else
          {
            // If either parse gives null, the time stays hidden for this row.
            Date curDate = DateUtil.parseDateTime(model.getSendTime());
            Date lastDate = DateUtil.parseDateTime(lastModel.getSendTime());
            // show the time again once five minutes have passed since the previous message
            if ((curDate != null) && (lastDate != null) && (curDate.getTime() - lastDate.getTime() > 300000L))
              needShowTime = true;
          }
        }
        if (needShowTime)
        {
          holder.replyTimeView.setVisibility(View.VISIBLE);
          holder.replyTimeView.setText(DateUtil.formatFriendlyTime(model.getSendTime()));
        }
        // Clears any bitmap left from a previous row before a branch decides whether to load one.
        holder.contentImageView.setImageBitmap(null);
        holder.contentImageView.setVisibility(View.GONE);
        // Message types other than the five handled below get only the resets above.
        if (TextUtils.equals(model.getMsgtype(), "text"))
        {
          holder.contentContainer.setBackgroundResource(R.drawable.bg_consumer_service_msg_server);
          holder.serverHeadView.setVisibility(View.VISIBLE);
          holder.userHeadView.setVisibility(View.GONE);
          holder.contentTextContainer.setVisibility(View.VISIBLE);
          holder.contentTextView.setTextColor(getContext().getResources().getColor(R.color.consumer_service_text_color));
          String text = model.getText();
          // A text message with a link gets a divider line and a trailing label; tapping the
          // bubble opens the link through ItemContentClickListener.
          if (!TextUtils.isEmpty(model.getLink()))
          {
            String textAppend = text + "\n-------------\n查看详情>>   ";
            // The colour span covers the last 9 characters: the four-character label, the two ">"
            // signs and three spaces.
            SpannableString richText = ViewUtils.linkifyHtml(textAppend, new ColorSpanRange(new ForegroundColorSpan(-16278299), -9 + textAppend.length(), textAppend.length()));
            // The measured width of the label sets the text's minimum width, so the bubble is at
            // least as wide as the label.
            float textWidth = holder.contentTextView.getPaint().measureText("查看详情>>    ");
            holder.contentTextView.setMinWidth((int)textWidth);
            holder.contentTextView.setText(richText);
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.linksContainer.removeAllViews();
            holder.linksContainer.setVisibility(View.GONE);
          }
          else
          {
            // Without a link, the text may be a JSON object with a "desc" string and a "list" of
            // entries holding text and link. Text that does not parse falls through to the plain
            // branch.
            JSONObject jsonResult = null;
            try
            {
              jsonResult = JSON.parseObject(text);
            }
            catch (Exception ignored)
            {
              // not JSON: shown as plain text below
            }
            if (jsonResult != null)
            {
              String desc = jsonResult.getString("desc");
              JSONArray jsonArray = jsonResult.getJSONArray("list");
              if (!TextUtils.isEmpty(desc))
              {
                holder.contentTextView.setVisibility(View.VISIBLE);
                SpannableString richText = ViewUtils.linkifyHtml(desc + "   ", null);
                // A 30 dp minimum width keeps very short messages from making a tiny bubble.
                holder.contentTextView.setMinWidth(ViewUtils.dpToPx(getContext(), 30.0F));
                holder.contentTextView.setText(richText);
              }
              else
              {
                holder.contentTextView.setText("");
                holder.contentTextView.setVisibility(View.GONE);
              }
              if ((jsonArray != null) && (jsonArray.size() > 0))
              {
                // Link views from a previous bind of this recycled row are removed before the new
                // ones are added.
                holder.linksContainer.removeAllViews();
                holder.linksContainer.setVisibility(View.VISIBLE);
                // Each list entry becomes a tappable TextView that opens its own link; null
                // entries are skipped.
                for (int i = 0; i < jsonArray.size(); i++)
                {
                  JSONObject item = jsonArray.getJSONObject(i);
                  if (item != null)
                  {
                    TextView linkView = new TextView(getContext());
                    linkView.setTextColor(-16278299);
                    linkView.setTextSize(16.0F);
                    linkView.setPadding(0, 0, 0, ViewUtils.dpToPx(getContext(), 4.0F));
                    linkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linkView.setText(item.getString("text") + "   ");
                    linkView.setOnClickListener(new LinkClickListener(this, item.getString("link")));
                    holder.linksContainer.addView(linkView);
                  }
                }
              }
              else
              {
                holder.linksContainer.removeAllViews();
                holder.linksContainer.setVisibility(View.GONE);
              }
            }
            else
            {
              holder.linksContainer.removeAllViews();
              holder.linksContainer.setVisibility(View.GONE);
              SpannableString richText = ViewUtils.linkifyHtml(text + "   ", null);
              holder.contentTextView.setMinWidth(ViewUtils.dpToPx(getContext(), 30.0F));
              holder.contentTextView.setText(richText);
              holder.contentTextView.setVisibility(View.VISIBLE);
            }
          }
          holder.contentImageView.setVisibility(View.GONE);
          holder.cardView.setVisibility(View.GONE);
        }
        else if (TextUtils.equals(model.getMsgtype(), "image"))
        {
          holder.serverHeadView.setVisibility(View.VISIBLE);
          holder.userHeadView.setVisibility(View.GONE);
          holder.contentTextContainer.setVisibility(View.GONE);
          holder.contentImageView.setVisibility(View.VISIBLE);
          holder.cardView.setVisibility(View.GONE);
          // Server images load the thumb value, while user images below load the value stored in
          // text.
          holder.contentImageView.loadImage(model.getThumb(), position, this.listView);
          holder.contentContainer.setBackgroundResource(R.drawable.bg_consumer_service_msg_server);
        }
        else if (TextUtils.equals(model.getMsgtype(), "user_text"))
        {
          holder.contentContainer.setBackgroundResource(R.drawable.bg_consumer_service_msg_user);
          holder.userHeadView.setVisibility(View.VISIBLE);
          holder.serverHeadView.setVisibility(View.GONE);
          holder.contentTextContainer.setVisibility(View.VISIBLE);
          holder.contentTextView.setVisibility(View.VISIBLE);
          holder.contentTextView.setTextColor(getContext().getResources().getColor(R.color.consumer_user_text_color));
          holder.contentTextView.setText(ViewUtils.linkifyHtml(model.getText() + "   ", null));
          holder.contentTextView.requestLayout();
          holder.linksContainer.removeAllViews();
          holder.linksContainer.setVisibility(View.GONE);
          holder.contentImageView.setVisibility(View.GONE);
          holder.cardView.setVisibility(View.GONE);
          // isSended 0 shows the sending indicator and 2 shows the failed marker that offers a
          // resend; 1 or any other value shows neither.
          switch(model.getIsSended())
          {
          default: break;
          case 0: 
            holder.uploadingView.setVisibility(View.VISIBLE);
            break;
          case 2:
            holder.uploadFailedView.setVisibility(View.VISIBLE);
          }
        }
        else if (TextUtils.equals(model.getMsgtype(), "user_image"))
        {
          holder.userHeadView.setVisibility(View.VISIBLE);
          holder.serverHeadView.setVisibility(View.GONE);
          holder.contentTextContainer.setVisibility(View.GONE);
          holder.contentImageView.setVisibility(View.VISIBLE);
          holder.cardView.setVisibility(View.GONE);
          // Set before loading, so the image is requested at the 60 dp size.
          holder.contentImageView.imageSize = this.avatarSize;
          holder.contentImageView.setDefaultImage(Integer.valueOf(-1));
          holder.contentImageView.loadImage(model.getText(), position, this.listView);
          switch(model.getIsSended())
          {
          default: break;
          case 0: 
            holder.uploadingView.setVisibility(View.VISIBLE);
            break;
          case 2:
            holder.uploadFailedView.setVisibility(View.VISIBLE);
          }
          holder.contentContainer.setBackgroundResource(R.drawable.bg_consumer_service_msg_user);
        }
        else if (TextUtils.equals(model.getMsgtype(), "news"))
        {
          holder.serverHeadView.setVisibility(View.VISIBLE);
          holder.userHeadView.setVisibility(View.GONE);
          holder.contentTextContainer.setVisibility(View.GONE);
          holder.contentImageView.setVisibility(View.GONE);
          holder.cardView.setVisibility(View.VISIBLE);
          holder.contentContainer.setBackgroundResource(R.drawable.bg_consumer_service_msg_server);
          holder.contentTextView.setTextColor(getContext().getResources().getColor(R.color.consumer_service_text_color));
          // News messages show a card with a title, a text and a thumbnail in place of the bubble
          // text.
          holder.cardContentView.setText(model.getText());
          holder.cardTitleView.setText(model.getTitle());
          holder.cardPicView.loadImage(model.getThumb(), position, this.listView);
        }
      }
    }
    // The holder is stored as the view's tag on every return, so a later call can reuse this row.
    view.setTag(holder);
    return view;
  }

  /**
   * Builds the long-press menu for a message and returns false when the tag is not a model,
   * leaving the long press unconsumed. The copied text is the JSON "desc" for structured messages,
   * or the raw text otherwise. With a link the rows are copy 0, delete 1 and open 2. Without a
   * link but with text they are copy 0 and delete 1. With neither, delete is the only row at 0,
   * and copy and open are set to -1 so they never match.
   */
  boolean showItemMenu(Object tag)
  {
    int openMenuState = -1;
    boolean showMenu = true;
    int deleteMenuState = 0;
    if ((tag != null) && ((tag instanceof ConsumerServiceMsgModel)))
    {
      ConsumerServiceMsgModel model = (ConsumerServiceMsgModel)tag;
      String copyText = model.getText();
      JSONObject object = null;
      try
      {
        object = JSON.parseObject(copyText);
      }
      catch (Exception ignored)
      {
        // plain text message: copied as is
      }
      // If the JSON has no "desc", copyText becomes null, and the copy row is then left out unless
      // the message has a link.
      if (object != null)
        copyText = object.getString("desc");
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      String[] items;
      int copyMenuState;
      if (TextUtils.isEmpty(model.getLink()))
      {
        if (!TextUtils.isEmpty(copyText))
        {
          items = new String[] { "复制", "删除" };
          copyMenuState = 0;
          deleteMenuState = 1;
        }
        else
        {
          items = new String[] { "删除" };
          copyMenuState = -1;
        }
      }
      else
      {
        items = new String[] { "复制", "删除", "打开链接" };
        openMenuState = 2;
        copyMenuState = 0;
        deleteMenuState = 1;
      }
      builder.setItems(items, new MessageMenuListener(this, copyMenuState, model, copyText, deleteMenuState, openMenuState));
      builder.show();
    }
    else
    {
      showMenu = false;
    }
    return showMenu;
  }

  /**
   * Sends the message again under its existing msgid. A serverType of "text" sends the text with
   * an empty image; any other type sends the text field as the image. The background callback
   * records the outcome in local storage and the result callback updates the row, both keyed by
   * this model.
   */
  public final void resendMessage(ConsumerServiceMsgModel model)
  {
    String text;
    String image;
    if (TextUtils.equals(model.getServerType(), "text"))
    {
      text = model.getText();
      image = "";
    }
    else
    {
      image = model.getText();
      text = "";
    }
    SendMessageTask sendMessageTask = new SendMessageTask(this.context, model.getMsgid(), model.getServerType(), text, image);
    // No progress dialog is shown; the row's own sending indicator stands in for it once isSended
    // is 0.
    sendMessageTask.setShowDialog(false);
    sendMessageTask.addBackgroundCallback(new SendResultCallback(this, model));
    sendMessageTask.addResultCallback(new SendCompleteCallback(this, model));
    TaskExecutor.getInstance().execute(sendMessageTask);
  }
}
