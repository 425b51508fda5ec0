/*
 * The base of the home cards' views: inflates the card's layout, binds the card's data to it and
 * turns a click into the page's card click (or, on a card whose content is gone, the dialog that
 * offers to remove it). What a card may do in edit mode (delete, enlarge, reduce) and how it is
 * themed are its own to say.
 */
package com.calverex.smart.home.adv.api.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff;
import com.calverex.smart.home.adv.api.bean.Option;
import com.calverex.smart.home.adv.api.ui.HomeCardData;
import com.calverex.smart.home.adv.api.ui.ICardActionController;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewController implements View.OnClickListener {
    private final int type;
    private final int layoutId;
    private final ICardActionController controller;
    private final boolean editMode;
    private View view;
    private HomeCardData currentData;

    public BaseViewController(int type, int layoutId, ICardActionController controller, boolean editMode) {
        this.type = type;
        this.layoutId = layoutId;
        this.controller = controller;
        this.editMode = editMode;
    }

    public int getType() {
        return type;
    }

    public ICardActionController getController() {
        return controller;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** The card last bound. */
    public HomeCardData getCurrentData() {
        return currentData;
    }

    /** The card's view, made from its layout; the caller adds it to the container. */
    public View createAndAddChild(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        return LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
    }

    /** The view that holds the card in the list. */
    public ViewGroup provideContainerLayout(Context context, int cardType, int viewType) {
        return new FrameLayout(context);
    }

    public void onViewCreated(View view) {
    }

    public void bindView(int position, View view, HomeCardData data, List<Object> payloads) {
        currentData = data;
    }

    public void bindData(View view, HomeCardDataDiff data, boolean cardValid) {
    }

    public void bindDataWithPayload(View view, HomeCardDataDiff data, List<Object> payloads, boolean cardValid) {
        bindData(view, data, cardValid);
    }

    /** Clears the views of a card that has no data. */
    public void reset(View view) {
    }

    public boolean canDelete() {
        return true;
    }

    public boolean canEnlarge() {
        return false;
    }

    public boolean canReduce() {
        return false;
    }

    /** The card's corner radius; 0 for the page's default. */
    public float getCardRadius() {
        return 0f;
    }

    /** The cover of an invalid card; 0 for the default. */
    public int getCoverViewBackground() {
        return 0;
    }

    public String provideThemeTag() {
        return null;
    }

    public View provideThemeView(View view) {
        return null;
    }

    /** The long-press options of a cloud card: by default the page's own. */
    public List<Option> ownSupportedOptions(HomeCardData data, ArrayList<Option> defaultOptions) {
        return defaultOptions;
    }

    public void onItemViewVisible(boolean visible) {
    }

    /** A card that handles its own click returns true. */
    public boolean onCardClicked(View view, HomeCardData cardData) {
        return false;
    }

    @Override
    public void onClick(View v) {
        HomeCardData data = currentData;
        if (data == null || onCardClicked(v, data)) {
            return;
        }
        if (data.isCardValid()) {
            controller.onClicked(data);
        } else {
            controller.invaildCardDialog(v, data);
        }
    }
}
