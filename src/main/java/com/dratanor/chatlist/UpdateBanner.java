package com.dratanor.chatlist;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.user.AppFormats;

/**
 * <p>
 * Контроллер полосы сообщения о доступных обновлениях.
 * Кроме того, обрабатывает клики по полосе, открывая ссылку на обновление
 * либо передавая обработку приложению.
 * </p>
 */
public final class UpdateBanner
{
    /**
     * Контекст приложения, на котором строится интерфейс.
     */
    Context context;
    /**
     * Обработчик сообщений UI-потока.
     */
    public Handler handler;
    /**
     * Текущая раскладка баннера для оповещения об обновлении.
     */
    ViewGroup viewGroup;
    /**
     * Обработчик нажатий поверх баннера.
     */
    private View.OnClickListener clickListener = new UpdateBannerClickListener(this);
    /**
     * Метод для отображения полосы информации об обновлении (если таковая имеется).
     */
    public Runnable showTask = new UpdateBannerShower(this);
    /**
     * Отправитель данных.
     */
    AppFormats dispatcher;

    /**
     * <p>
     * Конструктор.
     * </p>
     * <p>
     * По раскладке строит контроллер баннера и сохраняет его в локальном поле.
     * </p>
     * @param context контекст приложения.
     * @param handler обработчик на UI-потоке.
     * @param layout раскладка баннера обновления.
     * @param d отправитель данных.
     */
    public UpdateBanner(Context context, Handler handler, ViewGroup layout, AppFormats d)
    {
        // The click listener is attached to the whole banner layout. UpdateBannerClickListener
        // accepts only clicks on this exact view.
        this.context = context;
        this.handler = handler;
        dispatcher = d;
        viewGroup = layout;
        viewGroup.setOnClickListener(clickListener);
    }
}
