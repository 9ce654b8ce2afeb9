/*
 * Maps color names to fixed int identifiers through public static final fields, with no methods
 * and no instance state. Most fields get their value in the declaration, which makes each of them
 * a compile-time constant. Eleven fields are blank finals that the static block at the end
 * assigns, so they are ordinary static fields read at run time. Every value starts with 0x7f06,
 * and no two fields hold the same value. Callers need no call order: the class initializes itself
 * the first time code reads one of the blank-final fields, and reading a constant field does not
 * trigger that initialization.
 */
package app.resources3;

/**
 * Declared final, so no subclass can add or hide fields. Every member is a static int, so code
 * reads them through the class name, for example ColorResources.white, and an instance would carry
 * nothing.
 */
public final class ColorResources {
    /**
     * Holds the lowest value in the class, 0x7f060000, and is the only name here that begins with
     * a capital letter. Value order mostly follows the character-code order of the names, and
     * capital letters come before lowercase ones, which matches its first place.
     */
    public static final int Blue = 0x7f060000;
    /**
     * alto, alto2 and alto3 take the consecutive values 0x7f06001d, 0x7f06001e and 0x7f06001f.
     * Each numbered suffix is a separate identifier, not something computed from alto, so code
     * that needs alto2 must name it directly.
     */
    public static final int alto = 0x7f06001d;
    public static final int alto2 = 0x7f06001e;
    public static final int alto3 = 0x7f06001f;
    /**
     * A blank final, assigned 0x7f060028 in the static block rather than here. It is therefore not
     * a constant variable: it cannot be a switch case label or an annotation element value, and
     * other classes read it at run time instead of having it inlined. The value sits between alto3
     * (…1f) and backgroundLight (…29).
     */
    public static final int background;
    /**
     * Like every field initialized in its declaration, this is a constant variable, and the
     * compiler copies its value into each class that reads it. If the value changes, readers
     * compiled earlier keep the old number until they are recompiled.
     */
    public static final int backgroundLight = 0x7f060029;
    public static final int backgroundLight2 = 0x7f06002a;
    public static final int backgroundLight3 = 0x7f06002b;
    public static final int backgroundLight4 = 0x7f06002c;
    public static final int backgroundLight5 = 0x7f06002d;
    /**
     * black is 0x7f060036 and black_percent_12 is 0x7f060038, and no field holds 0x7f060037.
     * Values are not dense, so code that steps through a numeric range will land on numbers that
     * no field here names.
     */
    public static final int black = 0x7f060036;
    public static final int black_percent_12 = 0x7f060038;
    public static final int black_workflow_blur = 0x7f060039;
    public static final int bottomNavigationBarColor = 0x7f06003a;
    public static final int bottomSheetColor = 0x7f06003b;
    public static final int calculator_product_background_color = 0x7f06004d;
    public static final int caller_id_move_message_background = 0x7f06004e;
    /**
     * chatColorAccent (…55) comes before chat_annotated_icon_tint (…5a) in value as well as in
     * character-code order, because 'C' has a lower code than '_'.
     */
    public static final int chatColorAccent = 0x7f060055;
    public static final int chatColorImagePlaceholder = 0x7f060056;
    public static final int chatColorReplyBubble = 0x7f060057;
    public static final int chatColorReplyText = 0x7f060058;
    public static final int chatGrey = 0x7f060059;
    public static final int chat_annotated_icon_tint = 0x7f06005a;
    public static final int chat_color_chip_background = 0x7f06005b;
    public static final int chat_color_chip_border = 0x7f06005c;
    public static final int chat_letter_tile_text_color_dark = 0x7f06005d;
    public static final int chat_letter_tile_text_color_light = 0x7f06005e;
    public static final int chat_link_color = 0x7f06005f;
    public static final int chip_action_bg = 0x7f060065;
    public static final int chip_choice_text_unchecked = 0x7f060069;
    public static final int colorAccent = 0x7f06006a;
    /**
     * In the colorAlpha group the number suffixes sort as text, not as numbers. For example,
     * Green12, Green48 and Green5 take …71, …72 and …73, so a larger suffix does not mean a larger
     * identifier.
     */
    public static final int colorAlphaBlue12 = 0x7f06006b;
    public static final int colorAlphaBlue5 = 0x7f06006c;
    public static final int colorAlphaCyan12 = 0x7f06006d;
    public static final int colorAlphaCyan5 = 0x7f06006e;
    public static final int colorAlphaGrape12 = 0x7f06006f;
    public static final int colorAlphaGrape5 = 0x7f060070;
    public static final int colorAlphaGreen12 = 0x7f060071;
    public static final int colorAlphaGreen48 = 0x7f060072;
    public static final int colorAlphaGreen5 = 0x7f060073;
    public static final int colorAlphaLime12 = 0x7f060074;
    public static final int colorAlphaLime5 = 0x7f060075;
    public static final int colorAlphaOrange12 = 0x7f060076;
    public static final int colorAlphaOrange24 = 0x7f060077;
    public static final int colorAlphaOrange40 = 0x7f060078;
    public static final int colorAlphaOrange5 = 0x7f060079;
    public static final int colorAlphaPink12 = 0x7f06007a;
    public static final int colorAlphaPink5 = 0x7f06007b;
    public static final int colorAlphaRed12 = 0x7f06007c;
    public static final int colorAlphaRed24 = 0x7f06007d;
    public static final int colorAlphaRed40 = 0x7f06007e;
    public static final int colorAlphaRed48 = 0x7f06007f;
    public static final int colorAlphaRed5 = 0x7f060080;
    public static final int colorAlphaRose12 = 0x7f060081;
    public static final int colorAlphaRose5 = 0x7f060082;
    public static final int colorAlphaTeal12 = 0x7f060083;
    public static final int colorAlphaTeal5 = 0x7f060084;
    public static final int colorAlphaYellow12 = 0x7f060085;
    public static final int colorAlphaYellow5 = 0x7f060086;
    /**
     * After colorAlphaYellow5 at …86, the next value is …89, so …87 and …88 belong to no field
     * here.
     */
    public static final int colorButtonNormal = 0x7f060089;
    public static final int colorChipBackground = 0x7f06008a;
    public static final int colorDivider = 0x7f06008c;
    public static final int colorDivider2 = 0x7f06008d;
    public static final int colorDivider3 = 0x7f06008e;
    public static final int colorDivider4 = 0x7f06008f;
    /**
     * A blank final, assigned 0x7f060092 in the static block. That value falls between
     * colorDivider4 (…8f) and colorImageMetaPanel (…93), so it keeps the ascending order of its
     * neighbours even though it is not initialized inline.
     */
    public static final int colorGreyRipple;
    public static final int colorImageMetaPanel = 0x7f060093;
    public static final int colorImagePreviewBg = 0x7f060094;
    public static final int colorPrimary = 0x7f06009b;
    public static final int colorPrimaryDark = 0x7f06009c;
    public static final int colorPrimaryLightLight = 0x7f06009d;
    public static final int colorShadow = 0x7f0600a0;
    public static final int colorTransparent = 0x7f0600a2;
    /**
     * The contrastColor block covers 11 hues with ten suffixes each, plus contrastColorRed. It
     * runs from …af to …11d, which is 0x11d − 0xaf + 1 = 111 consecutive values, exactly 11 × 10 +
     * 1, with no gaps. Within each hue the suffix 100 sorts as text between 10 and 20, so Blue100
     * is …b0 and Blue20 is …b1.
     */
    public static final int contrastColorBlue10 = 0x7f0600af;
    public static final int contrastColorBlue100 = 0x7f0600b0;
    public static final int contrastColorBlue20 = 0x7f0600b1;
    public static final int contrastColorBlue30 = 0x7f0600b2;
    public static final int contrastColorBlue40 = 0x7f0600b3;
    public static final int contrastColorBlue50 = 0x7f0600b4;
    public static final int contrastColorBlue60 = 0x7f0600b5;
    public static final int contrastColorBlue70 = 0x7f0600b6;
    public static final int contrastColorBlue80 = 0x7f0600b7;
    public static final int contrastColorBlue90 = 0x7f0600b8;
    public static final int contrastColorCyan10 = 0x7f0600b9;
    public static final int contrastColorCyan100 = 0x7f0600ba;
    public static final int contrastColorCyan20 = 0x7f0600bb;
    public static final int contrastColorCyan30 = 0x7f0600bc;
    public static final int contrastColorCyan40 = 0x7f0600bd;
    public static final int contrastColorCyan50 = 0x7f0600be;
    public static final int contrastColorCyan60 = 0x7f0600bf;
    public static final int contrastColorCyan70 = 0x7f0600c0;
    public static final int contrastColorCyan80 = 0x7f0600c1;
    public static final int contrastColorCyan90 = 0x7f0600c2;
    public static final int contrastColorGrape10 = 0x7f0600c3;
    public static final int contrastColorGrape100 = 0x7f0600c4;
    public static final int contrastColorGrape20 = 0x7f0600c5;
    public static final int contrastColorGrape30 = 0x7f0600c6;
    public static final int contrastColorGrape40 = 0x7f0600c7;
    public static final int contrastColorGrape50 = 0x7f0600c8;
    public static final int contrastColorGrape60 = 0x7f0600c9;
    public static final int contrastColorGrape70 = 0x7f0600ca;
    public static final int contrastColorGrape80 = 0x7f0600cb;
    public static final int contrastColorGrape90 = 0x7f0600cc;
    public static final int contrastColorGreen10 = 0x7f0600cd;
    public static final int contrastColorGreen100 = 0x7f0600ce;
    public static final int contrastColorGreen20 = 0x7f0600cf;
    public static final int contrastColorGreen30 = 0x7f0600d0;
    public static final int contrastColorGreen40 = 0x7f0600d1;
    public static final int contrastColorGreen50 = 0x7f0600d2;
    public static final int contrastColorGreen60 = 0x7f0600d3;
    public static final int contrastColorGreen70 = 0x7f0600d4;
    public static final int contrastColorGreen80 = 0x7f0600d5;
    public static final int contrastColorGreen90 = 0x7f0600d6;
    public static final int contrastColorLime10 = 0x7f0600d7;
    public static final int contrastColorLime100 = 0x7f0600d8;
    public static final int contrastColorLime20 = 0x7f0600d9;
    public static final int contrastColorLime30 = 0x7f0600da;
    public static final int contrastColorLime40 = 0x7f0600db;
    public static final int contrastColorLime50 = 0x7f0600dc;
    public static final int contrastColorLime60 = 0x7f0600dd;
    public static final int contrastColorLime70 = 0x7f0600de;
    public static final int contrastColorLime80 = 0x7f0600df;
    public static final int contrastColorLime90 = 0x7f0600e0;
    public static final int contrastColorOrange10 = 0x7f0600e1;
    public static final int contrastColorOrange100 = 0x7f0600e2;
    public static final int contrastColorOrange20 = 0x7f0600e3;
    public static final int contrastColorOrange30 = 0x7f0600e4;
    public static final int contrastColorOrange40 = 0x7f0600e5;
    public static final int contrastColorOrange50 = 0x7f0600e6;
    public static final int contrastColorOrange60 = 0x7f0600e7;
    public static final int contrastColorOrange70 = 0x7f0600e8;
    public static final int contrastColorOrange80 = 0x7f0600e9;
    public static final int contrastColorOrange90 = 0x7f0600ea;
    public static final int contrastColorPink10 = 0x7f0600eb;
    public static final int contrastColorPink100 = 0x7f0600ec;
    public static final int contrastColorPink20 = 0x7f0600ed;
    public static final int contrastColorPink30 = 0x7f0600ee;
    public static final int contrastColorPink40 = 0x7f0600ef;
    public static final int contrastColorPink50 = 0x7f0600f0;
    public static final int contrastColorPink60 = 0x7f0600f1;
    public static final int contrastColorPink70 = 0x7f0600f2;
    public static final int contrastColorPink80 = 0x7f0600f3;
    public static final int contrastColorPink90 = 0x7f0600f4;
    /**
     * contrastColorRed has no suffix and its own value …f5, just before contrastColorRed10 at …f6.
     * It is a separate identifier, not another name for any numbered red.
     */
    public static final int contrastColorRed = 0x7f0600f5;
    public static final int contrastColorRed10 = 0x7f0600f6;
    public static final int contrastColorRed100 = 0x7f0600f7;
    public static final int contrastColorRed20 = 0x7f0600f8;
    public static final int contrastColorRed30 = 0x7f0600f9;
    public static final int contrastColorRed40 = 0x7f0600fa;
    public static final int contrastColorRed50 = 0x7f0600fb;
    public static final int contrastColorRed60 = 0x7f0600fc;
    public static final int contrastColorRed70 = 0x7f0600fd;
    public static final int contrastColorRed80 = 0x7f0600fe;
    public static final int contrastColorRed90 = 0x7f0600ff;
    public static final int contrastColorRose10 = 0x7f060100;
    public static final int contrastColorRose100 = 0x7f060101;
    public static final int contrastColorRose20 = 0x7f060102;
    public static final int contrastColorRose30 = 0x7f060103;
    public static final int contrastColorRose40 = 0x7f060104;
    public static final int contrastColorRose50 = 0x7f060105;
    public static final int contrastColorRose60 = 0x7f060106;
    public static final int contrastColorRose70 = 0x7f060107;
    public static final int contrastColorRose80 = 0x7f060108;
    public static final int contrastColorRose90 = 0x7f060109;
    public static final int contrastColorTeal10 = 0x7f06010a;
    public static final int contrastColorTeal100 = 0x7f06010b;
    public static final int contrastColorTeal20 = 0x7f06010c;
    public static final int contrastColorTeal30 = 0x7f06010d;
    public static final int contrastColorTeal40 = 0x7f06010e;
    public static final int contrastColorTeal50 = 0x7f06010f;
    public static final int contrastColorTeal60 = 0x7f060110;
    public static final int contrastColorTeal70 = 0x7f060111;
    public static final int contrastColorTeal80 = 0x7f060112;
    public static final int contrastColorTeal90 = 0x7f060113;
    public static final int contrastColorYellow10 = 0x7f060114;
    public static final int contrastColorYellow100 = 0x7f060115;
    public static final int contrastColorYellow20 = 0x7f060116;
    public static final int contrastColorYellow30 = 0x7f060117;
    public static final int contrastColorYellow40 = 0x7f060118;
    public static final int contrastColorYellow50 = 0x7f060119;
    public static final int contrastColorYellow60 = 0x7f06011a;
    public static final int contrastColorYellow70 = 0x7f06011b;
    public static final int contrastColorYellow80 = 0x7f06011c;
    public static final int contrastColorYellow90 = 0x7f06011d;
    /**
     * cpv_end_color, cpv_progress_background and cpv_start_color take …11e, …11f and …120. They
     * follow straight on from contrastColorYellow90 at …11d.
     */
    public static final int cpv_end_color = 0x7f06011e;
    public static final int cpv_progress_background = 0x7f06011f;
    public static final int cpv_start_color = 0x7f060120;
    public static final int cursor_color = 0x7f060121;
    /**
     * A blank final set to 0x7f060122 in the static block. It sits between cursor_color (…121) and
     * dark_grey (…123), so it cannot be used where a constant expression is required, while its
     * neighbours can.
     */
    public static final int dark;
    public static final int dark_grey = 0x7f060123;
    public static final int dividerColorMain = 0x7f060150;
    public static final int dividerColorSecondary = 0x7f060151;
    public static final int footer_transparent_gradient_end = 0x7f060173;
    public static final int gradientColorShimmerAvatar = 0x7f060199;
    public static final int gradientColorShimmerAvatarBorder = 0x7f06019a;
    public static final int gradientColorShimmerDark = 0x7f06019b;
    public static final int gradientColorShimmerLight = 0x7f06019c;
    public static final int green = 0x7f06019e;
    public static final int green2 = 0x7f06019f;
    public static final int green_percent_5 = 0x7f0601a0;
    public static final int grey = 0x7f0601a1;
    public static final int grey3 = 0x7f0601a2;
    public static final int grey3_inversed = 0x7f0601a3;
    public static final int grey4 = 0x7f0601a4;
    public static final int holidayTableSeparatorColor = 0x7f0601a8;
    public static final int holidays_indicator = 0x7f0601a9;
    public static final int holidays_indicator_stick = 0x7f0601aa;
    /**
     * iconColor (…1ac) and icon_color (…1b5) are different values despite their similar names.
     * Swapping one for the other at a call site selects a different color.
     */
    public static final int iconColor = 0x7f0601ac;
    public static final int iconColorDisabled = 0x7f0601ad;
    public static final int iconColorLight = 0x7f0601ae;
    /**
     * A blank final assigned 0x7f0601af in the static block. It lies in the middle of the
     * iconColor run from …1ac to …1b4, and that run has no gap.
     */
    public static final int iconColorMain;
    public static final int iconColorNavbar = 0x7f0601b0;
    public static final int iconColorOld = 0x7f0601b1;
    public static final int iconColorPrimary = 0x7f0601b2;
    public static final int iconColorSecondary = 0x7f0601b3;
    public static final int iconColorWhite = 0x7f0601b4;
    public static final int icon_color = 0x7f0601b5;
    public static final int image_tint_color = 0x7f0601b6;
    public static final int layerColor1 = 0x7f0601b7;
    public static final int layerColorLayer0 = 0x7f0601b8;
    public static final int layerColorLayer1 = 0x7f0601b9;
    public static final int layerColorLayer2 = 0x7f0601ba;
    public static final int layerColorLayer3 = 0x7f0601bb;
    public static final int light = 0x7f0601bc;
    public static final int lightBlack5 = 0x7f0601bd;
    public static final int light_grey = 0x7f0601be;
    public static final int light_grey_text = 0x7f0601bf;
    public static final int light_light_grey = 0x7f0601c0;
    /**
     * The lpv trio takes …1c2 to …1c4 in the same end, progress, start order as the cpv trio, and
     * …1c1 belongs to no field here.
     */
    public static final int lpv_end_color = 0x7f0601c2;
    public static final int lpv_progress_background = 0x7f0601c3;
    public static final int lpv_start_color = 0x7f0601c4;
    /**
     * Jumps from lpv_start_color at …1c4 to …314, a difference of 0x150, or 336. The 335 values in
     * between belong to no field in this class.
     */
    public static final int mainColorBlack = 0x7f060314;
    public static final int mainColorColdGray = 0x7f060315;
    public static final int mainColorDarkGray = 0x7f060316;
    public static final int mainColorEasyBlack = 0x7f060317;
    public static final int mainColorEasyGray = 0x7f060318;
    public static final int mainColorGray = 0x7f060319;
    public static final int mainColorLightGray = 0x7f06031a;
    public static final int mainColorMiddleGray = 0x7f06031b;
    public static final int mainColorPrimarySmartStaff = 0x7f06031c;
    public static final int mainColorSecondary = 0x7f06031d;
    public static final int mainColorTransparent = 0x7f06031e;
    public static final int mainColorWhite = 0x7f06031f;
    public static final int mention_highlight = 0x7f0603a2;
    /**
     * As with colorAlpha, the suffixes sort as text. monochromeAlpha40 is …3a7, then 5 is …3a8 and
     * 55 is …3a9.
     */
    public static final int monochromeAlpha12 = 0x7f0603a4;
    public static final int monochromeAlpha24 = 0x7f0603a5;
    public static final int monochromeAlpha32 = 0x7f0603a6;
    public static final int monochromeAlpha40 = 0x7f0603a7;
    public static final int monochromeAlpha5 = 0x7f0603a8;
    public static final int monochromeAlpha55 = 0x7f0603a9;
    public static final int monochromeAlpha74 = 0x7f0603aa;
    public static final int monochromeAlpha84 = 0x7f0603ab;
    public static final int monochromeAlpha92 = 0x7f0603ac;
    /**
     * The Inverse run from …3ad to …3b5 mirrors the plain run from …3a4 to …3ac, with nine values
     * each and the suffixes in the same order. The same suffix in both runs is therefore always
     * nine apart, for example 12 at …3a4 and …3ad.
     */
    public static final int monochromeAlphaInverse12 = 0x7f0603ad;
    public static final int monochromeAlphaInverse24 = 0x7f0603ae;
    public static final int monochromeAlphaInverse32 = 0x7f0603af;
    public static final int monochromeAlphaInverse40 = 0x7f0603b0;
    public static final int monochromeAlphaInverse5 = 0x7f0603b1;
    public static final int monochromeAlphaInverse55 = 0x7f0603b2;
    public static final int monochromeAlphaInverse74 = 0x7f0603b3;
    public static final int monochromeAlphaInverse84 = 0x7f0603b4;
    public static final int monochromeAlphaInverse92 = 0x7f0603b5;
    public static final int news_item_background = 0x7f0603ed;
    public static final int notification_icon_color = 0x7f0603f5;
    public static final int orange = 0x7f0603f7;
    public static final int orange_percent_12 = 0x7f0603f8;
    public static final int orange_transparent_10 = 0x7f0603f9;
    public static final int photosCounterBackgroundColor = 0x7f0603fa;
    public static final int photosCounterTextColor = 0x7f0603fb;
    /**
     * The twelve pie_chart fields fill …3fc to …407 with no gap, two per color name, in the order
     * _1 then _2.
     */
    public static final int pie_chart_blue_1 = 0x7f0603fc;
    public static final int pie_chart_blue_2 = 0x7f0603fd;
    public static final int pie_chart_green_1 = 0x7f0603fe;
    public static final int pie_chart_green_2 = 0x7f0603ff;
    public static final int pie_chart_orange_1 = 0x7f060400;
    public static final int pie_chart_orange_2 = 0x7f060401;
    public static final int pie_chart_red_1 = 0x7f060402;
    public static final int pie_chart_red_2 = 0x7f060403;
    public static final int pie_chart_violet_1 = 0x7f060404;
    public static final int pie_chart_violet_2 = 0x7f060405;
    public static final int pie_chart_yellow_1 = 0x7f060406;
    public static final int pie_chart_yellow_2 = 0x7f060407;
    public static final int red = 0x7f060411;
    public static final int shimmerAvatarShape = 0x7f06041d;
    public static final int silver_chalice = 0x7f06041e;
    /**
     * The five ssbutton fields are blank finals that the static block assigns the consecutive
     * values …41f to …423. None of them is a constant variable, and no field here holds …424 or
     * …425.
     */
    public static final int ssbuttonBackgroundColor;
    public static final int ssbuttonDisableStrokeColor;
    public static final int ssbuttonDisableTextColor;
    public static final int ssbuttonOnPrimaryTextColor;
    public static final int ssbuttonSecondaryBackgroundColor;
    public static final int statusColorFillDisabled = 0x7f060426;
    public static final int statusColorFillError = 0x7f060427;
    public static final int statusColorFillNotify = 0x7f060428;
    public static final int statusColorFillSuccess = 0x7f060429;
    public static final int statusColorTextDisabled = 0x7f06042a;
    public static final int statusColorTextError = 0x7f06042b;
    public static final int statusColorTextNotify = 0x7f06042c;
    public static final int statusColorTextSuccess = 0x7f06042d;
    public static final int subtitle_active_color = 0x7f06042e;
    public static final int subtitle_inactive_color = 0x7f06042f;
    public static final int systemNavbar = 0x7f060438;
    /**
     * A blank final assigned 0x7f060439 in the static block, between systemNavbar (…438) and
     * systemTabbar (…43a).
     */
    public static final int systemOverlay;
    public static final int systemTabbar = 0x7f06043a;
    public static final int tabIndicatorBackgroundColor = 0x7f06043b;
    public static final int tabIndicatorDotDefaultColor = 0x7f06043c;
    public static final int tabIndicatorDotSelectedColor = 0x7f06043d;
    public static final int textColor = 0x7f06043e;
    public static final int textColorAccent = 0x7f06043f;
    public static final int textColorLink = 0x7f060440;
    public static final int textColorLinkVisited = 0x7f060441;
    /**
     * A blank final assigned 0x7f060442 in the static block, between textColorLinkVisited (…441)
     * and textColorPrimary (…443).
     */
    public static final int textColorMain;
    public static final int textColorPrimary = 0x7f060443;
    public static final int textColorQuaternary = 0x7f060444;
    public static final int textColorSecondary = 0x7f060445;
    public static final int textColorSecondary2 = 0x7f060446;
    public static final int textColorSecondary3 = 0x7f060447;
    public static final int textColorSecondaryDark = 0x7f060448;
    public static final int textColorTertiary = 0x7f060449;
    public static final int textColorWhite = 0x7f06044a;
    /**
     * torviviaColorPrimary (…44e) comes before toastColor (…44f), even though "toa" sorts before
     * "tor" by character code. Name order is therefore not a reliable guide to value order, so
     * look up each value rather than work it out from its neighbours.
     */
    public static final int torviviaColorPrimary = 0x7f06044e;
    public static final int toastColor = 0x7f06044f;
    public static final int track_tint_color = 0x7f060453;
    public static final int track_tint_color_enabled = 0x7f060454;
    public static final int track_tint_color_enabled_second = 0x7f060455;
    public static final int transparent_dark_12 = 0x7f060456;
    public static final int transparent_dark_5 = 0x7f060457;
    public static final int transparent_light_30_1 = 0x7f060458;
    public static final int transparent_light_80_1 = 0x7f060459;
    public static final int transparent_light_80_2 = 0x7f06045a;
    /**
     * white is …45e and wild_sand is …460, and no field here holds …45f.
     */
    public static final int white = 0x7f06045e;
    public static final int wild_sand = 0x7f060460;
    public static final int wild_sand3 = 0x7f060461;
    public static final int wild_sand_darker = 0x7f060462;
    public static final int workflow_item_chip_color_negative = 0x7f060463;
    public static final int workflow_item_header_color = 0x7f060464;
    /**
     * The highest value in the class, 0x7f060465.
     */
    public static final int yellow = 0x7f060465;

    static {
        // The static block runs once, when the class is initialized, and must assign each of the
        // eleven blank finals exactly once: Java refuses to compile if one is missed or assigned
        // twice. Until it has run, no other class can observe these fields. Because they get their
        // values here rather than in their declarations, readers fetch them at run time, so a
        // change here takes effect without recompiling those readers.
        background = 0x7f060028;
        colorGreyRipple = 0x7f060092;
        dark = 0x7f060122;
        iconColorMain = 0x7f0601af;
        ssbuttonBackgroundColor = 0x7f06041f;
        ssbuttonDisableStrokeColor = 0x7f060420;
        ssbuttonDisableTextColor = 0x7f060421;
        ssbuttonOnPrimaryTextColor = 0x7f060422;
        ssbuttonSecondaryBackgroundColor = 0x7f060423;
        systemOverlay = 0x7f060439;
        textColorMain = 0x7f060442;
    }
}
