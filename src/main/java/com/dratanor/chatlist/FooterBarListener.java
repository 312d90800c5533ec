package com.dratanor.chatlist;

/**
 * Обработчик нажатий на кнопки нижней панели.
 */
public interface FooterBarListener
{
    public void onAgeClick();

    public void onDistanceClick();

    public void onGenderClick();
}
