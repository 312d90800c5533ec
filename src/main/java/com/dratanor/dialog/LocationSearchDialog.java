/*
 * Builds an alert dialog where the user types a city, with autocomplete suggestions and a
 * powered-by image below. Picking a suggestion fills in the text and stores two values from the
 * adapter, and pressing delete forgets them. The positive button starts a search with the text and
 * those values; SearchResultCallback then saves a changed city, notifies the listener and
 * dismisses. An empty field only shakes, and cancel dismisses.
 */
package com.dratanor.dialog;

import app.user.AppFormats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.LayoutResources;
import com.dratanor.ResourceIdConstants;
import com.dratanor.places.LocationCallback;
import com.dratanor.places.PlaceAutocompleteAdapter;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.view.DelayAutoCompleteTextView;

public final class LocationSearchDialog extends AlertDialog {
    AppFormats apiClient;
    /**
     * These two hold the last chosen suggestion's values (city from getPlaceId, placeId from
     * getReference) and go to PlaceLocationTask with the typed text; both return to null when
     * delete is pressed.
     */
    String placeId;
    String city;
    /**
     * May be null; SearchResultCallback checks before calling it.
     */
    CitySelectionListener citySelectionListener;

    DelayAutoCompleteTextView cityInput;
    PlaceAutocompleteAdapter suggestionAdapter;
    /**
     * Played on the input when the search is submitted with an empty field.
     */
    Animation shakeAnimation;

    private DialogInterface.OnClickListener dialogClickListener = new CancelClickListener(this);
    private AdapterView.OnItemClickListener suggestionClickListener = new SuggestionClickListener(this);
    /**
     * Package-visible so SearchClickListener can hand it to the search task.
     */
    LocationCallback searchCallback = new SearchResultCallback(this);

    /**
     * Private so dialogs come from create, which sets the API client and listener after this
     * constructor builds the views.
     */
    private LocationSearchDialog(Context context) {
        super(context);
        setTitle(StringRes.fragmentYourLocation_instructionsText);
        setCancelable(true);
        // Both buttons get the same listener, but the positive one is swapped out in onStart.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(StringRes.ok), dialogClickListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(StringRes.cancel), dialogClickListener);
        final LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cityInput = new DelayAutoCompleteTextView(context);
        cityInput.setEllipsize(TextUtils.TruncateAt.END);
        cityInput.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        cityInput.setHint(context.getString(StringRes.fragmentYourLocation_city));
        cityInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        cityInput.setLines(1);
        cityInput.setMaxLines(1);
        cityInput.setLayoutParams(layoutParams);

        linearlayout.addView(cityInput);

        // Gets the same Places key string resource that SearchClickListener later passes to the
        // search task.
        suggestionAdapter = new PlaceAutocompleteAdapter(context, LayoutResources.your_location_auto_complete_list_item, context.getString(StringRes.google_places_api_key));
        cityInput.setAdapter(suggestionAdapter);
        cityInput.setOnItemClickListener(suggestionClickListener);
        cityInput.setOnKeyListener(new BackspaceKeyListener(this));

        final ImageView poweredBy = new ImageView(context);
        final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One resource margin goes both above and below the attribution image.
        final int marginTop = context.getResources().getDimensionPixelSize(ResourceIdConstants.fragmentYourLocation_poweredByGoogleImageView_marginTop);
        imageLayoutParams.setMargins(0, marginTop, 0, marginTop);
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        poweredBy.setLayoutParams(imageLayoutParams);
        poweredBy.setImageResource(DrawableRes.powered_by_google_white);

        linearlayout.addView(poweredBy);

        shakeAnimation = BitmapUtils.createShakeAnimation(cityInput);

        setView(linearlayout);
    }

    @Override
    public final void onStart() {
        // Runs first because getButton only returns the button once the dialog has been created,
        // which is why this is not done in the constructor.
        super.onStart();
        // Replaces the default handler so the dialog stays open until the search finishes
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SearchClickListener(this));
    }

    /**
     * The caller still has to show the returned dialog.
     */
    public static LocationSearchDialog create(final Context context, AppFormats apiClient, CitySelectionListener citySelectionListener) {
        LocationSearchDialog dialog = new LocationSearchDialog(context);
        dialog.apiClient = apiClient;
        dialog.citySelectionListener = citySelectionListener;
        return dialog;
    }
}
