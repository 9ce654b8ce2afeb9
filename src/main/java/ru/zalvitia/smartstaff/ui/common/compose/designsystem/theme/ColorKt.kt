package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.animation.e0_2
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.v0_2

/**
 * Each scheme is an anonymous object whose property initializers run once, when this top-level val
 * is initialised. Many literals repeat across properties, but none refers to another, so equal
 * colors only stay equal if every copy is edited together.
 */
val lightAppColorScheme: AppColorScheme = object : AppColorScheme {
    // Text Colors Main
    override val textColorMain = e0_2.c(4280295456)
    override val textColorSecondary = e0_2.c(4286743170)
    override val textColorTertiary = e0_2.c(4284111450)
    override val textColorQuaternary = e0_2.c(4289111718)
    override val textColorPrimary = e0_2.c(4283198717)
    override val textColorWhite = e0_2.c(4294967295)
    override val textColorLink = e0_2.c(4283198717)
    // Repeats contrastColorBlue40 in both schemes.
    override val textColorLinkVisited = e0_2.c(4288524031)


    // Main Colors
    override val mainColorPrimarySmartStaff = e0_2.c(4283198717)
    override val mainColorSecondary = e0_2.c(4294099456)
    override val mainColorWhite = e0_2.c(4294967295)
    override val mainColorBlack = e0_2.c(4280295456)
    override val mainColorEasyBlack = e0_2.c(4280295456)
    override val mainColorDarkGray = e0_2.c(4284111450)
    override val mainColorGray = e0_2.c(4286743170)
    override val mainColorMiddleGray = e0_2.c(4289111718)
    override val mainColorEasyGray = e0_2.c(4293190884)
    override val mainColorLightGray = e0_2.c(4294243572)
    override val mainColorColdGray = e0_2.c(4293652468)
    // Literals below 2147483648 go through b and larger ones through c, because above
    // Int.MAX_VALUE a Kotlin integer literal is a Long. An edited value that crosses that bound
    // must switch calls. The same split holds in both schemes.
    override val mainColorTransparent = e0_2.b(16777215)

    // Icon Colors
    override val iconColorMain = e0_2.c(4286743170)
    override val iconColorSecondary = e0_2.c(4289111718)
    override val iconColorPrimary = e0_2.c(4283198717)
    override val iconColorDisabled = e0_2.c(4293190884)
    override val iconColorWhite = e0_2.c(4294967295)
    override val iconColorNavbar = e0_2.c(4280295456)

    // Status Colors
    override val statusColorTextSuccess = e0_2.c(4278488125)
    override val statusColorTextNotify = e0_2.c(4292504855)
    override val statusColorTextError = e0_2.c(4291769920)
    // Repeats mainColorMiddleGray and textColorQuaternary here. In the dark scheme it instead
    // equals iconColorDisabled.
    override val statusColorTextDisabled = e0_2.c(4289111718)
    override val statusColorFillSuccess = e0_2.c(4278756946)
    override val statusColorFillNotify = e0_2.c(4294675456)
    override val statusColorFillError = e0_2.c(4293742162)
    // Repeats mainColorLightGray in both schemes.
    override val statusColorFillDisabled = e0_2.c(4294243572)

    // Monochrome Alpha Colors
    override val monochromeAlpha5 = e0_2.b(220209184)
    override val monochromeAlpha12 = e0_2.b(522199072)
    override val monochromeAlpha24 = e0_2.b(1025515552)
    override val monochromeAlpha32 = e0_2.b(1377837088)
    override val monochromeAlpha40 = e0_2.b(1713381408)
    override val monochromeAlpha55 = e0_2.c(2350915616)
    override val monochromeAlpha74 = e0_2.c(3172999200)
    override val monochromeAlpha84 = e0_2.c(3592429600)
    override val monochromeAlpha92 = e0_2.c(3944751136)

    // Monochrome Alpha Inverse Colors
    override val monochromeAlphaInverse5 = e0_2.b(234881023)
    override val monochromeAlphaInverse12 = e0_2.b(536870911)
    override val monochromeAlphaInverse24 = e0_2.b(1040187391)
    override val monochromeAlphaInverse32 = e0_2.b(1392508927)
    override val monochromeAlphaInverse40 = e0_2.b(1728053247)
    override val monochromeAlphaInverse55 = e0_2.c(2365587455)
    override val monochromeAlphaInverse74 = e0_2.c(3187671039)
    override val monochromeAlphaInverse84 = e0_2.c(3607101439)
    override val monochromeAlphaInverse92 = e0_2.c(3959422975)

    // Divider Colors
    override val dividerColorMain = e0_2.b(522199072)
    override val dividerColorSecondary = e0_2.b(220209184)

    // Contrast Colors - Red
    override val contrastColorRed10 = e0_2.c(4294962670)
    override val contrastColorRed20 = e0_2.c(4294958815)
    override val contrastColorRed30 = e0_2.c(4294952134)
    override val contrastColorRed40 = e0_2.c(4294944424)
    override val contrastColorRed50 = e0_2.c(4294409343)
    override val contrastColorRed60 = e0_2.c(4293742162)
    override val contrastColorRed70 = e0_2.c(4291769920)
    override val contrastColorRed80 = e0_2.c(4289865525)
    override val contrastColorRed90 = e0_2.c(4288421680)
    override val contrastColorRed100 = e0_2.c(4287240492)

    // Contrast Colors - Orange
    override val contrastColorOrange10 = e0_2.c(4294965746)
    override val contrastColorOrange20 = e0_2.c(4294962131)
    override val contrastColorOrange30 = e0_2.c(4294955678)
    override val contrastColorOrange40 = e0_2.c(4294948712)
    override val contrastColorOrange50 = e0_2.c(4294942008)
    override val contrastColorOrange60 = e0_2.c(4294675456)
    override val contrastColorOrange70 = e0_2.c(4292504855)
    override val contrastColorOrange80 = e0_2.c(4289484049)
    override val contrastColorOrange90 = e0_2.c(4287054092)
    override val contrastColorOrange100 = e0_2.c(4284230664)

    // Contrast Colors - Yellow
    override val contrastColorYellow10 = e0_2.c(4294965989)
    override val contrastColorYellow20 = e0_2.c(4294964686)
    override val contrastColorYellow30 = e0_2.c(4294963120)
    override val contrastColorYellow40 = e0_2.c(4294960773)
    override val contrastColorYellow50 = e0_2.c(4294760516)
    override val contrastColorYellow60 = e0_2.c(4294099456)
    override val contrastColorYellow70 = e0_2.c(4290942753)
    override val contrastColorYellow80 = e0_2.c(4288441876)
    override val contrastColorYellow90 = e0_2.c(4286075158)
    override val contrastColorYellow100 = e0_2.c(4284891156)

    // Contrast Colors - Lime
    override val contrastColorLime10 = e0_2.c(4294245603)
    override val contrastColorLime20 = e0_2.c(4292802481)
    override val contrastColorLime30 = e0_2.c(4290833269)
    override val contrastColorLime40 = e0_2.c(4287944749)
    override val contrastColorLime50 = e0_2.c(4285839382)
    override val contrastColorLime60 = e0_2.c(4284257293)
    override val contrastColorLime70 = e0_2.c(4283465228)
    override val contrastColorLime80 = e0_2.c(4282409226)
    override val contrastColorLime90 = e0_2.c(4281683464)
    override val contrastColorLime100 = e0_2.c(4280892167)

    // Contrast Colors - Green
    override val contrastColorGreen10 = e0_2.c(4293459186)
    override val contrastColorGreen20 = e0_2.c(4291033821)
    override val contrastColorGreen30 = e0_2.c(4288017858)
    override val contrastColorGreen40 = e0_2.c(4284606624)
    override val contrastColorGreen50 = e0_2.c(4281519995)
    override val contrastColorGreen60 = e0_2.c(4278756946)
    override val contrastColorGreen70 = e0_2.c(4278488125)
    override val contrastColorGreen80 = e0_2.c(4278349867)
    override val contrastColorGreen90 = e0_2.c(4278279198)
    override val contrastColorGreen100 = e0_2.c(4278209812)

    // Contrast Colors - Teal
    override val contrastColorTeal10 = e0_2.c(4293656061)
    override val contrastColorTeal20 = e0_2.c(4290836728)
    override val contrastColorTeal30 = e0_2.c(4286837490)
    override val contrastColorTeal40 = e0_2.c(4279163096)
    override val contrastColorTeal50 = e0_2.c(4278238653)
    override val contrastColorTeal60 = e0_2.c(4278230686)
    override val contrastColorTeal70 = e0_2.c(4278221434)
    override val contrastColorTeal80 = e0_2.c(4278217322)
    override val contrastColorTeal90 = e0_2.c(4278212439)
    override val contrastColorTeal100 = e0_2.c(4278205500)

    // Contrast Colors - Cyan
    override val contrastColorCyan10 = e0_2.c(4293130495)
    override val contrastColorCyan20 = e0_2.c(4290965503)
    override val contrastColorCyan30 = e0_2.c(4288012796)
    override val contrastColorCyan40 = e0_2.c(4286436853)
    override val contrastColorCyan50 = e0_2.c(4281448939)
    override val contrastColorCyan60 = e0_2.c(4278230744)
    override val contrastColorCyan70 = e0_2.c(4278222243)
    override val contrastColorCyan80 = e0_2.c(4278215290)
    override val contrastColorCyan90 = e0_2.c(4278210398)
    override val contrastColorCyan100 = e0_2.c(4278206538)

    // Contrast Colors - Blue
    override val contrastColorBlue10 = e0_2.c(4293783807)
    override val contrastColorBlue20 = e0_2.c(4292337407)
    override val contrastColorBlue30 = e0_2.c(4291153919)
    override val contrastColorBlue40 = e0_2.c(4288524031)
    override val contrastColorBlue50 = e0_2.c(4285894399)
    override val contrastColorBlue60 = e0_2.c(4283198717)
    override val contrastColorBlue70 = e0_2.c(4281355970)
    override val contrastColorBlue80 = e0_2.c(4280631457)
    override val contrastColorBlue90 = e0_2.c(4280170378)
    override val contrastColorBlue100 = e0_2.c(4279709557)

    // Contrast Colors - Grape
    override val contrastColorGrape10 = e0_2.c(4294372863)
    override val contrastColorGrape20 = e0_2.c(4293382908)
    override val contrastColorGrape30 = e0_2.c(4292260346)
    override val contrastColorGrape40 = e0_2.c(4290742773)
    override val contrastColorGrape50 = e0_2.c(4289026544)
    override val contrastColorGrape60 = e0_2.c(4286786267)
    override val contrastColorGrape70 = e0_2.c(4285803197)
    override val contrastColorGrape80 = e0_2.c(4284819363)
    override val contrastColorGrape90 = e0_2.c(4284032143)
    override val contrastColorGrape100 = e0_2.c(4283441280)

    // Contrast Colors - Pink
    override val contrastColorPink10 = e0_2.c(4294962175)
    override val contrastColorPink20 = e0_2.c(4294956799)
    override val contrastColorPink30 = e0_2.c(4294947839)
    override val contrastColorPink40 = e0_2.c(4294936063)
    override val contrastColorPink50 = e0_2.c(4294528504)
    override val contrastColorPink60 = e0_2.c(4293536490)
    override val contrastColorPink70 = e0_2.c(4291173061)
    override val contrastColorPink80 = e0_2.c(4288880290)
    override val contrastColorPink90 = e0_2.c(4286520958)
    override val contrastColorPink100 = e0_2.c(4284685666)

    // Contrast Colors - Rose
    override val contrastColorRose10 = e0_2.c(4294962679)
    override val contrastColorRose20 = e0_2.c(4294955498)
    override val contrastColorRose30 = e0_2.c(4294751194)
    override val contrastColorRose40 = e0_2.c(4294413766)
    override val contrastColorRose50 = e0_2.c(4293945264)
    override val contrastColorRose60 = e0_2.c(4292097418)
    override val contrastColorRose70 = e0_2.c(4290588028)
    override val contrastColorRose80 = e0_2.c(4289406834)
    override val contrastColorRose90 = e0_2.c(4287701347)
    override val contrastColorRose100 = e0_2.c(4286451794)

    // Layer Colors
    override val layerColorLayer0 = e0_2.c(4294967295)
    override val layerColorLayer1 = e0_2.c(4294967295)
    override val layerColorLayer2 = e0_2.c(4294967295)
    override val layerColorLayer3 = e0_2.c(4294967295)

    // Color Alpha Colors
    // Red
    override val colorAlphaRed5 = e0_2.b(233655890)
    override val colorAlphaRed12 = e0_2.b(535645778)
    override val colorAlphaRed24 = e0_2.b(1038962258)
    override val colorAlphaRed40 = e0_2.b(1726828114)
    override val colorAlphaRed48 = e0_2.b(2062372434)
    // Orange
    override val colorAlphaOrange5 = e0_2.b(234589184)
    override val colorAlphaOrange12 = e0_2.b(536579072)
    override val colorAlphaOrange24 = e0_2.b(1039895552)
    override val colorAlphaOrange40 = e0_2.b(1727761408)

    // Yellow
    override val colorAlphaYellow5 = e0_2.b(234013184)
    override val colorAlphaYellow12 = e0_2.b(536003072)

    // Lime
    override val colorAlphaLime5 = e0_2.b(224171021)
    override val colorAlphaLime12 = e0_2.b(526160909)

    // Green
    override val colorAlphaGreen5 = e0_2.b(218670674)
    override val colorAlphaGreen12 = e0_2.b(520660562)
    override val colorAlphaGreen48 = e0_2.b(2047387218)

    // Teal
    override val colorAlphaTeal5 = e0_2.b(218144414)
    override val colorAlphaTeal12 = e0_2.b(520134302)

    // Cyan
    override val colorAlphaCyan5 = e0_2.b(218144472)
    override val colorAlphaCyan12 = e0_2.b(520134360)

    // Blue
    override val colorAlphaBlue5 = e0_2.b(223112445)
    override val colorAlphaBlue12 = e0_2.b(525102333)

    // Grape
    override val colorAlphaGrape5 = e0_2.b(226699995)
    override val colorAlphaGrape12 = e0_2.b(528689883)

    // Pink
    override val colorAlphaPink5 = e0_2.b(233450218)
    override val colorAlphaPink12 = e0_2.b(535440106)

    // Rose
    override val colorAlphaRose5 = e0_2.b(232011146)
    override val colorAlphaRose12 = e0_2.b(534001034)

    // System Colors
    override val systemNavbar = e0_2.c(4294967295)
    override val systemTabbar = e0_2.c(4294375158)
    // Same literal in both schemes. It equals light monochromeAlpha74 and dark
    // monochromeAlphaInverse74, so it does not change with the theme.
    override val systemOverlay = e0_2.c(3172999200)
}

