/*
 * Declares the palette that composables read through AppTheme.colors: a flat set of read-only
 * Color properties, grouped by prefix into base colors, hue tints, text, status, divider, icon,
 * layer, system, contrast ramps and monochrome shades. The interface holds no values itself. The
 * colors a screen sees come from whichever implementation is supplied as LocalAppColorScheme to
 * the surrounding composition. Swapping palettes therefore means supplying a different
 * implementation, not editing the places that read a color.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Every property is abstract and has no default getter, so adding a member forces each
 * implementing class to override it before the code compiles again. An interface val can be
 * implemented by a stored value or by a getter computed on each read, so callers should not assume
 * a color is cached.
 */
interface AppColorScheme {
    /**
     * Base colors. mainColorTransparent belongs to this group by name, although it is declared
     * apart at the end of the interface.
     */
    val mainColorPrimarySmartStaff: Color
    val mainColorBlack: Color
    val mainColorWhite: Color
    val mainColorGray: Color
    val mainColorDarkGray: Color
    val mainColorMiddleGray: Color
    val mainColorLightGray: Color
    val mainColorEasyBlack: Color
    val mainColorEasyGray: Color
    val mainColorColdGray: Color
    val mainColorSecondary: Color
    /**
     * Tints per hue, told apart by a numeric suffix. The suffix sets differ by hue: Blue has only
     * 5 and 12, Orange has 5, 12, 24 and 40, Green adds 48, and Red has 5, 12, 24, 40 and 48. A
     * caller cannot assume a given suffix exists for every hue.
     */
    val colorAlphaBlue5: Color
    val colorAlphaBlue12: Color
    val colorAlphaOrange5: Color
    val colorAlphaOrange12: Color
    val colorAlphaOrange24: Color
    val colorAlphaOrange40: Color
    val colorAlphaYellow5: Color
    val colorAlphaYellow12: Color
    val colorAlphaLime5: Color
    val colorAlphaLime12: Color
    val colorAlphaGreen5: Color
    val colorAlphaGreen12: Color
    val colorAlphaGreen48: Color
    val colorAlphaRed5: Color
    val colorAlphaRed12: Color
    val colorAlphaRed24: Color
    val colorAlphaRed40: Color
    val colorAlphaRed48: Color
    val colorAlphaTeal5: Color
    val colorAlphaTeal12: Color
    val colorAlphaCyan5: Color
    val colorAlphaCyan12: Color
    val colorAlphaPink5: Color
    val colorAlphaPink12: Color
    val colorAlphaRose5: Color
    val colorAlphaRose12: Color
    val colorAlphaGrape5: Color
    val colorAlphaGrape12: Color
    /**
     * Text roles are ranked Primary through Quaternary, with link, main and white roles after
     * them. textColorWhite, iconColorWhite and mainColorWhite are separate members, so an
     * implementation may give them different values, and code should pick the one that matches its
     * role.
     */
    val textColorPrimary: Color
    val textColorSecondary: Color
    val textColorTertiary: Color
    val textColorQuaternary: Color
    val textColorLink: Color
    val textColorLinkVisited: Color
    val textColorMain: Color
    val textColorWhite: Color
    /**
     * Each of the four states, Notify, Success, Error and Disabled, has one text member here and a
     * fill member of the same state name below. Keeping the two lists in step lets a component
     * take both of its colors from a single state name.
     */
    val statusColorTextNotify: Color
    val statusColorTextSuccess: Color
    val statusColorTextError: Color
    val statusColorTextDisabled: Color
    val statusColorFillNotify: Color
    val statusColorFillSuccess: Color
    val statusColorFillError: Color
    val statusColorFillDisabled: Color
    val dividerColorMain: Color
    val dividerColorSecondary: Color
    val iconColorPrimary: Color
    val iconColorSecondary: Color
    val iconColorDisabled: Color
    val iconColorWhite: Color
    val iconColorNavbar: Color
    val iconColorMain: Color
    /**
     * Layers are numbered 0 to 3, and no member exists beyond 3. Code that derives a layer from a
     * nesting depth must clamp the depth to this range before choosing a member.
     */
    val layerColorLayer0: Color
    val layerColorLayer1: Color
    val layerColorLayer2: Color
    val layerColorLayer3: Color
    /**
     * System surfaces. The tab bar also has a text style of its own, AppTypography.tabbar, which
     * is kept separately from this palette.
     */
    val systemOverlay: Color
    val systemNavbar: Color
    val systemTabbar: Color
    /**
     * Contrast ramps cover eleven hues: Red, Orange, Yellow, Lime, Green, Cyan, Blue, Pink, Rose,
     * Grape and Teal. Each hue has exactly ten steps, declared from 100 down to 10 in tens, for
     * 110 members in all. Unlike the uneven colorAlpha tints above, every hue has every step, so
     * any step can be chosen by name for any hue.
     */
    val contrastColorRed100: Color
    val contrastColorRed90: Color
    val contrastColorRed80: Color
    val contrastColorRed70: Color
    val contrastColorRed60: Color
    val contrastColorRed50: Color
    val contrastColorRed40: Color
    val contrastColorRed30: Color
    val contrastColorRed20: Color
    val contrastColorRed10: Color
    val contrastColorOrange100: Color
    val contrastColorOrange90: Color
    val contrastColorOrange80: Color
    val contrastColorOrange70: Color
    val contrastColorOrange60: Color
    val contrastColorOrange50: Color
    val contrastColorOrange40: Color
    val contrastColorOrange30: Color
    val contrastColorOrange20: Color
    val contrastColorOrange10: Color
    val contrastColorYellow100: Color
    val contrastColorYellow90: Color
    val contrastColorYellow80: Color
    val contrastColorYellow70: Color
    val contrastColorYellow60: Color
    val contrastColorYellow50: Color
    val contrastColorYellow40: Color
    val contrastColorYellow30: Color
    val contrastColorYellow20: Color
    val contrastColorYellow10: Color
    val contrastColorLime100: Color
    val contrastColorLime90: Color
    val contrastColorLime80: Color
    val contrastColorLime70: Color
    val contrastColorLime60: Color
    val contrastColorLime50: Color
    val contrastColorLime40: Color
    val contrastColorLime30: Color
    val contrastColorLime20: Color
    val contrastColorLime10: Color
    val contrastColorGreen100: Color
    val contrastColorGreen90: Color
    val contrastColorGreen80: Color
    val contrastColorGreen70: Color
    val contrastColorGreen60: Color
    val contrastColorGreen50: Color
    val contrastColorGreen40: Color
    val contrastColorGreen30: Color
    val contrastColorGreen20: Color
    val contrastColorGreen10: Color
    val contrastColorCyan100: Color
    val contrastColorCyan90: Color
    val contrastColorCyan80: Color
    val contrastColorCyan70: Color
    val contrastColorCyan60: Color
    val contrastColorCyan50: Color
    val contrastColorCyan40: Color
    val contrastColorCyan30: Color
    val contrastColorCyan20: Color
    val contrastColorCyan10: Color
    val contrastColorBlue100: Color
    val contrastColorBlue90: Color
    val contrastColorBlue80: Color
    val contrastColorBlue70: Color
    val contrastColorBlue60: Color
    val contrastColorBlue50: Color
    val contrastColorBlue40: Color
    val contrastColorBlue30: Color
    val contrastColorBlue20: Color
    val contrastColorBlue10: Color
    val contrastColorPink100: Color
    val contrastColorPink90: Color
    val contrastColorPink80: Color
    val contrastColorPink70: Color
    val contrastColorPink60: Color
    val contrastColorPink50: Color
    val contrastColorPink40: Color
    val contrastColorPink30: Color
    val contrastColorPink20: Color
    val contrastColorPink10: Color
    val contrastColorRose100: Color
    val contrastColorRose90: Color
    val contrastColorRose80: Color
    val contrastColorRose70: Color
    val contrastColorRose60: Color
    val contrastColorRose50: Color
    val contrastColorRose40: Color
    val contrastColorRose30: Color
    val contrastColorRose20: Color
    val contrastColorRose10: Color
    val contrastColorGrape100: Color
    val contrastColorGrape90: Color
    val contrastColorGrape80: Color
    val contrastColorGrape70: Color
    val contrastColorGrape60: Color
    val contrastColorGrape50: Color
    val contrastColorGrape40: Color
    val contrastColorGrape30: Color
    val contrastColorGrape20: Color
    val contrastColorGrape10: Color
    val contrastColorTeal100: Color
    val contrastColorTeal90: Color
    val contrastColorTeal80: Color
    val contrastColorTeal70: Color
    val contrastColorTeal60: Color
    val contrastColorTeal50: Color
    val contrastColorTeal40: Color
    val contrastColorTeal30: Color
    val contrastColorTeal20: Color
    val contrastColorTeal10: Color
    /**
     * Nine shades with the suffixes 92, 84, 74, 55, 40, 32, 24, 12 and 5. The inverse set below
     * carries the same nine suffixes, so each shade has an inverse counterpart with a matching
     * suffix.
     */
    val monochromeAlpha92: Color
    val monochromeAlpha84: Color
    val monochromeAlpha74: Color
    val monochromeAlpha55: Color
    val monochromeAlpha40: Color
    val monochromeAlpha32: Color
    val monochromeAlpha12: Color
    val monochromeAlpha24: Color
    val monochromeAlpha5: Color
    val monochromeAlphaInverse12: Color
    val monochromeAlphaInverse24: Color
    val monochromeAlphaInverse32: Color
    val monochromeAlphaInverse40: Color
    val monochromeAlphaInverse5: Color
    val monochromeAlphaInverse55: Color
    val monochromeAlphaInverse74: Color
    val monochromeAlphaInverse84: Color
    val monochromeAlphaInverse92: Color
    val mainColorTransparent: Color
}
