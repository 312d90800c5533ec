package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.LocationFragment;
import com.dratanor.ViewIds;
import com.dratanor.StringRes;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;

/**
 * Представляет визитную карточку собеседника.
 *
 * Ответственность представления - показывать представление пользователя,
 * кнопки быстрых действий и слать события при клике на них.
 */
public final class UserInfoCard implements UserListener, View.OnClickListener, AdapterListener
{

    private BlockHandler userClickListener;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Handler on the UI thread. Helper classes post refreshes through it.
     */
    Handler handler;

    /** <CODE>ImageView</CODE> в который выводится пользовательское изображение. */
    ImageView userIconView;
    /** Пользовательского изображения для отображения с эффектом fade-in. */
    Bitmap pendingIcon;

    private TextView nameAndAge;
    
    private Animation fadeIn;

    private ChatQuickButton quickButtons;
    private UserInfoPanel userInfo;

    private UserEntity chat;
    private Runnable refreshTask = new UserInfoCardRefresher(this);
    
    /**
     * Registered through addUserListener. Every change schedules a refresh 2 s later.
     */
    private UserListener chatObserver = new UserInfoObserver(this);
    /**
     * Passed to the quick buttons. Each delivery result schedules a delayed refresh.
     */
    private ResultCallback deliveryListener = new DeliveryStatusListener(this);

    /**
     * Конструктор.
     *
     * Создаёт визитную карточку собеседника по представлению.
     *
     * @param view представление, содержащее в себе все представления карточки.
     * @param imageLoader загрузчик изображений.
     * @param handler обработчик событий.
     * @param location текущие координаты пользователя.
     */
    public UserInfoCard(LocationFragment fragment, ViewGroup view, ImageLoader imageLoader, Handler handler,
        Location location, BackStackController backStackController, ChatMenuListener chatButtonHandler,
        ActionListener chatMenuAction)
    {
        this.context = fragment.getActivity();
        this.handler = handler;
        this.imageLoader = imageLoader;

        // Subscribes for onDataChanged so the avatar reloads once the loader has images. release()
        // undoes this.
        if (imageLoader != null)
        {
            imageLoader.addListener(this);
        }

        // подготавливаем кнопки быстрых действий.
        quickButtons = new ChatQuickButton(fragment, (ViewGroup) view.findViewById(ViewIds.cudl_quickButtons),
            backStackController, chatButtonHandler, chatMenuAction, deliveryListener);
        // подготавливаем панель информации о пользователе.
        userInfo = new UserInfoPanel(context, (ViewGroup) view.findViewById(ViewIds.cudl_userInfoLayout));
        userInfo.setLocation(location);

        // находим остальные представления.
        userIconView = (ImageView) view.findViewById(ViewIds.cudl_imageViewUserIcon);
        nameAndAge = (TextView) view.findViewById(ViewIds.cudl_textViewNameAndAge);
        
        // подписыемся на события клика по аватарке пользователя.
        userIconView.setOnClickListener(this);

        // настраиваем анимацию появления аватары.
        Animation inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        // The fade animation ends by swapping in pendingIcon and starting the fade-in.
        fadeIn = BitmapUtils.createFadeAnimation(context, new FadeInListener(this, inAnimation));
    }

    @Override
    public final void onClick(View v)
    {
        if (chat != null && v.getId() == userIconView.getId())
        {
            if (userClickListener != null && chat != null)
            {
                userClickListener.onUserClicked(chat);
            }
        }
    }

    public final void refresh()
    {
        // Cancels a queued refresh so a direct call does not redraw twice.
        handler.removeCallbacks(refreshTask);
        if (this.chat != null)
        {
            updateNameAndAge();
            quickButtons.refresh();
            userInfo.refresh();
        }
    }

    @Override
    public final void onImageReady()
    {
        updateUserIcon();
    }