/**
 * textColorWhite, mainColorWhite, iconColorWhite, mainColorBlack, mainColorTransparent and
 * systemOverlay keep their light literals. Nearly every other property changes with the theme.
 */
val darkAppColorScheme: AppColorScheme = object : AppColorScheme {
    // Text Colors Main
    override val textColorMain = e0_2.c(4294967295)
    override val textColorSecondary = e0_2.c(4287466893)
    override val textColorTertiary = e0_2.c(4291151301)
    override val textColorQuaternary = e0_2.c(4286151033)
    override val textColorPrimary = e0_2.c(4284710909)
    override val textColorWhite = e0_2.c(4294967295)
    override val textColorLink = e0_2.c(4284710909)
    override val textColorLinkVisited = e0_2.c(4282733721)


    // Main Colors
    override val mainColorPrimarySmartStaff = e0_2.c(4284710909)
    override val mainColorSecondary = e0_2.c(4294954245)
    override val mainColorWhite = e0_2.c(4294967295)
    override val mainColorBlack = e0_2.c(4280295456)
    override val mainColorEasyBlack = e0_2.c(4283650383)
    override val mainColorDarkGray = e0_2.c(4291151301)
    override val mainColorGray = e0_2.c(4287466893)
    override val mainColorMiddleGray = e0_2.c(4286151033)
    override val mainColorEasyGray = e0_2.c(4282071867)
    override val mainColorLightGray = e0_2.c(4281019179)
    override val mainColorColdGray = e0_2.c(4280428075)
    override val mainColorTransparent = e0_2.b(16777215)

    // Icon Colors
    override val iconColorMain = e0_2.c(4286151033)
    override val iconColorSecondary = e0_2.c(4287466893)
    override val iconColorPrimary = e0_2.c(4284710909)
    override val iconColorDisabled = e0_2.c(4284111450)
    override val iconColorWhite = e0_2.c(4294967295)
    override val iconColorNavbar = e0_2.c(4294967295)

    // Status Colors
    override val statusColorTextSuccess = e0_2.c(4282502274)
    override val statusColorTextNotify = e0_2.c(4294946918)
    override val statusColorTextError = e0_2.c(4294215562)
    override val statusColorTextDisabled = e0_2.c(4284111450)
    override val statusColorFillSuccess = e0_2.c(4278827355)
    override val statusColorFillNotify = e0_2.c(4294941230)
    override val statusColorFillError = e0_2.c(4293878373)
    override val statusColorFillDisabled = e0_2.c(4281019179)

    // Monochrome Alpha Colors
    override val monochromeAlpha5 = e0_2.b(234881023)
    override val monochromeAlpha12 = e0_2.b(536870911)
    override val monochromeAlpha24 = e0_2.b(1040187391)
    override val monochromeAlpha32 = e0_2.b(1392508927)
    override val monochromeAlpha40 = e0_2.b(1728053247)
    override val monochromeAlpha55 = e0_2.c(2365587455)
    override val monochromeAlpha74 = e0_2.c(3187671039)
    override val monochromeAlpha84 = e0_2.c(3607101439)
    override val monochromeAlpha92 = e0_2.c(3959422975)

    // Monochrome Alpha Inverse Colors
    override val monochromeAlphaInverse5 = e0_2.b(220209184)
    override val monochromeAlphaInverse12 = e0_2.b(522199072)
    override val monochromeAlphaInverse24 = e0_2.b(1025515552)
    override val monochromeAlphaInverse32 = e0_2.b(1377837088)
    override val monochromeAlphaInverse40 = e0_2.b(1713381408)
    override val monochromeAlphaInverse55 = e0_2.c(2350915616)
    override val monochromeAlphaInverse74 = e0_2.c(3172999200)
    override val monochromeAlphaInverse84 = e0_2.c(3592429600)
    override val monochromeAlphaInverse92 = e0_2.c(3944751136)

    // Divider Colors
    override val dividerColorMain = e0_2.b(536870911)
    override val dividerColorSecondary = e0_2.b(234881023)

    // Contrast Colors - Red
    override val contrastColorRed10 = e0_2.c(4281673511)
    override val contrastColorRed20 = e0_2.c(4283707441)
    override val contrastColorRed30 = e0_2.c(4285741628)
    override val contrastColorRed40 = e0_2.c(4287775814)
    override val contrastColorRed50 = e0_2.c(4291188055)
    override val contrastColorRed60 = e0_2.c(4293878373)
    override val contrastColorRed70 = e0_2.c(4294215562)
    override val contrastColorRed80 = e0_2.c(4294418594)
    override val contrastColorRed90 = e0_2.c(4294688704)
    override val contrastColorRed100 = e0_2.c(4294958815)

    // Contrast Colors - Orange
    override val contrastColorOrange10 = e0_2.c(4281937187)
    override val contrastColorOrange20 = e0_2.c(4284758558)
    override val contrastColorOrange30 = e0_2.c(4287516966)
    override val contrastColorOrange40 = e0_2.c(4290209836)
    override val contrastColorOrange50 = e0_2.c(4294019124)
    override val contrastColorOrange60 = e0_2.c(4294941230)
    override val contrastColorOrange70 = e0_2.c(4294946918)
    override val contrastColorOrange80 = e0_2.c(4294952335)
    override val contrastColorOrange90 = e0_2.c(4294957235)
    override val contrastColorOrange100 = e0_2.c(4294960588)

    // Contrast Colors - Yellow
    override val contrastColorYellow10 = e0_2.c(4281741597)
    override val contrastColorYellow20 = e0_2.c(4283976473)
    override val contrastColorYellow30 = e0_2.c(4286145813)
    override val contrastColorYellow40 = e0_2.c(4288380689)
    override val contrastColorYellow50 = e0_2.c(4291996426)
    override val contrastColorYellow60 = e0_2.c(4294954245)
    override val contrastColorYellow70 = e0_2.c(4294957377)
    override val contrastColorYellow80 = e0_2.c(4294959989)
    override val contrastColorYellow90 = e0_2.c(4294962076)
    override val contrastColorYellow100 = e0_2.c(4294964686)

    // Contrast Colors - Lime
    override val contrastColorLime10 = e0_2.c(4280757790)
    override val contrastColorLime20 = e0_2.c(4281484570)
    override val contrastColorLime30 = e0_2.c(4282210839)
    override val contrastColorLime40 = e0_2.c(4283003155)
    override val contrastColorLime50 = e0_2.c(4284125713)
    override val contrastColorLime60 = e0_2.c(4285049610)
    override val contrastColorLime70 = e0_2.c(4286104597)
    override val contrastColorLime80 = e0_2.c(4287879480)
    override val contrastColorLime90 = e0_2.c(4289980781)
    override val contrastColorLime100 = e0_2.c(4292409265)

    // Contrast Colors - Green
    override val contrastColorGreen10 = e0_2.c(4280168230)
    override val contrastColorGreen20 = e0_2.c(4279911983)
    override val contrastColorGreen30 = e0_2.c(4279721272)
    override val contrastColorGreen40 = e0_2.c(4279465025)
    override val contrastColorGreen50 = e0_2.c(4279147087)
    override val contrastColorGreen60 = e0_2.c(4278827355)
    override val contrastColorGreen70 = e0_2.c(4282502274)
    override val contrastColorGreen80 = e0_2.c(4284930460)
    override val contrastColorGreen90 = e0_2.c(4287949501)
    override val contrastColorGreen100 = e0_2.c(4291033821)

    // Contrast Colors - Teal
    override val contrastColorTeal10 = e0_2.c(4280036139)
    override val contrastColorTeal20 = e0_2.c(4278205500)
    override val contrastColorTeal30 = e0_2.c(4278212439)
    override val contrastColorTeal40 = e0_2.c(4278220149)
    override val contrastColorTeal50 = e0_2.c(4278228116)
    override val contrastColorTeal60 = e0_2.c(4278235826)
    override val contrastColorTeal70 = e0_2.c(4278242508)
    override val contrastColorTeal80 = e0_2.c(4279753177)
    override val contrastColorTeal90 = e0_2.c(4286181873)
    override val contrastColorTeal100 = e0_2.c(4290836728)

    // Contrast Colors - Cyan
    override val contrastColorCyan10 = e0_2.c(4280102452)
    override val contrastColorCyan20 = e0_2.c(4279780179)
    override val contrastColorCyan30 = e0_2.c(4279457905)
    override val contrastColorCyan40 = e0_2.c(4279135631)
    override val contrastColorCyan50 = e0_2.c(4278620354)
    override val contrastColorCyan60 = e0_2.c(4278234347)
    override val contrastColorCyan70 = e0_2.c(4282040561)
    override val contrastColorCyan80 = e0_2.c(4284599797)
    override val contrastColorCyan90 = e0_2.c(4287749882)
    override val contrastColorCyan100 = e0_2.c(4290965503)

    // Contrast Colors - Blue
    override val contrastColorBlue10 = e0_2.c(4280756534)
    override val contrastColorBlue20 = e0_2.c(4281415767)
    override val contrastColorBlue30 = e0_2.c(4282074744)
    override val contrastColorBlue40 = e0_2.c(4282733721)
    override val contrastColorBlue50 = e0_2.c(4283854033)
    override val contrastColorBlue60 = e0_2.c(4284710909)
    override val contrastColorBlue70 = e0_2.c(4287012094)
    override val contrastColorBlue80 = e0_2.c(4288524030)
    override val contrastColorBlue90 = e0_2.c(4290430718)
    override val contrastColorBlue100 = e0_2.c(4292337407)

    // Contrast Colors - Grape
    override val contrastColorGrape10 = e0_2.c(4281017139)
    override val contrastColorGrape20 = e0_2.c(4282066767)
    override val contrastColorGrape30 = e0_2.c(4283181932)
    override val contrastColorGrape40 = e0_2.c(4284231560)
    override val contrastColorGrape50 = e0_2.c(4286002872)
    override val contrastColorGrape60 = e0_2.c(4287445982)
    override val contrastColorGrape70 = e0_2.c(4289226983)
    override val contrastColorGrape80 = e0_2.c(4290414317)
    override val contrastColorGrape90 = e0_2.c(4291865844)
    override val contrastColorGrape100 = e0_2.c(4293382908)

    // Contrast Colors - Pink
    override val contrastColorPink10 = e0_2.c(4281605940)
    override val contrastColorPink20 = e0_2.c(4283768405)
    override val contrastColorPink30 = e0_2.c(4285734259)
    override val contrastColorPink40 = e0_2.c(4287700112)
    override val contrastColorPink50 = e0_2.c(4290910657)
    override val contrastColorPink60 = e0_2.c(4293468393)
    override val contrastColorPink70 = e0_2.c(4294525944)
    override val contrastColorPink80 = e0_2.c(4294934783)
    override val contrastColorPink90 = e0_2.c(4294946303)
    override val contrastColorPink100 = e0_2.c(4294955519)

    // Contrast Colors - Rose
    override val contrastColorRose10 = e0_2.c(4281476139)
    override val contrastColorRose20 = e0_2.c(4283312445)
    override val contrastColorRose30 = e0_2.c(4285083470)
    override val contrastColorRose40 = e0_2.c(4286920031)
    override val contrastColorRose50 = e0_2.c(4289937020)
    override val contrastColorRose60 = e0_2.c(4292363923)
    override val contrastColorRose70 = e0_2.c(4293095597)
    override val contrastColorRose80 = e0_2.c(4293626814)
    override val contrastColorRose90 = e0_2.c(4294291156)
    override val contrastColorRose100 = e0_2.c(4294955498)

    // Layer Colors
    override val layerColorLayer0 = e0_2.c(4280295456)
    override val layerColorLayer1 = e0_2.c(4281084457)
    override val layerColorLayer2 = e0_2.c(4282071095)
    override val layerColorLayer3 = e0_2.c(4283650383)

    // Color Alpha Colors
    // Red
    override val colorAlphaRed5 = e0_2.b(233792101)
    override val colorAlphaRed12 = e0_2.b(535781989)
    override val colorAlphaRed24 = e0_2.b(1039098469)
    override val colorAlphaRed40 = e0_2.b(1726964325)
    override val colorAlphaRed48 = e0_2.b(2062508645)
    // Orange
    override val colorAlphaOrange5 = e0_2.b(234854958)
    override val colorAlphaOrange12 = e0_2.b(536844846)
    override val colorAlphaOrange24 = e0_2.b(1040161326)
    override val colorAlphaOrange40 = e0_2.b(1728027182)

    // Yellow
    override val colorAlphaYellow5 = e0_2.b(234867973)
    override val colorAlphaYellow12 = e0_2.b(536857861)

    // Lime
    override val colorAlphaLime5 = e0_2.b(224963338)
    override val colorAlphaLime12 = e0_2.b(526953226)

    // Green
    override val colorAlphaGreen5 = e0_2.b(218741083)
    override val colorAlphaGreen12 = e0_2.b(520730971)
    override val colorAlphaGreen48 = e0_2.b(2047457627)

    // Teal
    override val colorAlphaTeal5 = e0_2.b(218149554)
    override val colorAlphaTeal12 = e0_2.b(520139442)

    // Cyan
    override val colorAlphaCyan5 = e0_2.b(218148075)
    override val colorAlphaCyan12 = e0_2.b(520137963)

    // Blue
    override val colorAlphaBlue5 = e0_2.b(224624637)
    override val colorAlphaBlue12 = e0_2.b(526614525)

    // Grape
    override val colorAlphaGrape5 = e0_2.b(227359710)
    override val colorAlphaGrape12 = e0_2.b(529349598)

    // Pink
    override val colorAlphaPink5 = e0_2.b(233382121)
    override val colorAlphaPink12 = e0_2.b(535372009)

    // Rose
    override val colorAlphaRose5 = e0_2.b(232277651)
    override val colorAlphaRose12 = e0_2.b(534267539)

    // System Colors
    override val systemNavbar = e0_2.c(4280295456)
    override val systemTabbar = e0_2.c(4282071610)
    override val systemOverlay = e0_2.c(3172999200)
}

/**
 * The lambda only ever returns lightAppColorScheme. Nothing in this file selects
 * darkAppColorScheme.
 */
val LocalAppColorScheme: v0_2<AppColorScheme> =
    CompositionLocalKt.c<AppColorScheme> { lightAppColorScheme }
