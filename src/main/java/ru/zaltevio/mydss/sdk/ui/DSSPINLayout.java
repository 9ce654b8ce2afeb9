package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Row of PIN dots. The number of views in dotViews is the PIN length, and dots below the entered
 * length get the "entered" color.
 */
public final class DSSPINLayout extends LinearLayout {
 
    public StringBuilder pinBuilder = new StringBuilder();
 
    public PinListener listener;
 
    public ArrayList<View> dotViews;
 
    public Appearance.ButtonStyle dotAppearance;

    /**
     * Interface for interacting with the pin layout.
     */
    public interface PinListener {
        /**
         * Invoked when the input pin is complete i.e. user has entered the {@code PIN} of length {@code length}.
         *
         * @param pin Pin entered in the layout  
         */
        void onPinComplete(String pin);
    }
 
    public DSSPINLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
 
    public DSSPINLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
 
    /**
     * Append a {@code digit} to the pin.
     *
     * @param digit Digit to append
     */
    public final void appendDigit(int digit) {
        int pinSoFarLength = pinBuilder.length();
 
        // Digits beyond the PIN length are ignored, so onPinComplete fires once per fill. The PIN
        // is not cleared afterwards, so more input counts only after clearPin or deleteLastDigit.
        if (pinSoFarLength < dotViews.size()) {
            pinBuilder.append(digit);
            updateDotColors();
 
            if (pinBuilder.length() >= dotViews.size() && listener != null) {
                listener.onPinComplete(pinBuilder.toString());
            }
        }
    }
 
    /**
     * Remove the last digit from the pin.
     */
    public final void deleteLastDigit() {
        int pinSoFarLength = pinBuilder.length();
        // Does nothing on an empty PIN.
        if (pinSoFarLength != 0) {
            pinBuilder.deleteCharAt(pinBuilder.length() - 1);
            updateDotColors();
        }
    }
 
    /**
     * Clear all digits entered so far.
     */
    public final void clearPin() {
        int pinSoFarLength = pinBuilder.length();
        if (pinSoFarLength != 0) {
            pinBuilder = new StringBuilder();
            updateDotColors();
        }
    }
 
    /**
     * Returns the string representing the pin that has been input so far.
     * @return pin input so far.
     */
    public String getPin() {
        return pinBuilder.toString();
    }
 
    /**
     * Set pin length
     *
     * @param length pin length
     */
    public final void setPinLength(int length) {
        // removeAllViews also drops the dot inflated by initViews, which is never tracked in
        // dotViews. Digits already entered are kept.
        dotViews.clear();
        removeAllViews();
        final DssResourceIds resourceIds = MyDss.getCache();
        for (int i = 0; i < length; i++) {
            View view = View.inflate(getContext(), resourceIds.layoutIds.pinLayout, null);
            AppCompatImageView img = null;
            boolean mapped;
            try {
                img = view.findViewById(IdRes.dsssdk_icon_pin);
                mapped = true;
            } catch (ClassCastException e){
                DssLog.exception("DSSPINLayout","Error custom mapping view",e);
                mapped = false;
            }

            if(img==null && mapped){
                DssLog.error("DSSPINLayout","Error custom mapping view: view not found");
            }else if(mapped && _MyDssCore.getAppearance() != null) {
                Appearance appearance = _MyDssCore.getAppearance();
                AppCompatImageView dot = view.findViewById(IdRes.dsssdk_icon_pin);
                Context context = appearance.context;
                try {
                    Appearance.ButtonStyle style = appearance.buttons.smallButton;
                    int color = style.backgroundColor;
                    Appearance.LabelAppearance label = style.label;
                    appearance.applyImageColor(dot, color);
                    int sizeRes = label.textSize;
                    // label.textSize is a dimension resource ID; zero or less keeps the dot's layout
                    // size.
                    if (sizeRes > 0) {
                        ViewGroup.LayoutParams layoutParams = dot.getLayoutParams();
                        layoutParams.width = (int) context.getResources().getDimension(sizeRes);
                        layoutParams.height = (int) context.getResources().getDimension(sizeRes);
                        dot.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    // Appearance failures are only logged, and the dot is still added with its
                    // default look.
                    DssLog.warning("Appearance", "Failed to apply appearance for dots", e);
                }
            }
            addView(view);
            dotViews.add(view);
        }
        updateDotColors();
    }
 
    /**
     * Register a callback to be invoked when user has finished inputting pin of given length.
     *
     * @param listener The callback that will run.
     */
    public void setListener(PinListener listener) {
        this.listener = listener;
    }
 
    /**
     * Colors are resource IDs, and 0 in the appearance falls back to the defaults. With length 6
     * and 2 digits entered, dots 0–1 use the entered color and dots 2–5 the other.
     */
    public final void updateDotColors() {
        for (int i = 0; i < dotViews.size(); i++) {
            Appearance.ButtonStyle appearance = dotAppearance;
            int selectedColor = appearance != null && appearance.backgroundColor != 0
                    ? appearance.backgroundColor
                    : ColorRes.dsssdk_color_grey_6;
            int enteredColor = appearance != null && appearance.strokeColor != 0
                    ? appearance.strokeColor
                    : ColorRes.dsssdk_color_green_2;
            View emptyDot = dotViews.get(i).findViewById(IdRes.dsssdk_icon_pin);
            if (emptyDot instanceof AppCompatImageView) {
                ((AppCompatImageView) emptyDot).setColorFilter(ContextCompat.getColor(getContext(), i < pinBuilder.length() ? enteredColor : selectedColor));
            }
            
        }
    }
 
    public final void initViews() {
        // Read once here, whereas setPinLength reads the appearance on every call.
        dotAppearance = _MyDssCore.getAppearance() != null ? _MyDssCore.getAppearance().buttons.smallButton : null;
        View.inflate(getContext(), MyDss.getCache().layoutIds.pinLayout, this);
        dotViews = new ArrayList<>();
    }
}