    /**
     * Освобождает все ссылки
     * и удаляет обработчик аватарки пользователя.
     */
    public final void release()
    {
        // Drops the pending bitmap so a fade that ends later shows nothing.
        pendingIcon = null;
        if (chat != null)
        {
            chat.addUserListener(null);
        }
        if (imageLoader != null)
        {
            imageLoader.removeListener(this);
        }
    }

    @Override
    public final void onUserChanged(UserEntity user)
    {
        // Identity comparison: only the current partner instance triggers a refresh. Any other
        // notifier is unsubscribed.
        if (chat == user)
        {
            if (handler.getLooper().getThread() == Thread.currentThread())
            {
                refresh();
            }
            else
            {
                handler.post(refreshTask);
            }
        }
        else
        {
            user.removeUserListener(this);
        }
    }

    /**
     * Добавляет все элементы контекстного меню.
     * Не возвращает ничего. Модифицирует {@code menu}.
     *
     * @param menu контекстное меню.
     */
    public final void populateContextMenu(ContextMenu menu, View view)
    {
        quickButtons.populateContextMenu(menu, view);
    }

    public final boolean onContextItemSelected(MenuItem menuItem)
    {
        return quickButtons.onContextItemSelected(menuItem);
    }

    /**
     * Устанавливает пользователя в текущий чат
     * и сохраняет ссылку на пользователя.
     *
     * Метод вызывает {@link #updateNameAndAge()} и {@link #updateUserIcon()}.
     *
     * @param chat текущий чат (может быть null).
     */
    public final void setChat(UserEntity chat)
    {
        // Detaches from the old partner before attaching to the new one, so events from the old
        // profile stop.
        if (this.chat != null)
        {
            this.chat.removeUserListener(this);
        }
        if (chat != null)
        {
            // Weak registration, so the model does not keep this card alive.
            chat.addReference(new WeakReference(this));
        }

        quickButtons.setProfile(chat);
        userInfo.setUser(chat);

        if (chat != null)
        {
            chat.addUserListener(chatObserver);
        }
        else if (this.chat != null)
        {
            this.chat.addUserListener(null);
        }

        // The field is updated only after the old value has been used for unsubscribing.
        this.chat = chat;

        updateNameAndAge();
        updateUserIcon();
    }
    
    /**
     * Устанавливает обработчик нажатия на пользовательский профиль.
     *
     * @param onUserClickListener обработчик нажатия на пользователя.
     */
    public final void setUserClickListener(BlockHandler onUserClickListener)
    {
        userClickListener = onUserClickListener;
    }

    /**
     * Устанавливает строку с именем и возрастом.
     * Необходим кэш текущего пользователя.
     * Работает только на главном потоке (UI).
     */
    private void updateNameAndAge()
    {
        if (chat == null)
        {
            nameAndAge.setText("");
        }
        else
        {
            String nameAndAgeFormat = context.getString(StringRes.name_and_age);
            // The age is passed as a string, so the format must take two string arguments.
            String text = String.format(nameAndAgeFormat, chat.getName(), String.valueOf(chat.getAge()));
            nameAndAge.setText(text);
        }
    }

    /**
     * Обновляет изображение пользователя при помощи метода загрузчика ({@link ImageLoader#loadBitmapWithMode(String, int, int, int)}).
     * С учетом размеров виджета ({@code userIconView}).
     * Работает только на главном потоке (UI).
     */
    private void updateUserIcon()
    {
        if (chat == null || imageLoader == null || chat.getDescription() == null)
        {
            pendingIcon = null;
            userIconView.setImageBitmap(null);
        }
        else
        {
            // Mode 3 uses the view's current size, which is 0 before layout. The bitmap is not set
            // here. FadeInListener applies it when the fade animation ends.
            pendingIcon = imageLoader.getBitmapOfType(chat.getDescription(), userIconView.getWidth(),
                userIconView.getHeight(), 3);
            userIconView.startAnimation(fadeIn);
        }
    }
}
