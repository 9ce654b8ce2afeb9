/*
 * Holds a theme for Android views and applies it: small holder classes group resource ids for
 * colors, icons, labels, buttons, the toolbar and animations, and createDefault fills them with
 * the SDK's own resources. The instance apply methods use the stored Context to turn those ids
 * into colors, pixel sizes and typefaces, then set them on the views. The button methods work out
 * a background color, a pressed color and a corner radius, then hand off to applyRippleBackground,
 * which uses ShapeFactory to build the drawable layers. A value of -1, or any id that is not
 * positive, marks a property as unset and is skipped. Most apply methods catch their own
 * exceptions and log a warning, so a bad id leaves the view partly styled instead of crashing.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.Arrays;

/**
 * The instance keeps its sets by reference, and their fields are public and mutable, so any change
 * made after construction shows up in later apply calls.
 */
public final class Appearance {
    /**
     * Tag passed to every DssLog call in this class.
     */
    private static final String TAG = "Appearance";

    /**
     * Both fields are resource ids: color is a color id, and radius is a dimension id or -1. With
     * -1, applyBackground paints a flat color instead of a rounded ripple.
     */
    public static final class ColorStyle {
        public final int color;
        public final int radius;

        public ColorStyle(int color, int radius) {
            this.color = color;
            this.radius = radius;
        }
    }

    /**
     * Mutable holder whose fields stay null until filled in, as createDefault does.
     */
    public static final class ColorSet {
        public ColorStyle primaryColor;
        public ColorStyle blackColor;
        public ColorStyle backgroundColor;
        public ColorStyle mutedColor;
        public ColorStyle accentColor;
        public ColorStyle dividerColor;
        public ColorStyle dialogTransparentColor;
        public ColorStyle secondaryColor;
        public ColorStyle buttonColor;
    }

