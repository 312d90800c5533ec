/*
 * Shows a list of pictures in a full-width dialog pager that starts at a chosen index. Left and
 * right arrows step one page, and the title bar's close action dismisses the dialog.
 * PictureAdapter builds the pages from the list, the screen width and a BlockHandler, and
 * image-ready calls arriving through AdapterListener are passed on to it. PageChangeHandler calls
 * updateNavButtons on each page selection so the arrows hide at the ends.
 */
package com.dratanor.dialog;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratanor.BaseFragment;
import com.dratanor.LocationActivity;
import com.dratanor.LayoutResources;
import com.dratanor.StyleIds;
import com.dratanor.ViewIds;
import com.dratanor.chatlist.CloseListener;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.view.BlockHandler;

import java.util.List;

public final class LoadingDialog extends Dialog implements View.OnClickListener, AdapterListener {
    /**
     * The same list is given to the adapter, so its size here matches the pager's page count.
     */
    private List pictures;
    private PictureAdapter adapter;

    private ViewPager viewPager;
    private ImageView rightButton;
    private ImageView leftButton;

    private TitleBar actionBarController;

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);

    private CloseListener closeListener = new CloseHandler(this);

    private LoadingDialog(BaseFragment hostFragment, int theme, List pictures, int pos, BlockHandler blockHandler) {
        super(hostFragment.getActivity(), theme);

        this.pictures = pictures;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.dialog_picture_viewer);

        rightButton = (ImageView) findViewById(ViewIds.dialog_pv_imageViewRight);
        leftButton = (ImageView) findViewById(ViewIds.dialog_pv_imageViewLeft);
        viewPager = (ViewPager) findViewById(ViewIds.dialog_pv_viewPager);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        // Casts the host's activity to LocationActivity; any other activity type throws
        // ClassCastException.
        actionBarController = new TitleBar((LocationActivity) hostFragment.getActivity(), (ViewGroup) findViewById(ViewIds.dialog_pv_actionBar));
        actionBarController.listener = closeListener;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Keeps up to three pages on each side of the current one alive instead of rebuilding
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(pageChangeListener);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        hostFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The screen width in pixels is passed so the adapter can size its pages.
        adapter = new PictureAdapter(hostFragment, this.pictures, (int) displayMetrics.widthPixels, blockHandler);

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(pos);

        // Called directly so the arrows match the starting page from the first frame.
        updateNavButtons(pos);
    }

    @Override
    public final void onClick(View view) {
        if (view == rightButton) {
            // Steps one page either way; updateNavButtons hides each arrow at its end of the list.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (view == leftButton) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public final void onImageReady() {
        adapter.onImageReady();
    }

    // HELPER METHODS

    final void updateNavButtons(int position) {
        // With 3 pictures, position 0 hides the left arrow, 2 hides the right, and 1 shows both; a
        // single picture hides both.
        if (position == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        if (position == this.pictures.size() - 1) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    // FACTORY

    public static LoadingDialog create(BaseFragment hostFragment, List pictures, int position, BlockHandler blockHandler) {
        // Uses the dimmed-background dialog theme.
        LoadingDialog fullDarkDialog = new LoadingDialog(hostFragment, StyleIds.DialogTheme_BackgroundDim09, pictures, position, blockHandler);
        return (LoadingDialog) fullDarkDialog;
    }
}
