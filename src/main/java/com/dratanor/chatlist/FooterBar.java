package com.dratanor.chatlist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.StringRes;

/**
 * Фильтры для быстрого отображения пользователей (нижняя панель).
 * Кнопка 1: дальность.
 * Кнопка 2: возраст.
 * Кнопка 3: пол.
 */
public final class FooterBar implements View.OnClickListener
{
    private FooterBarListener listener;

    private TextView distanceButton;
    private TextView ageButton;
    private TextView genderButton;

    private LinearLayout container;
    private Context context;

    /**
     * Конструктор.<br/>
     *
     * @param context контекст приложения.
     * @param view основное представление.
     * @param footerBarListener обраблтчик нажатий на кнопки.
     */
    public FooterBar(Context context, LinearLayout view, FooterBarListener footerBarListener)
    {
        // The listener is required. onClick calls it without checking for null.
        if (footerBarListener == null)
        {
            throw new NullPointerException("OnFooterBarButtonClickListener can't be null.");
        }
        this.context = context;
        container = view;
        listener = footerBarListener;

        distanceButton = (TextView) view.findViewById(ViewIds.rfb_imageButtonDistance);
        ageButton = (TextView) view.findViewById(ViewIds.rfb_imageButtonAge);
        genderButton = (TextView) view.findViewById(ViewIds.rfb_imageButtonGender);

        distanceButton.setOnClickListener(this);
        ageButton.setOnClickListener(this);
        genderButton.setOnClickListener(this);
    }

    /**
     * Показывать / скрывать нижнюю панель.
     *
     * @param visible показывать.
     */
    public final void setVisible(boolean visible)
    {
        if (visible)
        {
            container.setVisibility(View.VISIBLE);
        }
        else
        {
            container.setVisibility(View.GONE);
        }
    }

    /**
      * Устанавливает фильтр по полу в виджете интерфейса.<br/>
      * Устанавливает текст для кнопки.
      *
      * @param showMale отображать мужчин.
      * @param showFemale отображать женщин.
      */
    public final void setGenderFilter(boolean showMale, boolean showFemale)
    {
        // When exactly one gender is selected, the button shows that gender only.
        if (showMale && !showFemale)
        {
            genderButton.setText(StringRes.gender_footer_men);
        }
        else if (!showMale && showFemale)
        {
            genderButton.setText(StringRes.gender_footer_women);
        }
        else
        {   
            // When both or neither are selected, the button shows both labels joined by "+", for
            // example "men+women".
            String textM = context.getString(StringRes.gender_footer_men);
            String textW = context.getString(StringRes.gender_footer_women);
            genderButton.setText(textM + "+" + textW);
        }
    }

    /**
     * Устанавливает значение дальности в виджет.
     *
     * @param distanceText текст для кнопки.
     */
    public final void setDistanceText(String distanceText)
    {
        distanceButton.setText(distanceText);
    }

    @Override
    public final void onClick(View v)
    {
        // Buttons are matched by view id, so each of the three ids must be distinct in the layout.
        if (v.getId() == ageButton.getId())
        {
            listener.onAgeClick();
        }
        else if (v.getId() == distanceButton.getId())
        {
            listener.onDistanceClick();
        }
        else if (v.getId() == genderButton.getId())
        {
            listener.onGenderClick();
        }
    }
}