    /**
     * Wraps a drawable resource id; applyIcon ignores ids that are not positive.
     */
    public static final class IconStyle {
        public final int iconRes;
        public IconStyle(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /**
     * Mutable icon holder; any field left null makes applyIcon throw, and it logs that failure.
     */
    public static final class IconSet {
        public IconStyle successIcon;
        public IconStyle resetIcon;
        public IconStyle fingerprintIcon;
        public IconStyle questionIcon;
        public IconStyle enableFlashIcon;
        public IconStyle disableFlashIcon;
        public IconStyle insertPhotoIcon;
        public IconStyle menuIcon;
        public IconStyle backIcon;
    }

    /**
     * textColor and textSize are resource ids, a color id and a dimension id, not raw colors or
     * pixels; applyLabel skips either one when it is not positive.
     */
    public static final class LabelAppearance {
        public final int textColor;
        public final int textSize;
        public final boolean allCaps;

        /**
         * Left non-final because applyLabel writes Regular into it when it is null, which changes
         * the shared instance.
         */
        public FontWeight fontWeight;

        public LabelAppearance(
                int textColor,
                int textSize,
                FontWeight fontWeight,
                boolean allCaps) {

            this.textColor = textColor;
            this.textSize = textSize;
            this.fontWeight = fontWeight;
            this.allCaps = allCaps;
        }

        /**
         * applyLabel maps Bold to the default typeface in bold, Medium to the sans-serif-medium
         * family, and Regular to the default typeface in normal style.
         */
        public enum FontWeight { Regular, Medium, Bold }
    }

    /**
     * Mutable label holder; applyLabel throws on a null entry and logs it.
     */
    public static final class LabelSet {
        public LabelAppearance headlineLabel;
        public LabelAppearance titleLabel;
        public LabelAppearance subtitleLabel;
        public LabelAppearance bodyLabel;
        public LabelAppearance buttonLabel;
        public LabelAppearance linkLabel;
        public LabelAppearance captionLabel;
        public LabelAppearance hintLabel;
        public LabelAppearance errorLabel;
        public LabelAppearance inverseLabel;
    }

    /**
     * backgroundColor is the idle fill color id. strokeColor is the color id shown while pressed,
     * focused or activated, not a border. cornerRadius is a dimension id or -1. A non-null shape
     * replaces the rounded rectangle.
     */
    public static final class ButtonStyle {
        public final LabelAppearance label;
        public final int backgroundColor;
        public final int strokeColor;
        public final int cornerRadius;
        public final Shape shape;

        /**
         * The shape parameter is typed as OvalShape, so only ovals or null can be passed in; null
         * keeps the rounded rectangle from ShapeFactory.
         */
        public ButtonStyle(
                LabelAppearance label,
                int backgroundColor,
                int strokeColor,
                int cornerRadius,
                OvalShape shape) {

            this.label = label;
            this.backgroundColor = backgroundColor;
            this.strokeColor = strokeColor;
            this.cornerRadius = cornerRadius;
            this.shape = shape;
        }
    }

    public static final class ButtonSet {
        public ButtonStyle primaryButton;
        public ButtonStyle outlineButton;
        public ButtonStyle outlineButtonAlt;
        public ButtonStyle secondaryButton;
        public ButtonStyle textButton;
        public ButtonStyle checkButton;
        public ButtonStyle keyboardButton;
        public ButtonStyle detailsButton;
        public ButtonStyle greyButton;
        public ButtonStyle smallButton;
        public ButtonStyle transparentButton;
    }

    /**
     * background is a resource id passed to setBackgroundResource. iconBackground is a color id
     * that applyToolbar uses as a tint on ImageView children.
     */
    public static final class ToolbarItemStyle {
        public final LabelAppearance label;
        public final int background;
        public final int iconBackground;

        public ToolbarItemStyle(LabelAppearance label, int background, int iconBackground) {
            this.label = label;
            this.background = background;
            this.iconBackground = iconBackground;
        }
    }

    /**
     * applyToolbar reads only item from this style.
     */
    public static final class ToolbarStyle {
        public final int backgroundColor;
        public final int tintColor;
        public final ToolbarItemStyle item;

        /**
         * Whatever item is passed, both color fields are set to the same white color resource id.
         */
        public ToolbarStyle(ToolbarItemStyle item) {
            this.item = item;

            backgroundColor = ColorRes.dsssdk_color_white;
            tintColor = backgroundColor;
        }
    }

    /**
     * Mutable holder of enter/exit animation pairs and window animation styles.
     */
    public static final class AnimationSet {
        public AnimationRes loaderAnimation;
        public AnimationRes dialogAnimation;
        public AnimationRes bottomSheetAnimation;
        public AnimationRes noAnimation;
        public AnimationRes slideInRightAnimation;
        public AnimationRes slideOutRightAnimation;
        public AnimationRes screenEnterAnimation;
        public AnimationRes screenExitAnimation;
        public AnimationRes fadeAnimation;
    }

    /**
     * enterAnim and exitAnim are animation resource ids, and style is a style resource id.
     * createDefault uses -1 for fields it leaves out and 0 for both ids of noAnimation.
     */
    public static final class AnimationRes {
        public final int enterAnim;
        public final int exitAnim;
        public final int style;

        public AnimationRes(int enterAnim, int exitAnim, int style) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.style = style;
        }
    }

    /**
     * Resolves every color and dimension id in the instance apply methods; the static methods do
     * not use it.
     */
    public final Context context;

    public final IconSet icons;
    public final ColorSet colors;
    public final ButtonSet buttons;
    public final LabelSet labels;

    public final ToolbarStyle toolbar;
    public final AnimationSet animations;

    /**
     * Stores the given sets without copying them, so the caller and this instance share the same
     * objects.
     */
    public Appearance(
            Context context,
            IconSet icons,
            ColorSet colors,
            ButtonSet buttons,
            LabelSet labels,
            ToolbarStyle toolbar,
            AnimationSet animations) {

        this.context = context;
        this.icons = icons;
        this.colors = colors;
        this.buttons = buttons;
        this.labels = labels;
        this.toolbar = toolbar;
        this.animations = animations;

        // If reading the display metrics throws, the exception is logged through DssLog and does
        // not escape the constructor.
        try {
            float density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            DssLog.exception(TAG, "Failed to get screen density", e);
        }
    }

    /**
     * Color values here are packed ARGB ints. -1 is returned as is, 0 goes through
     * Color.parseColor with a fully transparent string, and every other value comes back
     * unchanged.
     */
    public static int resolveColor(int color) {
        if (color == -1)
            return -1;

        if (color == 0)
            return Color.parseColor("#00000000");

        return color;
    }

