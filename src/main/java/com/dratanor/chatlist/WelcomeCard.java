/*
 * Drives a welcome header: an Account's name and age, its avatar swapped in by a fade-out and
 * fade-in pair, and a Spinner of predefined messages from a string array. setUser and refresh
 * redraw both text and avatar, while onImageReady redraws only the avatar. getMessage reads the
 * chosen message and starts an attention animation on the spinner when the first entry is still
 * selected.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.Account;
import com.dratanor.LayoutResources;
import com.dratanor.StringResources;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;

/**
 * Shows a user's avatar, name and age and a spinner of predefined welcome messages.
 */
public final class WelcomeCard implements View.OnClickListener, AdapterListener {

  /**
   * Set just before each fade-out starts and read by WelcomeFadeListener when the fade ends.
   */
  Bitmap avatarBitmap;
  private Account user;
  private Animation spinnerAnimation;
  private Animation fadeOutAnimation;
  private Context context;
  private ImageLoader imageLoader;
  private ArrayAdapter spinnerAdapter;
  private Spinner welcomeSpinner;
  private TextView nameAndAgeView;
  private ViewGroup root;
  ImageView userIcon;

  public WelcomeCard(Context context, ViewGroup root, ImageLoader imageLoader) {
    // Initialize member variables
    this.root = root;
    this.context = context;
    this.imageLoader = imageLoader;

    // Find views
    userIcon = (ImageView) root.findViewById(ViewIds.imageViewUserIcon);
    nameAndAgeView = (TextView) root.findViewById(ViewIds.textViewNameAndAge);

    // Set list to spinner
    welcomeSpinner = (Spinner) root.findViewById(ViewIds.wdb_editTextWelcome);
    String[] items = context.getResources().getStringArray(StringResources.welcome_predefined_post);
    spinnerAdapter = new ArrayAdapter(context, LayoutResources.welcome_spinner_item, items);
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    welcomeSpinner.setAdapter(spinnerAdapter);

    // Create animations
    spinnerAnimation = BitmapUtils.createAttentionAnimation(welcomeSpinner);

    // Create fading animation for avatar
    Animation fadeIn = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out);
    // The listener owns the fade-in, so each finished fade-out shows avatarBitmap and fades it
    // back in.
    fadeOutAnimation.setAnimationListener(new WelcomeFadeListener(this, fadeIn));
  }

  @Override
  public void onClick(View v) {
    // A click on the spinner stops the attention animation that getMessage may have started.
    if (v == welcomeSpinner)
      welcomeSpinner.clearAnimation();
  }

  public void clearAvatar() {
    // Only forgets the stored bitmap; the icon keeps its image until a fade ends or updateAvatar
    // clears it.
    avatarBitmap = null;
  }

  public void refresh() {
    updateNameAndAge();
    updateAvatar();
  }

  /**
   * Attempts to initiate refresh.
   */
  @Override
  public void onImageReady() {
    updateAvatar();
  }

  public String getMessage() {
    String letterText;

    // No message chosen yet: animate the spinner.
    if (welcomeSpinner.getSelectedItemPosition() == 0) {
      welcomeSpinner.startAnimation(spinnerAnimation);
      letterText = "";
    }
    // Use the chosen message
    else
      letterText = welcomeSpinner.getSelectedItem().toString();

    return letterText;
  }

  public int getSelectedIndex() {
    // Gives the raw position, where 0 is what getMessage treats as no choice.
    return welcomeSpinner.getSelectedItemPosition();
  }

  public void setUser(Account user) {
    this.user = user;
    updateNameAndAge();
    updateAvatar();
  }

  private void updateNameAndAge() {
    if (user != null) {
      // Format the name and age
      String fullName = context.getString(StringRes.name_and_age,
          user.getName(), String.valueOf(user.getAge()));
      nameAndAgeView.setText(fullName);
    } else
      nameAndAgeView.setText("");
  }

  private void updateAvatar() {
    // An image is requested only when the account, the loader and the description are all present;
    // a missing input or a null bitmap clears the icon.
    if (user != null && imageLoader != null && user.getDescription() != null) {
      Bitmap bitmap = imageLoader.getBitmapOfType(
          user.getDescription(), userIcon.getWidth(), userIcon.getHeight(), 3);

      if (bitmap != null) {
        avatarBitmap = bitmap;
        userIcon.startAnimation(fadeOutAnimation);
        return;
      }
    }
    userIcon.setImageBitmap(null);
  }
}
