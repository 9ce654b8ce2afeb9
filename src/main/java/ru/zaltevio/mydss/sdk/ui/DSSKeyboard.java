/*
 * Provides a numeric keypad with ten digit labels plus fingerprint and delete image keys, inflated
 * into this ConstraintLayout from the keyboard layout id in MyDss.getCache(). Each constructor
 * first reads the optional item width and height from XML attributes, then initViews looks up the
 * keys, resizes them and styles them from the current appearance. setListener then turns taps into
 * KeyboardListener calls, giving each digit label its list index as the digit. If any key cannot
 * be found, setup stops early and the keys keep their layout defaults.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class DSSKeyboard extends ConstraintLayout {
    /**
     * The fingerprint key is public so the host screen can show, hide, enable or disable it, as
     * CredentialsFragment does.
     */
    public ImageView fingerprintButton;

    public ImageView deleteButton;

    /**
     * Index i holds the label for digit i, and setListener relies on this order to report which
     * digit was tapped.
     */
    public ArrayList<TextView> digitLabels;

    /**
     * itemWidth and itemHeight are sizes from the attributes, or UNSET when the attribute is
     * absent; UNSET leaves the layout's own size.
     */
    public int itemWidth;

    public int itemHeight;

    private static final int UNSET = -1;

    /**
     * Interface for interacting with the onscreen keyboard.
     */
    @SuppressWarnings("unused")
    public interface KeyboardListener {
        /**
         * Invoked when user taps on one of the digits.
         * 
         * @param number Digit user has tapped on.
         */
        void onDigitClick(int number);

        /**
         * Invoked when user taps on the button with the fingerprint icon.
         */
        void onFingerprintClick();

        /**
         * Invoked when user taps on the button with the delete icon.
         */
        void onDeleteClick();
    }

    public DSSKeyboard(@NonNull Context context, AttributeSet attrs) {
        // readAttributes must come first, because initViews uses itemWidth and itemHeight.
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public DSSKeyboard(
        @NonNull Context context,
        AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    public final void readAttributes(AttributeSet attrs) {
        // The default style attribute and resource are both 0, so only attrs and the theme supply
        // values, and defStyleAttr from the three-argument constructor is not used here.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
            attrs,
            StyleableRes.dsssdk_keyboard,
            0,
            0
        );
        try {
            itemWidth = a.getLayoutDimension(
                StyleableRes.dsssdk_keyboard_dsssdk_keyboard_item_width,
                UNSET
            );
            itemHeight = a.getLayoutDimension(
                StyleableRes.dsssdk_keyboard_dsssdk_keyboard_item_height,
                UNSET
            );
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    public final void initViews() {
        DssResourceIds resourceIds = MyDss.getCache();
        // Because this view is passed as root, the layout is attached here and the call returns
        // this view, so root is the keyboard itself.
        View view = View.inflate(getContext(), resourceIds.layoutIds.keyboardLayout, this);
        View root = view;
        boolean success = true;
        
        try {
            // Labels are added from 0 to 9 so that the list index equals the digit.
            digitLabels = new ArrayList<>(10);
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_0));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_1));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_2));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_3));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_4));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_5));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_6));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_7));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_8));
            digitLabels.add(root.findViewById(IdRes.dsssdk_label_keyboard_digit_9));
            fingerprintButton = root.findViewById(IdRes.dsssdk_image_keyboard_fingerprint);
            deleteButton = root.findViewById(IdRes.dsssdk_image_keyboard_delete);
        } catch (ClassCastException e) {
            // A key of the wrong type stops setup before any sizing or styling.
            DssLog.exception("DSSKeyboard", "Error custom mapping view", e);
            return;
        }

        // One missing digit label is enough to stop setup, just like a missing image key.
        if (digitLabels != null) {
            for (TextView digitLabel : digitLabels) {
                if (digitLabel == null) {
                    success = false;
                    break;
                }
            }
        }
        
        if (fingerprintButton == null || deleteButton == null || !success) {
            DssLog.error("DSSKeyboard","Error custom mapping view: view not found");
            return;
        }


        // The attribute sizes apply to all twelve keys, so the grid keeps uniform cells.
        if (itemWidth != UNSET) {
            for (final TextView label : digitLabels) {
                label.getLayoutParams().width = itemWidth;
            }
            fingerprintButton.getLayoutParams().width = itemWidth;
            deleteButton.getLayoutParams().width = itemWidth;
        }
        if (itemHeight != UNSET) {
            for (final TextView label : digitLabels) {
                label.getLayoutParams().height = itemHeight;
            }
            fingerprintButton.getLayoutParams().height = itemHeight;
            deleteButton.getLayoutParams().height = itemHeight;
        }

        // All keys share the keyboardButton style; the delete key gets resetIcon and the
        // fingerprint key gets fingerprintIcon.
        Appearance appearance = _MyDssCore.getAppearance();
        if (appearance != null) {
            for (final TextView digitLabel : digitLabels) {
                appearance.applyTextButton(digitLabel, appearance.buttons.keyboardButton);
            }
            appearance.applyImageButton(fingerprintButton, appearance.buttons.keyboardButton);
            appearance.applyImageButton(deleteButton, appearance.buttons.keyboardButton);
            Appearance.IconSet icons = appearance.icons;
            Appearance.applyIcon(fingerprintButton, icons.fingerprintIcon);
            Appearance.applyIcon(deleteButton, icons.resetIcon);
        }

        // requestLayout makes the layout-parameter changes above take effect.
        requestLayout();
    }

    /**
     * Register a callback to be invoked when user taps on keyboard.
     *
     * @param listener The callback that will run.
     */
    @SuppressWarnings("unused")
    public void setListener(@Nullable final KeyboardListener listener) {
        // A null listener is ignored, and any listeners set earlier stay in place.
        if (listener == null) {
            return;
        }
        for (int i = 0; i < digitLabels.size(); i++) {
            // Each label reports its index, so a tap on digitLabels.get(7) calls onDigitClick(7).
            digitLabels.get(i).setOnClickListener(new KeyboardDigitClickListener(listener, i));
        }
        fingerprintButton.setOnClickListener(new KeyboardClickListener(listener));
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(@NonNull View view) {
                listener.onDeleteClick();
            }
        });
    }
}