    /**
     * Builds every set from the SDK's resource ids. Where a field should be skipped it uses -1 or
     * null, for example a ColorStyle radius of -1, which means a flat background.
     */
    public static Appearance createDefault(Context context) {
        IconSet icons = new IconSet();
        icons.successIcon = new IconStyle(DrawableRes.dsssdk_icon_password_success);
        icons.resetIcon = new IconStyle(DrawableRes.dsssdk_icon_reset);
        icons.fingerprintIcon = new IconStyle(DrawableRes.dsssdk_icon_fingerprint);
        icons.questionIcon = new IconStyle(DrawableRes.dsssdk_icon_question);
        icons.menuIcon = new IconStyle(DrawableRes.dsssdk_icon_menu);
        icons.backIcon = new IconStyle(DrawableRes.dsssdk_icon_back_scanner);
        icons.enableFlashIcon = new IconStyle(DrawableRes.dsssdk_icon_enable_flash);
        icons.disableFlashIcon = new IconStyle(DrawableRes.dsssdk_icon_disable_flash);
        icons.insertPhotoIcon = new IconStyle(DrawableRes.dsssdk_icon_insert_photo);

        ColorSet colors = new ColorSet();
        // A radius of -1 gives a plain setBackgroundColor. backgroundColor and mutedColor carry
        // radius dimension ids, so applyBackground gives them rounded ripple backgrounds instead.
        colors.primaryColor = new ColorStyle(ColorRes.dsssdk_color_white, -1);
        colors.blackColor = new ColorStyle(android.R.color.black, -1);
        colors.backgroundColor = new ColorStyle(ColorRes.dsssdk_color_white, DimenRes.dsssdk_radius_small);
        colors.mutedColor = new ColorStyle(ColorRes.dsssdk_color_grey_8, DimenRes.dsssdk_radius_upper_medium);
        colors.accentColor = new ColorStyle(ColorRes.dsssdk_color_white, -1);
        colors.dividerColor = new ColorStyle(ColorRes.dsssdk_color_grey_3, -1);
        colors.dialogTransparentColor = new ColorStyle(ColorRes.dsssdk_colorDialogTransparent, -1);
        colors.secondaryColor = new ColorStyle(ColorRes.dsssdk_colorBackground, -1);
        colors.buttonColor = new ColorStyle(ColorRes.dsssdk_color_grey_7, -1);

        ButtonSet buttons = new ButtonSet();
        // primaryButton names an explicit pressed color, so applyRippleBackground does not derive
        // one.
        buttons.primaryButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_white, DimenRes.dsssdk_text_medium,
                        LabelAppearance.FontWeight.Bold, true),
                ColorRes.dsssdk_colorButtonNormal, ColorRes.dsssdk_colorButtonPressed,
                DimenRes.dsssdk_radius_medium, null);
        buttons.outlineButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_green_1, DimenRes.dsssdk_text_medium,
                        LabelAppearance.FontWeight.Bold, true),
                ColorRes.dsssdk_color_white, ColorRes.dsssdk_color_grey_4,
                DimenRes.dsssdk_radius_medium, null);
        buttons.outlineButtonAlt = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_3, DimenRes.dsssdk_text_upper_medium,
                        LabelAppearance.FontWeight.Bold, true),
                ColorRes.dsssdk_color_white, ColorRes.dsssdk_color_grey_4,
                DimenRes.dsssdk_radius_extra_extra_small, null);
        buttons.secondaryButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_3, DimenRes.dsssdk_text_upper_medium,
                        LabelAppearance.FontWeight.Bold, true),
                ColorRes.dsssdk_color_white, ColorRes.dsssdk_color_grey_4,
                DimenRes.dsssdk_radius_extra_extra_small, null);
        // A cornerRadius of -1 passes through the apply methods unchanged, and ShapeFactory clamps
        // it to 0, which gives square corners.
        buttons.textButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_2, DimenRes.dsssdk_text_medium,
                        LabelAppearance.FontWeight.Medium, true),
                ColorRes.dsssdk_color_white, ColorRes.dsssdk_color_grey_4, -1, null);
        // The label color of -1 makes applyLabel leave the text color alone, and the null weight
        // becomes Regular the first time it is applied. applyCheckBox uses only the
        // backgroundColor, as the check tint.
        buttons.checkButton = new ButtonStyle(
                new LabelAppearance(-1, DimenRes.dsssdk_text_small, null, false),
                ColorRes.dsssdk_color_grey_6, ColorRes.dsssdk_color_green_2, -1, null);
        // The stroke id of -1 becomes -1 in the apply methods, so applyRippleBackground darkens
        // the white fill to get the pressed color. The OvalShape replaces the rounded rectangle,
        // and the radius of -1 then has no effect.
        buttons.keyboardButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_colorKeyboard, DimenRes.dsssdk_keyboard_item_size,
                        LabelAppearance.FontWeight.Regular, false),
                ColorRes.dsssdk_color_white, -1, -1, new OvalShape());
        buttons.detailsButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_colorButtonMoreDetails, DimenRes.dsssdk_text_medium,
                        LabelAppearance.FontWeight.Medium, false),
                ColorRes.dsssdk_color_grey_7, ColorRes.dsssdk_color_grey_7,
                DimenRes.dsssdk_radius_medium, null);
        buttons.greyButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_2, DimenRes.dsssdk_text_medium,
                        LabelAppearance.FontWeight.Medium, false),
                ColorRes.dsssdk_color_grey_3, ColorRes.dsssdk_color_grey_2,
                DimenRes.dsssdk_radius_medium, null);
        buttons.smallButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_4, DimenRes.dsssdk_text_small,
                        LabelAppearance.FontWeight.Medium, false),
                ColorRes.dsssdk_color_grey_8, ColorRes.dsssdk_color_grey_8,
                DimenRes.dsssdk_radius_medium, null);
        buttons.transparentButton = new ButtonStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_3, DimenRes.dsssdk_text_medium,
                        LabelAppearance.FontWeight.Medium, false),
                ColorRes.dsssdk_color_transparent, ColorRes.dsssdk_color_transparent,
                DimenRes.dsssdk_radius_medium, null);

        // Each label pairs a color id and a text size dimension id with a weight; none of them
        // uses all caps.
        LabelSet labels = new LabelSet();
        labels.headlineLabel = new LabelAppearance(android.R.color.black, DimenRes.dsssdk_text_caption,
                LabelAppearance.FontWeight.Regular, false);
        labels.titleLabel = new LabelAppearance(ColorRes.dsssdk_color_grey_2, DimenRes.dsssdk_text_medium,
                LabelAppearance.FontWeight.Medium, false);
        labels.subtitleLabel = new LabelAppearance(ColorRes.dsssdk_color_grey_6, DimenRes.dsssdk_text_small,
                LabelAppearance.FontWeight.Regular, false);
        labels.bodyLabel = new LabelAppearance(ColorRes.dsssdk_color_grey_5, DimenRes.dsssdk_text_small,
                LabelAppearance.FontWeight.Regular, false);
        labels.buttonLabel = new LabelAppearance(android.R.color.black, DimenRes.dsssdk_text_upper_medium,
                LabelAppearance.FontWeight.Medium, false);
        labels.linkLabel = new LabelAppearance(ColorRes.dsssdk_color_grey_2, DimenRes.dsssdk_text_caption,
                LabelAppearance.FontWeight.Bold, false);
        labels.captionLabel = new LabelAppearance(ColorRes.dsssdk_color_grey_3, DimenRes.dsssdk_text_medium,
                LabelAppearance.FontWeight.Regular, false);
        labels.errorLabel = new LabelAppearance(ColorRes.dsssdk_color_red, DimenRes.dsssdk_text_small,
                LabelAppearance.FontWeight.Regular, false);
        labels.inverseLabel = new LabelAppearance(ColorRes.dsssdk_color_white, DimenRes.dsssdk_text_upper_medium,
                LabelAppearance.FontWeight.Regular, false);
        labels.hintLabel = new LabelAppearance(ColorRes.dsssdk_color_grey_4, DimenRes.dsssdk_text_upper_medium,
                LabelAppearance.FontWeight.Medium, false);

        // The toolbar gets only an item style; its label and background reach TextView children,
        // and grey_3 is the tint for ImageView children.
        ToolbarStyle toolbar = new ToolbarStyle(new ToolbarItemStyle(
                new LabelAppearance(ColorRes.dsssdk_color_grey_2, DimenRes.dsssdk_text_caption,
                        LabelAppearance.FontWeight.Bold, false),
                ColorRes.dsssdk_color_white,
                ColorRes.dsssdk_color_grey_3));

        // loaderAnimation and dialogAnimation set only a style id. The others set enter/exit
        // animation ids with style -1.
        AnimationSet animations = new AnimationSet();
        animations.loaderAnimation = new AnimationRes(-1, -1, StyleRes.dsssdk_LoaderAnimations);
        animations.dialogAnimation = new AnimationRes(-1, -1, StyleRes.dsssdk_DialogAnimations);
        animations.bottomSheetAnimation = new AnimationRes(AnimRes.slide_in_from_bottom, AnimRes.slide_out_to_bottom, -1);
        // Both animation ids are 0 here, unlike the -1 used for unset fields elsewhere in this
        // method.
        animations.noAnimation = new AnimationRes(0, 0, -1);
        animations.slideInRightAnimation = new AnimationRes(AnimRes.slide_in_from_right, 0, -1);
        animations.slideOutRightAnimation = new AnimationRes(AnimRes.slide_in_from_right, AnimRes.slide_out_to_right, -1);
        animations.screenEnterAnimation = new AnimationRes(AnimRes.slide_in_from_right, 0, -1);
        animations.screenExitAnimation = new AnimationRes(AnimRes.slide_in_from_right, 0, -1);
        animations.fadeAnimation = new AnimationRes(AnimRes.slide_in_from_right, 0, -1);

        return new Appearance(context, icons, colors, buttons, labels, toolbar, animations);
    }

    /**
     * The background is replaced only when the style has a positive background id; otherwise the
     * view keeps its own background and just gets the tint. If anything throws, such as an unknown
     * resource id or a null label, a warning is logged and the steps after it are skipped.
     */
    public final void applyImageButton(ImageView view, ButtonStyle style) {
        try {
            if (style.backgroundColor > 0) {
                // The id is resolved to an ARGB int first; resolveColor works on the resolved
                // color, not on the id.
                int backgroundColor = resolveColor(androidx.core.content.ContextCompat.getColor(context, style.backgroundColor));

                int strokeColor = style.strokeColor > 0
                        ? androidx.core.content.ContextCompat.getColor(context, style.strokeColor)
                        : -1;

                // getDimension returns pixels as a float and the cast drops the fraction, so 12.75
                // px becomes 12. A radius id of -1 is kept as -1 for ShapeFactory to clamp.
                int cornerRadius = style.cornerRadius == -1
                        ? -1
                        : (int)context.getResources().getDimension(style.cornerRadius);

                applyRippleBackground(
                        view,
                        backgroundColor,
                        strokeColor,
                        cornerRadius,
                        style.shape
                );
            }

            // The label's text color id becomes the image tint; a non-positive id leaves any
            // existing filter in place.
            applyImageColor(view, style.label.textColor);
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + style + " for ImageView", e);
        }
    }

    /**
     * Tints the whole image with one resolved color through setColorFilter; ids that are not
     * positive are ignored.
     */
    public final void applyImageColor(ImageView imageView, int colorId) {
        try {
            if (colorId > 0)
                imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(context, colorId));
        } catch (Exception e) {
            DssLog.warning(
                    TAG, "Failed to apply color with id "
                    + colorId
                    + " for ImageView",
                    e
            );
        }
    }

    /**
     * Static, since it needs no resources from the context. It always clears the color filter,
     * even when the icon id is skipped, so calling applyImageColor after this is what keeps a
     * tint.
     */
    public static void applyIcon(ImageView imageView, IconStyle style) {
        try {
            if (style.iconRes > 0)
                imageView.setImageResource(style.iconRes);

            imageView.setColorFilter(null);
        } catch (Exception e) {
            DssLog.warning(
                    TAG, "Failed to apply "
                    + style
                    + " for ImageView",
                    e
            );
        }
    }

    /**
     * SRC_IN keeps only the alpha shape of the indeterminate drawable and fills it with the color.
     * The determinate progress drawable is not changed.
     */
    public final void applyProgressTint(ProgressBar progressBar, ColorStyle style) {
        try {
            if (style.color > 0) {
                progressBar
                        .getIndeterminateDrawable()
                        .setColorFilter(
                                androidx.core.content.ContextCompat.getColor(context, style.color),
                                PorterDuff.Mode.SRC_IN
                        );
            }
        } catch (Exception e) {
            DssLog.warning(
                    TAG, "Failed to apply "
                    + style
                    + " for ProgressBar",
                    e
            );
        }
    }

    /**
     * Same background steps as applyImageButton, then the button's label style is applied to the
     * same TextView.
     */
    public final void applyTextButton(TextView textView, ButtonStyle style) {
        try {
            if (style.backgroundColor > 0) {
                int backgroundColor = resolveColor(
                        androidx.core.content.ContextCompat.getColor(context, style.backgroundColor));

                int strokeColor = style.strokeColor > 0
                        ? androidx.core.content.ContextCompat.getColor(context, style.strokeColor)
                        : -1;

                int cornerRadius = style.cornerRadius == -1
                        ? -1
                        : (int) context.getResources().getDimension(style.cornerRadius);

                applyRippleBackground(
                        textView,
                        backgroundColor,
                        strokeColor,
                        cornerRadius,
                        style.shape
                );
            }

            applyLabel(textView, style.label);
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + style + " for TextView", e);
        }
    }

    /**
     * Applies the text color, typeface, size and caps in that order; if one step throws, the steps
     * after it are skipped.
     */
    public final void applyLabel(TextView textView, LabelAppearance appearance) {
        try {
            if (appearance.textColor > 0)
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, appearance.textColor));

            // This writes into the passed object, so every holder sharing this LabelAppearance
            // afterwards reads Regular.
            if (appearance.fontWeight == null)
                appearance.fontWeight = LabelAppearance.FontWeight.Regular;

            switch (appearance.fontWeight) {
                case Bold:
                    textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    break;

                case Medium:
                    // Picks a font family by name rather than a bold flag, so the text is
                    // medium-weight with normal style.
                    textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    break;

                case Regular:
                default:
                    textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    break;
            }

            // getDimension already returns pixels. COMPLEX_UNIT_PX stops setTextSize from treating
            // the value as sp and scaling it a second time.
            if (appearance.textSize > 0) {
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(appearance.textSize)
                );
            }

            // Always set, so a label with allCaps false turns off any caps set earlier.
            textView.setAllCaps(appearance.allCaps);
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + appearance + " for TextView", e);
        }
    }

    /**
     * Uses only the background color and the label; strokeColor, cornerRadius and shape do not
     * apply to a check box.
     */
    public final void applyCheckBox(CheckBox view, ButtonStyle style) {
        try {
            if (style.backgroundColor > 0) {
                int backgroundColor = resolveColor(
                        androidx.core.content.ContextCompat.getColor(context, style.backgroundColor));

                // ColorStateList.valueOf gives the same tint in every state, checked or not.
                view.setButtonTintList(ColorStateList.valueOf(backgroundColor));
            }

            applyLabel(view, style.label);
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + style + " for CheckBox", e);
        }
    }

    /**
     * The background goes on the container view and the label on textView, which may be the same
     * view or a child of it.
     */
    public final void applyButton(View view, TextView textView, ButtonStyle style) {
        try {
            if (style.backgroundColor > 0) {
                int backgroundColor = resolveColor(
                        androidx.core.content.ContextCompat.getColor(context, style.backgroundColor));

                int strokeColor = style.strokeColor > 0
                        ? androidx.core.content.ContextCompat.getColor(context, style.strokeColor)
                        : -1;

                int cornerRadius = style.cornerRadius == -1
                        ? -1
                        : (int) context.getResources().getDimension(style.cornerRadius);

                applyRippleBackground(
                        view,
                        backgroundColor,
                        strokeColor,
                        cornerRadius,
                        style.shape
                );
            }

            applyLabel(textView, style.label);
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + style + " for View and TextView", e);
        }
    }

    /**
     * Builds a ripple whose idle fill is backgroundColor and whose pressed, focused and activated
     * color is strokeColor. A strokeColor of -1 means no pressed color was given, so one is
     * derived from the background.
     */
    public static void applyRippleBackground(
            View view,
            int backgroundColor,
            int strokeColor,
            int cornerRadius,
            Shape RoundedView
    ) {
        // Without an explicit pressed color, use the background darkened by 20%
        if (strokeColor == -1) {
            // Example: background 0xFF3366CC gives red 51*0.8=40.8 which rounds to 41, green
            // 102*0.8=81.6 which rounds to 82, and blue 204*0.8=163.2 which rounds to 163, with
            // alpha kept at 255.
            int originalAlpha = Color.alpha(backgroundColor);
            int originalRed = Color.red(backgroundColor);
            int originalGreen = Color.green(backgroundColor);
            int originalBlue = Color.blue(backgroundColor);

            int shadowRed = Math.round(originalRed * 0.8f);
            int shadowGreen = Math.round(originalGreen * 0.8f);
            int shadowBlue = Math.round(originalBlue * 0.8f);

            strokeColor = Color.argb(
                    originalAlpha,
                    Math.min(shadowRed, 255),
                    Math.min(shadowGreen, 255),
                    Math.min(shadowBlue, 255)
            );
        }

        // A ColorStateList uses the first state set that matches, so pressed takes priority over
        // focused and activated. The empty set goes last because it matches every state.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},  // Pressed state
                new int[]{android.R.attr.state_focused},  // Focused state
                new int[]{android.R.attr.state_activated},  // Activated state
                new int[]{}  // Default state
        };

        // Each color lines up by index with the state set above it, so both arrays must keep the
        // same length and order.
        final int[] colors = new int[]{
                strokeColor,        // Pressed color
                strokeColor,        // Focused color
                strokeColor,        // Activated color
                backgroundColor     // Default backgroundColor
        };

        ColorStateList rippleColor = new ColorStateList(states, colors);
        // Both the content and the mask are shapes filled with backgroundColor; the mask keeps the
        // ripple inside the rounded or oval outline.
        RippleDrawable ripple = new RippleDrawable(
                rippleColor,
                ShapeFactory.createRoundedShape(backgroundColor, cornerRadius, RoundedView),
                ShapeFactory.createRoundedShape(backgroundColor, cornerRadius, RoundedView)
        );

        view.setBackground(ripple);
    }

    /**
     * Only a positive color id is applied. CardView keeps its own corners and gets a card
     * background color. A WebView or a radius of -1 gets a flat color. Everything else gets a
     * rounded ripple background.
     */
    public final void applyBackground(View view, ColorStyle style) {
        try {
            if (style.color > 0) {
                // Unlike the button methods, this resolves through Resources.getColor with no
                // theme and does not pass the result through resolveColor.
                int color = context.getResources().getColor(style.color, null);

                if (view instanceof CardView)
                    ((CardView)view).setCardBackgroundColor(color);
                else {
                    if(style.radius == -1 || view instanceof WebView) {
                        view.setBackgroundColor(color);
                    }
                    else {
                        int cornerRadius = (int) context.getResources().getDimension(style.radius);

                        // The fill color is also passed as the pressed color, so no darker shade
                        // is derived for plain backgrounds.
                        applyRippleBackground(view, color, color, cornerRadius, null);
                    }
                }
            }
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + style + " for View", e);
        }
    }

    /**
     * Only createRoundedShape is defined here; it builds the drawable layers used by
     * applyRippleBackground.
     */
    public static final class ShapeFactory {
        public static ShapeDrawable createRoundedShape(
                int color,
                int cornerRadius,
                Shape shape) {
            // RoundRectShape takes eight radii, an x and y pair for each of the four corners.
            // Negative values clamp to 0, so a radius of -1 gives square corners.
            float[] radii = new float[8];
            Arrays.fill(radii, Math.max(cornerRadius, 0));

            RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

            // A non-null shape replaces the rounded rectangle entirely, so the corner radius then
            // has no effect.
            if (shape != null)
                shapeDrawable.setShape(shape);

            shapeDrawable.getPaint().setColor(color);

            return shapeDrawable;
        }
    }

    /**
     * Styles the toolbar and its direct children only; nested views are not visited.
     */
    public final void applyToolbar(Toolbar toolbarView) {
        // Read before the try block, so a null toolbar throws to the caller instead of being
        // logged.
        ToolbarItemStyle item = toolbar.item;

        try {
            if (item.background > 0)
                toolbarView.setBackgroundResource(item.background);

            // Each TextView child gets the label style and, when background is positive, the
            // toolbar's background resource. An ImageView child gets iconBackground as a tint.
            for (int i = 0; i < toolbarView.getChildCount(); i++) {
                View child = toolbarView.getChildAt(i);

                if (child instanceof TextView && item.label != null)
                    applyLabel((TextView)child, item.label);

                // The ImageView branch is reached only when the child is not a TextView with a
                // positive background, so TextViews never get the icon tint.
                if (child instanceof TextView && item.background > 0)
                    child.setBackgroundResource(item.background);
                else if (child instanceof ImageView && item.iconBackground > 0)
                    applyImageColor((ImageView) child, item.iconBackground);
            }
        } catch (Exception e) {
            DssLog.warning(TAG, "Failed to apply " + item + " for Toolbar", e);
        }
    }

}
