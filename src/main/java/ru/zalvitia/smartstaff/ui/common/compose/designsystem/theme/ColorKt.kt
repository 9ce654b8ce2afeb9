/*
 * Defines the app's two colour palettes, one light and one dark, as anonymous objects that
 * implement AppColorScheme, and exposes the light one as the default of a composition local.
 * Composables read colours through LocalAppColorScheme; a provider higher in the tree can swap in
 * darkAppColorScheme, and without a provider the light palette is returned. Every colour is a
 * literal passed to Compose's Color factory, which reads it as a packed 32-bit ARGB value. When
 * two roles share a colour, the literal is copied rather than referenced, so changing one role
 * never changes the others. Any abstract property added to AppColorScheme needs a value in both
 * objects, or the file stops compiling.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Light palette. Each override is a fixed val that is built once, when this top-level property is
 * first initialised, and is then shared by every reader. Its declared type is AppColorScheme, so
 * only members of that interface are visible to callers.
 */
val lightAppColorScheme: AppColorScheme = object : AppColorScheme {
    // Text Colors Main
    override val textColorMain = Color(4280295456)
    // textColorSecondary has the same literal as mainColorGray and iconColorMain. textColorMain
    // above has the same literal as mainColorBlack, mainColorEasyBlack and iconColorNavbar.
    // Changing a grey means editing each copy.
    override val textColorSecondary = Color(4286743170)
    override val textColorTertiary = Color(4284111450)
    override val textColorQuaternary = Color(4289111718)
    // textColorPrimary, textColorLink, mainColorPrimarySmartStaff and contrastColorBlue60 all hold
    // one literal here. Changing the primary colour means changing all four, and then the matching
    // four in the dark scheme.
    override val textColorPrimary = Color(4283198717)
    override val textColorWhite = Color(4294967295)
    override val textColorLink = Color(4283198717)
    // Visited links use the same literal as contrastColorBlue40, one step lighter in name than the
    // Blue60 used for unvisited links. The dark scheme pairs its own Blue40 and Blue60 the same
    // way.
    override val textColorLinkVisited = Color(4288524031)


    // Main Colors
    override val mainColorPrimarySmartStaff = Color(4283198717)
    // mainColorSecondary copies contrastColorYellow60 of this scheme.
    override val mainColorSecondary = Color(4294099456)
    override val mainColorWhite = Color(4294967295)
    override val mainColorBlack = Color(4280295456)
    // In this scheme only, mainColorEasyBlack is identical to mainColorBlack. In the dark scheme
    // the two differ, and EasyBlack there equals layerColorLayer3.
    override val mainColorEasyBlack = Color(4280295456)
    // mainColorDarkGray has the same literal as textColorTertiary. In the dark scheme it also
    // equals the icon and status disabled colours.
    override val mainColorDarkGray = Color(4284111450)
    override val mainColorGray = Color(4286743170)
    override val mainColorMiddleGray = Color(4289111718)
    override val mainColorEasyGray = Color(4293190884)
    override val mainColorLightGray = Color(4294243572)
    override val mainColorColdGray = Color(4293652468)
    // mainColorTransparent is the one literal in the main group small enough to be an Int. It uses
    // the same value in both schemes.
    override val mainColorTransparent = Color(16777215)

    // Icon Colors
    override val iconColorMain = Color(4286743170)
    // iconColorSecondary equals mainColorMiddleGray and iconColorMain above equals mainColorGray.
    // The dark scheme swaps these two greys between the icon roles.
    override val iconColorSecondary = Color(4289111718)
    override val iconColorPrimary = Color(4283198717)
    // Disabled icons reuse mainColorEasyGray. In the dark scheme they use the same literal as
    // statusColorTextDisabled.
    override val iconColorDisabled = Color(4293190884)
    override val iconColorWhite = Color(4294967295)
    // iconColorNavbar is the same dark literal as textColorMain in this scheme, while systemNavbar
    // below is the same literal as mainColorWhite.
    override val iconColorNavbar = Color(4280295456)

    // Status Colors
    override val statusColorTextSuccess = Color(4278488125)
    // Each status colour is copied from a contrast scale below: text success is Green70, notify is
    // Orange70 and error is Red70, and fills use the 60 step of the same hue. The dark scheme
    // keeps this mapping with its own scales.
    override val statusColorTextNotify = Color(4292504855)
    override val statusColorTextError = Color(4291769920)
    // statusColorTextDisabled repeats textColorQuaternary and mainColorMiddleGray.
    // statusColorFillDisabled repeats mainColorLightGray.
    override val statusColorTextDisabled = Color(4289111718)
    override val statusColorFillSuccess = Color(4278756946)
    override val statusColorFillNotify = Color(4294675456)
    override val statusColorFillError = Color(4293742162)
    override val statusColorFillDisabled = Color(4294243572)

    // Monochrome Alpha Colors
    override val monochromeAlpha5 = Color(220209184)
    // In the dark scheme, each monochromeAlpha value here appears as the monochromeAlphaInverse
    // value with the same suffix, and the reverse is also true. So "inverse" means the opposite
    // tone of whichever palette is active, not a fixed tone. These literals fit in Int and resolve
    // to the Int overload of Color, which reads the same ARGB layout as the Long overload.
    override val monochromeAlpha12 = Color(522199072)
    override val monochromeAlpha24 = Color(1025515552)
    override val monochromeAlpha32 = Color(1377837088)
    override val monochromeAlpha40 = Color(1713381408)
    override val monochromeAlpha55 = Color(2350915616)
    override val monochromeAlpha74 = Color(3172999200)
    override val monochromeAlpha84 = Color(3592429600)
    override val monochromeAlpha92 = Color(3944751136)

    // Monochrome Alpha Inverse Colors
    override val monochromeAlphaInverse5 = Color(234881023)
    // This inverse series is, literal for literal, the dark scheme's monochromeAlpha series.
    override val monochromeAlphaInverse12 = Color(536870911)
    override val monochromeAlphaInverse24 = Color(1040187391)
    override val monochromeAlphaInverse32 = Color(1392508927)
    override val monochromeAlphaInverse40 = Color(1728053247)
    override val monochromeAlphaInverse55 = Color(2365587455)
    override val monochromeAlphaInverse74 = Color(3187671039)
    override val monochromeAlphaInverse84 = Color(3607101439)
    override val monochromeAlphaInverse92 = Color(3959422975)

    // Divider Colors
    override val dividerColorMain = Color(522199072)
    // dividerColorMain copies monochromeAlpha12 and dividerColorSecondary copies monochromeAlpha5.
    // Because these are copies, retuning the monochrome series leaves dividers unchanged until
    // they are edited too.
    override val dividerColorSecondary = Color(220209184)

    // Contrast Colors - Red
    override val contrastColorRed10 = Color(4294962670)
    // Each hue scale has ten steps, from 10 to 100. Several steps are copied into the main, text
    // and status roles above, so editing a step here does not change those roles.
    override val contrastColorRed20 = Color(4294958815)
    override val contrastColorRed30 = Color(4294952134)
    override val contrastColorRed40 = Color(4294944424)
    override val contrastColorRed50 = Color(4294409343)
    override val contrastColorRed60 = Color(4293742162)
    override val contrastColorRed70 = Color(4291769920)
    override val contrastColorRed80 = Color(4289865525)
    override val contrastColorRed90 = Color(4288421680)
    override val contrastColorRed100 = Color(4287240492)

    // Contrast Colors - Orange
    override val contrastColorOrange10 = Color(4294965746)
    override val contrastColorOrange20 = Color(4294962131)
    override val contrastColorOrange30 = Color(4294955678)
    override val contrastColorOrange40 = Color(4294948712)
    override val contrastColorOrange50 = Color(4294942008)
    // Orange60 and Orange70 are the literals used for statusColorFillNotify and
    // statusColorTextNotify.
    override val contrastColorOrange60 = Color(4294675456)
    override val contrastColorOrange70 = Color(4292504855)
    override val contrastColorOrange80 = Color(4289484049)
    override val contrastColorOrange90 = Color(4287054092)
    override val contrastColorOrange100 = Color(4284230664)

    // Contrast Colors - Yellow
    override val contrastColorYellow10 = Color(4294965989)
    override val contrastColorYellow20 = Color(4294964686)
    override val contrastColorYellow30 = Color(4294963120)
    override val contrastColorYellow40 = Color(4294960773)
    override val contrastColorYellow50 = Color(4294760516)
    // Yellow60 is the literal used for mainColorSecondary.
    override val contrastColorYellow60 = Color(4294099456)
    override val contrastColorYellow70 = Color(4290942753)
    override val contrastColorYellow80 = Color(4288441876)
    override val contrastColorYellow90 = Color(4286075158)
    override val contrastColorYellow100 = Color(4284891156)

    // Contrast Colors - Lime
    override val contrastColorLime10 = Color(4294245603)
    override val contrastColorLime20 = Color(4292802481)
    override val contrastColorLime30 = Color(4290833269)
    override val contrastColorLime40 = Color(4287944749)
    override val contrastColorLime50 = Color(4285839382)
    override val contrastColorLime60 = Color(4284257293)
    override val contrastColorLime70 = Color(4283465228)
    override val contrastColorLime80 = Color(4282409226)
    override val contrastColorLime90 = Color(4281683464)
    override val contrastColorLime100 = Color(4280892167)

    // Contrast Colors - Green
    override val contrastColorGreen10 = Color(4293459186)
    override val contrastColorGreen20 = Color(4291033821)
    override val contrastColorGreen30 = Color(4288017858)
    override val contrastColorGreen40 = Color(4284606624)
    override val contrastColorGreen50 = Color(4281519995)
    // Green60 and Green70 are the literals used for the success fill and success text.
    override val contrastColorGreen60 = Color(4278756946)
    override val contrastColorGreen70 = Color(4278488125)
    override val contrastColorGreen80 = Color(4278349867)
    override val contrastColorGreen90 = Color(4278279198)
    override val contrastColorGreen100 = Color(4278209812)

    // Contrast Colors - Teal
    override val contrastColorTeal10 = Color(4293656061)
    override val contrastColorTeal20 = Color(4290836728)
    override val contrastColorTeal30 = Color(4286837490)
    override val contrastColorTeal40 = Color(4279163096)
    override val contrastColorTeal50 = Color(4278238653)
    override val contrastColorTeal60 = Color(4278230686)
    override val contrastColorTeal70 = Color(4278221434)
    override val contrastColorTeal80 = Color(4278217322)
    override val contrastColorTeal90 = Color(4278212439)
    override val contrastColorTeal100 = Color(4278205500)

    // Contrast Colors - Cyan
    override val contrastColorCyan10 = Color(4293130495)
    override val contrastColorCyan20 = Color(4290965503)
    override val contrastColorCyan30 = Color(4288012796)
    override val contrastColorCyan40 = Color(4286436853)
    override val contrastColorCyan50 = Color(4281448939)
    override val contrastColorCyan60 = Color(4278230744)
    override val contrastColorCyan70 = Color(4278222243)
    override val contrastColorCyan80 = Color(4278215290)
    override val contrastColorCyan90 = Color(4278210398)
    override val contrastColorCyan100 = Color(4278206538)

    // Contrast Colors - Blue
    override val contrastColorBlue10 = Color(4293783807)
    override val contrastColorBlue20 = Color(4292337407)
    override val contrastColorBlue30 = Color(4291153919)
    // Blue40 is the literal used for visited links, and Blue60 is the primary colour.
    override val contrastColorBlue40 = Color(4288524031)
    override val contrastColorBlue50 = Color(4285894399)
    override val contrastColorBlue60 = Color(4283198717)
    override val contrastColorBlue70 = Color(4281355970)
    override val contrastColorBlue80 = Color(4280631457)
    override val contrastColorBlue90 = Color(4280170378)
    override val contrastColorBlue100 = Color(4279709557)

    // Contrast Colors - Grape
    override val contrastColorGrape10 = Color(4294372863)
    override val contrastColorGrape20 = Color(4293382908)
    override val contrastColorGrape30 = Color(4292260346)
    override val contrastColorGrape40 = Color(4290742773)
    override val contrastColorGrape50 = Color(4289026544)
    override val contrastColorGrape60 = Color(4286786267)
    override val contrastColorGrape70 = Color(4285803197)
    override val contrastColorGrape80 = Color(4284819363)
    override val contrastColorGrape90 = Color(4284032143)
    override val contrastColorGrape100 = Color(4283441280)

    // Contrast Colors - Pink
    override val contrastColorPink10 = Color(4294962175)
    override val contrastColorPink20 = Color(4294956799)
    override val contrastColorPink30 = Color(4294947839)
    override val contrastColorPink40 = Color(4294936063)
    override val contrastColorPink50 = Color(4294528504)
    override val contrastColorPink60 = Color(4293536490)
    override val contrastColorPink70 = Color(4291173061)
    override val contrastColorPink80 = Color(4288880290)
    override val contrastColorPink90 = Color(4286520958)
    override val contrastColorPink100 = Color(4284685666)

    // Contrast Colors - Rose
    override val contrastColorRose10 = Color(4294962679)
    override val contrastColorRose20 = Color(4294955498)
    override val contrastColorRose30 = Color(4294751194)
    override val contrastColorRose40 = Color(4294413766)
    override val contrastColorRose50 = Color(4293945264)
    override val contrastColorRose60 = Color(4292097418)
    override val contrastColorRose70 = Color(4290588028)
    override val contrastColorRose80 = Color(4289406834)
    override val contrastColorRose90 = Color(4287701347)
    override val contrastColorRose100 = Color(4286451794)

    // Layer Colors
    override val layerColorLayer0 = Color(4294967295)
    // All four layers in this scheme use the same literal as mainColorWhite, so stacked surfaces
    // do not differ in colour. In the dark scheme each layer has its own value.
    override val layerColorLayer1 = Color(4294967295)
    override val layerColorLayer2 = Color(4294967295)
    override val layerColorLayer3 = Color(4294967295)

    // Color Alpha Colors
    // Red
    override val colorAlphaRed5 = Color(233655890)
    // Hues carry different sets of alpha steps: Red has 5, 12, 24, 40 and 48, Orange has 5, 12, 24
    // and 40, Green has 5, 12 and 48, and the rest have 5 and 12. Both schemes define exactly
    // these sets, so a step added to one hue must be added in both objects.
    override val colorAlphaRed12 = Color(535645778)
    override val colorAlphaRed24 = Color(1038962258)
    override val colorAlphaRed40 = Color(1726828114)
    override val colorAlphaRed48 = Color(2062372434)
    // Orange
    override val colorAlphaOrange5 = Color(234589184)
    override val colorAlphaOrange12 = Color(536579072)
    override val colorAlphaOrange24 = Color(1039895552)
    override val colorAlphaOrange40 = Color(1727761408)

    // Yellow
    override val colorAlphaYellow5 = Color(234013184)
    override val colorAlphaYellow12 = Color(536003072)

    // Lime
    override val colorAlphaLime5 = Color(224171021)
    override val colorAlphaLime12 = Color(526160909)

    // Green
    override val colorAlphaGreen5 = Color(218670674)
    override val colorAlphaGreen12 = Color(520660562)
    // Green48 is the only alpha step above 12 that is not in the Red or Orange sets.
    override val colorAlphaGreen48 = Color(2047387218)

    // Teal
    override val colorAlphaTeal5 = Color(218144414)
    override val colorAlphaTeal12 = Color(520134302)

    // Cyan
    override val colorAlphaCyan5 = Color(218144472)
    override val colorAlphaCyan12 = Color(520134360)

    // Blue
    override val colorAlphaBlue5 = Color(223112445)
    override val colorAlphaBlue12 = Color(525102333)

    // Grape
    override val colorAlphaGrape5 = Color(226699995)
    override val colorAlphaGrape12 = Color(528689883)

    // Pink
    override val colorAlphaPink5 = Color(233450218)
    override val colorAlphaPink12 = Color(535440106)

    // Rose
    override val colorAlphaRose5 = Color(232011146)
    override val colorAlphaRose12 = Color(534001034)

    // System Colors
    override val systemNavbar = Color(4294967295)
    // The tab bar has its own literal, which no other role in this scheme shares. The nav bar
    // matches the white layers.
    override val systemTabbar = Color(4294375158)
    // systemOverlay uses the same literal in both schemes. Here it equals monochromeAlpha74, and
    // in the dark scheme it equals monochromeAlphaInverse74, so the overlay does not flip with the
    // theme.
    override val systemOverlay = Color(3172999200)
}

