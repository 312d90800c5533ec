/*
 * Binds one chat message to a list row and keeps it current. A TextMessage fills the incoming
 * widgets and takes its avatar from dataSource; a GroupMessage fills the outgoing widgets and
 * takes its avatar from chatConfig. setSources must run before setChat2 shows anything, because
 * updateViews and onImageReady return at once while the message or either source is null. The row
 * registers on the message's sender, or on the first group member, and refreshes when that user
 * changes, posting refreshTask through handler when the change arrives on another thread. Text
 * messages with a timeout above -1 get a countdown or a tap-to-view panel; CountdownTicker and
 * ChatItemRefresher run on the same handler.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.ResourceIdConstants;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.view.PictureSelectListener;
import app.model.Account;
import app.model.GroupMessage;
import app.model.Message;
import app.model.TextMessage;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;

public class ChatItemView implements UserListener,
        View.OnClickListener,
        AdapterListener
{
    private static final String TAG = ChatItemView.class.getName();

    private Message chat;
    private UserEntity dataSource;
    private Account chatConfig;
    private MessageDateFormatter dateFormatter;
    private ChatListAdapter userFilter;
    /**
     * Package-private so CountdownTicker can reschedule itself on the same handler.
     */
    Handler handler;
    private ImageLoader imageLoader;
    private PictureSelectListener chatClickListener;

    private String seenText;
    private String notSeenText;

    /**
     * Pixel height requested from the image loader for every message photo, read once from
     * resources.
     */
    private int userImageHeight;

    private ImageView imageViewOutIcon;
    private ImageView imageViewInIcon;
    private ImageView imageViewOutPhoto;
    private ImageView imageViewInPhoto;
    private ImageView imageInOk1;
    private ImageView imageInOk2;
    private ImageView imageOutOk1;
    private ImageView imageOutOk2;
    private TextView textViewOutTime;
    private TextView textViewOutText;
    private TextView textViewInTime;
    private TextView textViewInText;
    private RelativeLayout relativeLayoutOutIconContainer;
    private RelativeLayout relativeLayoutInIconContainer;
    private LinearLayout linearLayoutOutMessageContainer;
    private LinearLayout linearLayoutInMessageContainer;

    private Button buttonPlaySnapchat;
    private TextView textViewSnapchatText;
    /**
     * Package-private so CountdownTicker can write each remaining second and hide the counter at
     * zero.
     */
    TextView textViewSnapchatCounter;
    private LinearLayout linearLayoutSnapchat;
    /**
     * Seconds left in the running countdown; set from the timeout in updateViews and lowered by
     * one per tick.
     */
    int countdownSeconds;

    /**
     * One shared instance, so updateViews can cancel a queued tick with removeCallbacks before it
     * starts a new countdown.
     */
    Runnable countdownTask = new CountdownTicker(this);
    
    /**
     * One shared instance, so refresh can drop a copy that onUserChanged posted but that has not
     * run yet.
     */
    private Runnable refreshTask = new ChatItemRefresher(this);

    /**
     * Контрустор.<br/>
     * Отображает информацию об одном сообщении в списке сообщений.
     *
     * @param context контекст приложения.
     * @param userFilter фильтр пользователей для отбора сообщений.
     * @param view основное представление.
     * @param handler хендлер текущего потока (UI).
     * @param dateFormatter обработчик даты/времени сообщения.
     * @param imageLoader источник изображений.
     * @param chatClickListener обработчик событий клика.
     */
    public ChatItemView(Context context, ChatListAdapter userFilter, ViewGroup view, Handler handler,
        MessageDateFormatter dateFormatter, ImageLoader imageLoader, PictureSelectListener chatClickListener)
    {
        this.handler = handler;
        this.dateFormatter = dateFormatter;
        this.userFilter = userFilter;
        this.imageLoader = imageLoader;
        this.chatClickListener = chatClickListener;

        // notSeenText is used as a format with one argument, the seconds; seenText is used without
        // arguments.
        seenText = context.getString(StringRes.snapchat_msg_seen_txt);
        notSeenText = context.getString(StringRes.snapchat_msg_not_seen_txt);

        Resources resources = context.getResources();
        userImageHeight = resources.getDimensionPixelSize(ResourceIdConstants.chatListItem_userImageHeight);

        imageViewOutIcon = (ImageView) view.findViewById(ViewIds.imageViewChatItem_MessageOutIcon);
        imageViewInIcon = (ImageView) view.findViewById(ViewIds.imageViewChatItem_MessageInIcon);
        imageViewOutPhoto = (ImageView) view.findViewById(ViewIds.imageViewChatItem_MessageOutPhoto);
        imageViewInPhoto = (ImageView) view.findViewById(ViewIds.imageViewChatItem_MessageInPhoto);

        imageInOk1 = (ImageView) view.findViewById(ViewIds.cli_imageViewInOk1);
        imageInOk2 = (ImageView) view.findViewById(ViewIds.cli_imageViewInOk2);
        imageOutOk1 = (ImageView) view.findViewById(ViewIds.cli_imageViewOutOk1);
        imageOutOk2 = (ImageView) view.findViewById(ViewIds.cli_imageViewOutOk2);

        textViewOutTime = (TextView) view.findViewById(ViewIds.textViewChatItem_MessageOutTime);
        textViewOutText = (TextView) view.findViewById(ViewIds.textViewChatItem_MessageOutText);
        textViewInTime = (TextView) view.findViewById(ViewIds.textViewChatItem_MessageInTime);
        textViewInText = (TextView) view.findViewById(ViewIds.textViewChatItem_MessageInText);

        relativeLayoutOutIconContainer = (RelativeLayout) view.findViewById(ViewIds.relativeLayoutChatItem_MessageOutIconContainer);
        relativeLayoutInIconContainer = (RelativeLayout) view.findViewById(ViewIds.relativeLayoutChatItem_MessageInIconContainer);
        linearLayoutOutMessageContainer = (LinearLayout) view.findViewById(ViewIds.linearLayoutChatItem_MessageOutMessageContainer);
        linearLayoutInMessageContainer = (LinearLayout) view.findViewById(ViewIds.linearLayoutChatItem_MessageInMessageContainer);

        buttonPlaySnapchat = (Button) view.findViewById(ViewIds.cli_buttonPlaySnapchat);
        textViewSnapchatText = (TextView) view.findViewById(ViewIds.cli_textViewSnapchatText);
        textViewSnapchatCounter = (TextView) view.findViewById(ViewIds.cli_textViewSnapchatCounter);
        linearLayoutSnapchat = (LinearLayout) view.findViewById(ViewIds.cli_linearLayoutSnapchat);

        // All three parts of the panel route to onClick, which handles them the same way.
        textViewSnapchatText.setOnClickListener(this);
        buttonPlaySnapchat.setOnClickListener(this);
        linearLayoutSnapchat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == textViewSnapchatText || v == buttonPlaySnapchat || v == linearLayoutSnapchat)
        {
            TextMessage textMessage = (TextMessage) chat;
            Integer percent = textMessage.getRetryCount();
            // Opens only a message not yet viewed: a retry count that is null or below 1, and a
            // sender name missing from userFilter's seen set. Example: retry count 0 and an unseen
            // name opens it; retry count 1 does nothing.
            if (!(percent != null && percent >= 1) && !userFilter.hasSeenId(textMessage.getSenderName()))
            {
                linearLayoutSnapchat.setVisibility(View.GONE);
                if (chatClickListener != null)
                {
                    // Uses the container's measured height as the photo height; bindImages clears
                    // the photo if this is 0, as it is before layout.
                    int imageHeight = linearLayoutInMessageContainer.getHeight();
                    bindImages(chat, imageViewInIcon, imageViewInPhoto, dataSource.getDescription(), imageHeight);
                    chatClickListener.onPictureSelected(textMessage);
                }
            }
        }
    }

    /**
     * Обновляет все представления для данного сообщения.
     */
    public final void refresh()
    {
        // Drops a queued refreshTask first, so a post from onUserChanged does not repeat this
        // work.
        handler.removeCallbacks(refreshTask);
        updateViews();
    }

    /**
     * Обновляет изображения сообщения.
     */
    @Override
    public final void onImageReady()
    {
        // Same guard as updateViews; only the images are rebound here, and text and counters stay
        // as they are.
        if (chat == null || chatConfig == null || dataSource == null)
        {
            return;
        }
        
        if (chat instanceof TextMessage)
        {
            // Uses the container height here, not the doubled icon height that updateViews passes.
            bindImages(chat, imageViewInIcon, imageViewInPhoto, dataSource.getDescription(),
                linearLayoutInMessageContainer.getHeight());
        }
        else if (chat instanceof GroupMessage)
        {
            bindImages(chat, imageViewOutIcon, imageViewOutPhoto, chatConfig.getDescription(),
                linearLayoutOutMessageContainer.getHeight());
        }
    }

    @Override
    public final void onUserChanged(UserEntity user)
    {
        if (chat != null)
        {
            // Picks the same owner that setChat2 registered on: the sender, or element 0 of the
            // members array.
            UserEntity chatOwner = null;
            if (chat instanceof TextMessage)
            {
                chatOwner = ((TextMessage) chat).getSender();
            }
            else if (chat instanceof GroupMessage)
            {
                chatOwner = ((GroupMessage) chat).getMembers()[0];
            }

            // Reference comparison: only the very same UserEntity instance triggers a refresh, not
            // an equal copy.
            if (chatOwner == user)
            {
                // Refreshes directly when already on the handler's looper thread; otherwise it
                // posts refreshTask so the views are touched only from that thread.
                if (handler.getLooper().getThread() == Thread.currentThread())
                {
                    refresh();
                }
                else
                {
                    handler.post(refreshTask);
                }
            }
        }
        else
        {
            // With no message bound the call is stale, so the row unsubscribes from that user.
            user.removeUserListener(this);
        }
    }

    /**
     * Задаёт сообщение, которое надо отображать в виджете.
     * @param chat сообщение.
     */
    public final void setChat2(Message chat)
    {
        String message = "setChat() :: " + chat;
        if (this.chat != null)
        {
            // Unregisters from the old owner before switching, so changes to that user no longer
            // refresh a row that now shows another message.
            if (this.chat instanceof TextMessage)
            {
                ((TextMessage) this.chat).getSender().removeUserListener(this);
            }
            else if (this.chat instanceof GroupMessage)
            {
                ((GroupMessage) this.chat).getMembers()[0].removeUserListener(this);
            }
        }
        this.chat = chat;
        if (this.chat != null)
        {
            // Registers with the new owner through a WeakReference; the owner choice matches
            // onUserChanged and the unregister step above.
            if (chat instanceof TextMessage)
            {
                ((TextMessage) chat).getSender().addReference(new WeakReference(this));
            }
            else if (chat instanceof GroupMessage)
            {
                ((GroupMessage) chat).getMembers()[0].addReference(new WeakReference(this));
            }
        }

        // Redraws at once; nothing shows until setSources has supplied both avatar sources.
        updateViews();
    }

    /**
     * @param c учётная запись, чья аватарка показывается у исходящих сообщений.
     * @param d собеседник, чья аватарка показывается у входящих сообщений.
     */
    public final void setSources(Account c, UserEntity d)
    {
        // Only stores the sources; the caller must call setChat2 or refresh afterwards for them to
        // take effect.
        chatConfig = c;
        dataSource = d;
    }

    /**
     * Обновляет все представления для данного сообщения.
     */
    private void updateViews()
    {
        // A missing piece leaves every view untouched, so nothing is drawn in part.
        if (chat == null || chatConfig == null || dataSource == null)
        {
            return;
        }

        if (chat instanceof TextMessage)
        {
            linearLayoutOutMessageContainer.setVisibility(View.GONE);
            relativeLayoutOutIconContainer.setVisibility(View.GONE);
            linearLayoutInMessageContainer.setVisibility(View.VISIBLE);
            relativeLayoutInIconContainer.setVisibility(View.VISIBLE);

            bindText(chat, textViewInText, textViewInTime);
            // The photo height is twice the icon's current height; before layout that is 0, and
            // bindImages leaves the photo empty.
            bindImages(chat, imageViewInIcon, imageViewInPhoto, dataSource.getDescription(), imageViewInIcon.getHeight() * 2);

            TextMessage textMessage = (TextMessage) chat;
            // The timeout is counted in milliseconds and shown in whole seconds: 15000 shows 15,
            // and 1500 shows 1.
            Long timeout = chat.getPartnerId();
            Integer percent = textMessage.getRetryCount();
            // Null, or -1 and below, means no countdown; 0 goes on to the branches below.
            if (timeout == null || timeout <= -1)
            {
                textViewSnapchatCounter.setVisibility(View.GONE);
            }
            else if (userFilter.isPendingUserId(chat.getSenderName()))
            {
                handler.removeCallbacks(countdownTask);

                countdownSeconds = (int) (timeout / 1000);

                textViewSnapchatCounter.setVisibility(View.VISIBLE);
                textViewSnapchatCounter.setText(String.valueOf(timeout / 1000));
                handler.postDelayed(countdownTask, 1000);
            }
            else if ((percent != null && percent >= 1) || userFilter.hasSeenId(chat.getSenderName()))
            {
                textViewSnapchatCounter.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Not pending and not viewed: shows the full seconds without ticking.
                textViewSnapchatCounter.setVisibility(View.VISIBLE);
                textViewSnapchatCounter.setText(String.valueOf(timeout / 1000));
            }
        }
        else if (chat instanceof GroupMessage)
        {
            linearLayoutOutMessageContainer.setVisibility(View.VISIBLE);
            relativeLayoutOutIconContainer.setVisibility(View.VISIBLE);
            linearLayoutInMessageContainer.setVisibility(View.GONE);
            relativeLayoutInIconContainer.setVisibility(View.GONE);

            bindText(chat, textViewOutText, textViewOutTime);
            bindImages(chat, imageViewOutIcon, imageViewOutPhoto, chatConfig.getDescription(), imageViewOutIcon.getHeight() * 2);

            // Group messages never show a counter.
            textViewSnapchatCounter.setVisibility(View.GONE);
        }
        
        // Delivery ticks: text messages show both incoming ticks and hide the outgoing ones, the
        // second of them through the final statement.
        if (chat instanceof TextMessage)
        {
            imageInOk1.setVisibility(View.VISIBLE);
            imageInOk2.setVisibility(View.VISIBLE);
            imageOutOk1.setVisibility(View.GONE);
        }
        else
        {
            // A message of neither type returns here and leaves every tick view as it was.
            if (!(chat instanceof GroupMessage))
            {
                return;
            }
            // показываем метки о доставке
            GroupMessage groupMessage = (GroupMessage) chat;
            
            imageInOk1.setVisibility(View.GONE);
            imageInOk2.setVisibility(View.GONE);
            imageOutOk1.setVisibility(View.VISIBLE);

            // The second value of each pair is read as a read stamp, and only the first pair
            // decides the second tick: 0 hides it, and any positive value shows it.
            Pair<Long, Long>[] members = groupMessage.getMemberPairs();
            String message = "setReceivedReadHelper() :: " + chat.getText() + " is read at " + members;
            if (members != null && members.length > 0)
            {
                long readStamp = members[0].second;
                if (readStamp > 0)
                {
                    imageOutOk2.setVisibility(View.VISIBLE);
                }
                else
                {
                    imageOutOk2.setVisibility(View.GONE);
                }
                // Returns so that the final statement does not hide the second tick just set.
                return;
            }
        }
        // Reached for text messages and for group messages whose pair array is null or empty.
        imageOutOk2.setVisibility(View.GONE);
    }

    /**
     * Загружает текст сообщения в представления.
     * @param chatItem сообщение.
     * @param textView текстовое поле.
     * @param timeTextView поле для отображения времени сообщения.
     */
    private void bindText(Message chatItem, TextView textView, TextView timeTextView)
    {
        textView.setText(chatItem.getText());
        // The time text comes from the shared formatter, so all rows format time the same way.
        timeTextView.setText(dateFormatter.format(chatItem.getTime()));
    }

    /**
     * Загружает изображения в представления.
     * @param chatItem сообщение.
     * @param iconView представление с аватаркой отправителя.
     * @param photoView представление с фоновым изображением сообщения.
     * @param iconUrl адрес аватарки отправилета.
     * @param photoHeight высота области изображения; если она не больше нуля, фото не загружается.
     */
    private void bindImages(Message chatItem, ImageView iconView, ImageView photoView, String iconUrl,
        int photoHeight)
    {
        // Without a loader both images are cleared and the panel is hidden, whatever the message.
        if (imageLoader == null)
        {
            iconView.setImageBitmap(null);
            photoView.setImageBitmap(null);
            linearLayoutSnapchat.setVisibility(View.GONE);
            return;
        }

        // The icon is requested at the view's own size, and only once the view has a width; before
        // layout the icon is cleared.
        if (iconUrl != null && iconView.getWidth() > 0)
        {
            Bitmap objectImage = imageLoader.getBitmap(iconUrl, iconView.getWidth(), iconView.getHeight());
            iconView.setImageBitmap(objectImage);
        }
        else
        {
            iconView.setImageBitmap(null);
        }

        // photoHeight only decides whether a photo loads; the bitmap itself is always requested at
        // userImageHeight. An empty sender name or a height of 0 clears the photo.
        if (chatItem.getSenderName() == null || chatItem.getSenderName().length() <= 0 || photoHeight <= 0)
        {
            photoView.setImageBitmap(null);
        }
        else 
        {
            Bitmap objectImage = null;
            // Group messages load the photo through getBitmapOfType and always hide the panel.
            if (chatItem instanceof GroupMessage)
            {
                objectImage = imageLoader.getBitmapOfType(chatItem.getSenderName(), 0, userImageHeight, 1);
                photoView.setImageBitmap(objectImage);
                linearLayoutSnapchat.setVisibility(View.GONE);
                return;
            }

            TextMessage textMessage = (TextMessage) chatItem;
            Long timeout = textMessage.getPartnerId();
            Integer percent = textMessage.getRetryCount();

            // With a timeout of 1 or more, a pending sender loads through getBitmapOfType and any
            // other sender reads through getDiskBitmap; both retry-count branches make the same
            // call.
            if (timeout != null && timeout >= 1)
            {
                if (userFilter.isPendingUserId(textMessage.getSenderName()))
                {
                    objectImage = imageLoader.getBitmapOfType(textMessage.getSenderName(), 0, userImageHeight, 1);
                }
                else
                {
                    if (percent != null && percent >= 1)
                    {
                        objectImage = imageLoader.getDiskBitmap(textMessage.getSenderName(), 0, userImageHeight);
                    }
                    else
                    {
                        objectImage = imageLoader.getDiskBitmap(textMessage.getSenderName(), 0, userImageHeight);
                    }
                }
            }
            else
            {
                // A timeout that is null or below 1 loads through getBitmapOfType.
                objectImage = imageLoader.getBitmapOfType(textMessage.getSenderName(), 0, userImageHeight, 1);
            }

            photoView.setImageBitmap(objectImage);
            // The panel shows only when a bitmap came back, the timeout is above -1 and the sender
            // is not pending; a pending sender shows the counter instead.
            if (objectImage == null)
            {
                linearLayoutSnapchat.setVisibility(View.GONE);
            }
            else if (timeout == null || timeout <= -1)
            {
                linearLayoutSnapchat.setVisibility(View.GONE);
            }
            else
            {
                if (userFilter.isPendingUserId(textMessage.getSenderName()))
                {
                    linearLayoutSnapchat.setVisibility(View.GONE);
                }
                else
                {
                    linearLayoutSnapchat.setVisibility(View.VISIBLE);

                    // Viewed: the panel shows seenText, is disabled and has no play button.
                    // Otherwise the seconds fill notSeenText (10000 gives "10") and the panel is
                    // enabled for onClick.
                    if ((percent != null && percent >= 1) || userFilter.hasSeenId(textMessage.getSenderName()))
                    {
                        textViewSnapchatText.setText(String.format(seenText));
                        buttonPlaySnapchat.setVisibility(View.GONE);
                        linearLayoutSnapchat.setEnabled(false);
                        textViewSnapchatText.setEnabled(false);
                    }
                    else
                    {
                        textViewSnapchatText.setText(String.format(notSeenText, String.valueOf(timeout / 1000)));
                        buttonPlaySnapchat.setVisibility(View.VISIBLE);
                        linearLayoutSnapchat.setEnabled(true);
                        textViewSnapchatText.setEnabled(true);
                    }
                }
            }
        }
    }
}