/**
 * Dark palette, with the same property set as the light one. It is used only where a caller
 * provides it through LocalAppColorScheme, because the local's default is the light scheme.
 */
val darkAppColorScheme: AppColorScheme = object : AppColorScheme {
    // Text Colors Main
    override val textColorMain = Color(4294967295)
    // Here textColorSecondary equals mainColorGray and iconColorSecondary, and textColorTertiary
    // below equals mainColorDarkGray.
    override val textColorSecondary = Color(4287466893)
    override val textColorTertiary = Color(4291151301)
    override val textColorQuaternary = Color(4286151033)
    // textColorPrimary, textColorLink, mainColorPrimarySmartStaff and contrastColorBlue60 share
    // one literal in this scheme, which differs from the light scheme's.
    override val textColorPrimary = Color(4284710909)
    override val textColorWhite = Color(4294967295)
    override val textColorLink = Color(4284710909)
    // Visited links copy this scheme's contrastColorBlue40, as in the light palette.
    override val textColorLinkVisited = Color(4282733721)


    // Main Colors
    override val mainColorPrimarySmartStaff = Color(4284710909)
    // mainColorSecondary copies this scheme's contrastColorYellow60.
    override val mainColorSecondary = Color(4294954245)
    override val mainColorWhite = Color(4294967295)
    // mainColorWhite, mainColorBlack and mainColorTransparent keep the light scheme's literals.
    // mainColorBlack also equals layerColorLayer0 and systemNavbar here.
    override val mainColorBlack = Color(4280295456)
    // mainColorEasyBlack is the same literal as layerColorLayer3 below.
    override val mainColorEasyBlack = Color(4283650383)
    override val mainColorDarkGray = Color(4291151301)
    override val mainColorGray = Color(4287466893)
    override val mainColorMiddleGray = Color(4286151033)
    override val mainColorEasyGray = Color(4282071867)
    override val mainColorLightGray = Color(4281019179)
    override val mainColorColdGray = Color(4280428075)
    override val mainColorTransparent = Color(16777215)

    // Icon Colors
    override val iconColorMain = Color(4286151033)
    // The greys in the two icon roles are swapped relative to the light scheme: iconColorMain
    // above is mainColorMiddleGray and this one is mainColorGray.
    override val iconColorSecondary = Color(4287466893)
    override val iconColorPrimary = Color(4284710909)
    // iconColorDisabled equals statusColorTextDisabled in this scheme, and it reuses the light
    // scheme's mainColorDarkGray literal.
    override val iconColorDisabled = Color(4284111450)
    override val iconColorWhite = Color(4294967295)
    // Navbar icons use the same literal as mainColorWhite, against a systemNavbar that equals
    // mainColorBlack.
    override val iconColorNavbar = Color(4294967295)

    // Status Colors
    override val statusColorTextSuccess = Color(4282502274)
    // As in the light scheme, status text uses the 70 step and status fill uses the 60 step of
    // this scheme's Green, Orange and Red scales.
    override val statusColorTextNotify = Color(4294946918)
    override val statusColorTextError = Color(4294215562)
    override val statusColorTextDisabled = Color(4284111450)
    override val statusColorFillSuccess = Color(4278827355)
    override val statusColorFillNotify = Color(4294941230)
    override val statusColorFillError = Color(4293878373)
    // statusColorFillDisabled copies this scheme's mainColorLightGray.
    override val statusColorFillDisabled = Color(4281019179)

    // Monochrome Alpha Colors
    override val monochromeAlpha5 = Color(234881023)
    // These are the light scheme's monochromeAlphaInverse literals, which is how the plain and
    // inverse series trade places between themes.
    override val monochromeAlpha12 = Color(536870911)
    override val monochromeAlpha24 = Color(1040187391)
    override val monochromeAlpha32 = Color(1392508927)
    override val monochromeAlpha40 = Color(1728053247)
    override val monochromeAlpha55 = Color(2365587455)
    override val monochromeAlpha74 = Color(3187671039)
    override val monochromeAlpha84 = Color(3607101439)
    override val monochromeAlpha92 = Color(3959422975)

    // Monochrome Alpha Inverse Colors
    override val monochromeAlphaInverse5 = Color(220209184)
    // These are the light scheme's monochromeAlpha literals.
    override val monochromeAlphaInverse12 = Color(522199072)
    override val monochromeAlphaInverse24 = Color(1025515552)
    override val monochromeAlphaInverse32 = Color(1377837088)
    override val monochromeAlphaInverse40 = Color(1713381408)
    override val monochromeAlphaInverse55 = Color(2350915616)
    override val monochromeAlphaInverse74 = Color(3172999200)
    override val monochromeAlphaInverse84 = Color(3592429600)
    override val monochromeAlphaInverse92 = Color(3944751136)

    // Divider Colors
    override val dividerColorMain = Color(536870911)
    // Dividers copy this scheme's monochromeAlpha12 and monochromeAlpha5, so they also take the
    // light scheme's inverse literals.
    override val dividerColorSecondary = Color(234881023)

    // Contrast Colors - Red
    override val contrastColorRed10 = Color(4281673511)
    // The dark scales have their own literals. The 100 step of the Red, Yellow, Green, Teal, Cyan,
    // Blue, Grape and Rose scales reuses the light scheme's 20 step for that hue.
    override val contrastColorRed20 = Color(4283707441)
    override val contrastColorRed30 = Color(4285741628)
    override val contrastColorRed40 = Color(4287775814)
    override val contrastColorRed50 = Color(4291188055)
    override val contrastColorRed60 = Color(4293878373)
    override val contrastColorRed70 = Color(4294215562)
    override val contrastColorRed80 = Color(4294418594)
    override val contrastColorRed90 = Color(4294688704)
    override val contrastColorRed100 = Color(4294958815)

    // Contrast Colors - Orange
    override val contrastColorOrange10 = Color(4281937187)
    override val contrastColorOrange20 = Color(4284758558)
    override val contrastColorOrange30 = Color(4287516966)
    override val contrastColorOrange40 = Color(4290209836)
    override val contrastColorOrange50 = Color(4294019124)
    // Orange60 and Orange70 feed statusColorFillNotify and statusColorTextNotify in this scheme.
    override val contrastColorOrange60 = Color(4294941230)
    override val contrastColorOrange70 = Color(4294946918)
    override val contrastColorOrange80 = Color(4294952335)
    override val contrastColorOrange90 = Color(4294957235)
    override val contrastColorOrange100 = Color(4294960588)

    // Contrast Colors - Yellow
    override val contrastColorYellow10 = Color(4281741597)
    override val contrastColorYellow20 = Color(4283976473)
    override val contrastColorYellow30 = Color(4286145813)
    override val contrastColorYellow40 = Color(4288380689)
    override val contrastColorYellow50 = Color(4291996426)
    // Yellow60 is the literal used for mainColorSecondary here.
    override val contrastColorYellow60 = Color(4294954245)
    override val contrastColorYellow70 = Color(4294957377)
    override val contrastColorYellow80 = Color(4294959989)
    override val contrastColorYellow90 = Color(4294962076)
    override val contrastColorYellow100 = Color(4294964686)

    // Contrast Colors - Lime
    override val contrastColorLime10 = Color(4280757790)
    override val contrastColorLime20 = Color(4281484570)
    override val contrastColorLime30 = Color(4282210839)
    override val contrastColorLime40 = Color(4283003155)
    override val contrastColorLime50 = Color(4284125713)
    override val contrastColorLime60 = Color(4285049610)
    override val contrastColorLime70 = Color(4286104597)
    override val contrastColorLime80 = Color(4287879480)
    override val contrastColorLime90 = Color(4289980781)
    override val contrastColorLime100 = Color(4292409265)

    // Contrast Colors - Green
    override val contrastColorGreen10 = Color(4280168230)
    override val contrastColorGreen20 = Color(4279911983)
    override val contrastColorGreen30 = Color(4279721272)
    override val contrastColorGreen40 = Color(4279465025)
    override val contrastColorGreen50 = Color(4279147087)
    // Green60 and Green70 feed the success fill and success text in this scheme.
    override val contrastColorGreen60 = Color(4278827355)
    override val contrastColorGreen70 = Color(4282502274)
    override val contrastColorGreen80 = Color(4284930460)
    override val contrastColorGreen90 = Color(4287949501)
    override val contrastColorGreen100 = Color(4291033821)

    // Contrast Colors - Teal
    override val contrastColorTeal10 = Color(4280036139)
    // Teal20 and Teal30 reuse the light scheme's Teal100 and Teal90 literals.
    override val contrastColorTeal20 = Color(4278205500)
    override val contrastColorTeal30 = Color(4278212439)
    override val contrastColorTeal40 = Color(4278220149)
    override val contrastColorTeal50 = Color(4278228116)
    override val contrastColorTeal60 = Color(4278235826)
    override val contrastColorTeal70 = Color(4278242508)
    override val contrastColorTeal80 = Color(4279753177)
    override val contrastColorTeal90 = Color(4286181873)
    override val contrastColorTeal100 = Color(4290836728)

    // Contrast Colors - Cyan
    override val contrastColorCyan10 = Color(4280102452)
    override val contrastColorCyan20 = Color(4279780179)
    override val contrastColorCyan30 = Color(4279457905)
    override val contrastColorCyan40 = Color(4279135631)
    override val contrastColorCyan50 = Color(4278620354)
    override val contrastColorCyan60 = Color(4278234347)
    override val contrastColorCyan70 = Color(4282040561)
    override val contrastColorCyan80 = Color(4284599797)
    override val contrastColorCyan90 = Color(4287749882)
    override val contrastColorCyan100 = Color(4290965503)

    // Contrast Colors - Blue
    override val contrastColorBlue10 = Color(4280756534)
    override val contrastColorBlue20 = Color(4281415767)
    override val contrastColorBlue30 = Color(4282074744)
    override val contrastColorBlue40 = Color(4282733721)
    override val contrastColorBlue50 = Color(4283854033)
    // Blue60 here is the dark primary colour, and Blue40 above is the visited-link colour.
    override val contrastColorBlue60 = Color(4284710909)
    override val contrastColorBlue70 = Color(4287012094)
    override val contrastColorBlue80 = Color(4288524030)
    override val contrastColorBlue90 = Color(4290430718)
    override val contrastColorBlue100 = Color(4292337407)

    // Contrast Colors - Grape
    override val contrastColorGrape10 = Color(4281017139)
    override val contrastColorGrape20 = Color(4282066767)
    override val contrastColorGrape30 = Color(4283181932)
    override val contrastColorGrape40 = Color(4284231560)
    override val contrastColorGrape50 = Color(4286002872)
    override val contrastColorGrape60 = Color(4287445982)
    override val contrastColorGrape70 = Color(4289226983)
    override val contrastColorGrape80 = Color(4290414317)
    override val contrastColorGrape90 = Color(4291865844)
    override val contrastColorGrape100 = Color(4293382908)

    // Contrast Colors - Pink
    override val contrastColorPink10 = Color(4281605940)
    override val contrastColorPink20 = Color(4283768405)
    override val contrastColorPink30 = Color(4285734259)
    override val contrastColorPink40 = Color(4287700112)
    override val contrastColorPink50 = Color(4290910657)
    override val contrastColorPink60 = Color(4293468393)
    override val contrastColorPink70 = Color(4294525944)
    override val contrastColorPink80 = Color(4294934783)
    override val contrastColorPink90 = Color(4294946303)
    override val contrastColorPink100 = Color(4294955519)

    // Contrast Colors - Rose
    override val contrastColorRose10 = Color(4281476139)
    override val contrastColorRose20 = Color(4283312445)
    override val contrastColorRose30 = Color(4285083470)
    override val contrastColorRose40 = Color(4286920031)
    override val contrastColorRose50 = Color(4289937020)
    override val contrastColorRose60 = Color(4292363923)
    override val contrastColorRose70 = Color(4293095597)
    override val contrastColorRose80 = Color(4293626814)
    override val contrastColorRose90 = Color(4294291156)
    override val contrastColorRose100 = Color(4294955498)

    // Layer Colors
    override val layerColorLayer0 = Color(4280295456)
    // Unlike the light scheme, the four layers are four distinct literals. Layer0 matches
    // mainColorBlack and Layer3 matches mainColorEasyBlack.
    override val layerColorLayer1 = Color(4281084457)
    override val layerColorLayer2 = Color(4282071095)
    override val layerColorLayer3 = Color(4283650383)

    // Color Alpha Colors
    // Red
    override val colorAlphaRed5 = Color(233792101)
    // The dark alpha colours are separate literals from the light ones, but they keep the same
    // step set for each hue.
    override val colorAlphaRed12 = Color(535781989)
    override val colorAlphaRed24 = Color(1039098469)
    override val colorAlphaRed40 = Color(1726964325)
    override val colorAlphaRed48 = Color(2062508645)
    // Orange
    override val colorAlphaOrange5 = Color(234854958)
    override val colorAlphaOrange12 = Color(536844846)
    override val colorAlphaOrange24 = Color(1040161326)
    override val colorAlphaOrange40 = Color(1728027182)

    // Yellow
    override val colorAlphaYellow5 = Color(234867973)
    override val colorAlphaYellow12 = Color(536857861)

    // Lime
    override val colorAlphaLime5 = Color(224963338)
    override val colorAlphaLime12 = Color(526953226)

    // Green
    override val colorAlphaGreen5 = Color(218741083)
    override val colorAlphaGreen12 = Color(520730971)
    // The Green alpha steps here are the same three as in the light scheme: 5, 12 and 48.
    override val colorAlphaGreen48 = Color(2047457627)

    // Teal
    override val colorAlphaTeal5 = Color(218149554)
    override val colorAlphaTeal12 = Color(520139442)

    // Cyan
    override val colorAlphaCyan5 = Color(218148075)
    override val colorAlphaCyan12 = Color(520137963)

    // Blue
    override val colorAlphaBlue5 = Color(224624637)
    override val colorAlphaBlue12 = Color(526614525)

    // Grape
    override val colorAlphaGrape5 = Color(227359710)
    override val colorAlphaGrape12 = Color(529349598)

    // Pink
    override val colorAlphaPink5 = Color(233382121)
    override val colorAlphaPink12 = Color(535372009)

    // Rose
    override val colorAlphaRose5 = Color(232277651)
    override val colorAlphaRose12 = Color(534267539)

    // System Colors
    override val systemNavbar = Color(4280295456)
    // systemNavbar repeats layerColorLayer0. systemTabbar has its own literal, which no other role
    // in this scheme shares.
    override val systemTabbar = Color(4282071610)
    // This is the same overlay literal as in the light scheme, so overlays look the same in both
    // themes.
    override val systemOverlay = Color(3172999200)
}

/**
 * A static composition local: reads are not tracked one by one, so providing a different scheme
 * recomposes everything under the provider. The factory lambda runs only when no provider is
 * present, and it then returns the light scheme.
 */
val LocalAppColorScheme: ProvidableCompositionLocal<AppColorScheme> =
    staticCompositionLocalOf<AppColorScheme> { lightAppColorScheme }
