/*
 * Works out, once per process, which product flavour the running build is and answers yes-or-no
 * questions against it. The flavour predicates and the feature switches compare a fixed constant
 * with the cached lower-case token by exact string equality, so a token must match a constant in
 * full. The long tail of style, channel and edition predicates returns a constant false without
 * consulting the token. The device-shape checks instead read the current resources through the app
 * context on every call, and fall back to fixed answers when no context is available.
 */
package com.melvinex.core.platform;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.AppBuildConfig;

import java.util.Locale;

/**
 * Which product flavour this build is (aitq, tqyb, wptq, ybw, ybx, zwtq, qxb, bf, doov, and the
 * aitqyb, bflite, bfpro and tqybalt editions), read from the build label, whose first token names
 * the flavour ("wptq_v1.7_gray_..." is a wptq build), plus a few device-shape checks.
 * <p>
 * The predicates that name a flavour are true only in that flavour's build. The style, channel and
 * edition predicates that name no flavour describe the layouts of the other flavours and editions;
 * the wptq build uses none of them, so they answer false here. The feature switches answer for the
 * modules this build ships (commute, font size, widget skins, hiking).
 */
public class TQPlatform {

    /**
     * Each constant is the complete token that flavourOf must produce for its predicates to answer
     * true; aitq and aitqyb, or bf, bflite and bfpro, are distinct values, not a prefix family.
     */
    public static final String AITQ = "aitq";
    public static final String AITQYB = "aitqyb";
    public static final String TQYB = "tqyb";
    public static final String TQYBALT = "tqybalt";
    public static final String WPTQ = "wptq";
    public static final String YBW = "ybw";
    public static final String YBX = "ybx";
    public static final String ZWTQ = "zwtq";
    public static final String QXB = "qxb";
    public static final String BF = "bf";
    public static final String BFLITE = "bflite";
    public static final String BFPRO = "bfpro";
    public static final String DOOV = "doov";

    /**
     * Computed once in the static initializer, so every predicate sees the same value for the life
     * of the process; a null label gives the empty string, which equals no constant and leaves
     * every flavour predicate false.
     */
    private static final String CURRENT = flavourOf(AppBuildConfig.BUILD_LABEL);

    private TQPlatform() {
    }

    /**
     * The label's first "_"-separated token, lower-cased ("wptq_v1.7_gray_20261127" gives "wptq").
     */
    static String flavourOf(String buildLabel) {
        // Mapping null to the empty string keeps every result non-null, so getFlavour never
        // returns null.
        if (buildLabel == null) {
            return "";
        }
        // With no underscore the whole label is the token, so "doov" gives "doov"; a label
        // starting with "_" gives the empty token because the underscore sits at index 0.
        int end = buildLabel.indexOf('_');
        // Locale.US keeps the lower-casing independent of the device language, so "BF_LITE" yields
        // "bf" on every device instead of a locale-specific mapping of letters such as I.
        return (end < 0 ? buildLabel : buildLabel.substring(0, end)).toLowerCase(Locale.US);
    }

    /**
     * Returns the cached token, possibly empty, without reading the label again.
     */
    public static String getFlavour() {
        return CURRENT;
    }

    /**
     * Equality is on the whole token, so an aitqyb build never satisfies is(AITQ); calling equals
     * on the non-null constant keeps this free of null checks.
     */
    private static boolean is(String flavour) {
        return flavour.equals(CURRENT);
    }

    // ---- flavour features ----

    /**
     * Flavours whose builds ship the commute module (its push channel and home banner).
     */
    public static boolean isCommuteEnabled() { return is(WPTQ); }
    /**
     * Like the commute switch, the font size, skin change and hiking switches are on only when the
     * token is exactly wptq; every other flavour, and an empty token, gets false.
     */
    public static boolean isFontSizeSupported() { return is(WPTQ); }
    public static boolean isSkinChangeEnabled() { return is(WPTQ); }
    public static boolean isHikingSupported() { return is(WPTQ); }
    /**
     * Delegates to isHikingSupported, so the two names always agree.
     */
    public static boolean isHikingSupportedPlatform() {
        return isHikingSupported();
    }

    // ---- device shape ----

    private static Configuration configuration() {
        // When AppContextProvider returns null this returns null too, and each caller chooses its
        // own fallback.
        Context context = AppContextProvider.getContext();
        return context == null ? null : context.getResources().getConfiguration();
    }

    /**
     * A screen whose smallest side is at least 600dp.
     */
    private static boolean isLargeScreen() {
        // With no configuration the screen counts as not large, so isPad and isTablet answer false
        // instead of throwing.
        Configuration configuration = configuration();
        // smallestScreenWidthDp is the shorter side whatever the rotation, so 600 passes and 599
        // fails in both orientations.
        return configuration != null && configuration.smallestScreenWidthDp >= 600;
    }

    private static boolean isPortraitOrientation() {
        // Rereads the configuration on each call, so the answer follows rotation.
        Configuration configuration = configuration();
        // Only an explicit landscape value returns false; a missing configuration or an undefined
        // orientation counts as portrait.
        return configuration == null || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * An unfolded foldable: not a tablet, but with a near-square screen (short side at least 70%
     * of the long side).
     */
    private static boolean isFoldableShape() {
        // The pixel metrics come from resources, not from the configuration, so the context is
        // fetched here as well.
        Context context = AppContextProvider.getContext();
        // Large screens are ruled out first, so a tablet with a near-square display is never
        // reported as a fold; a missing context also gives false.
        if (context == null || isLargeScreen()) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the min and max of width and height makes the ratio test independent of
        // orientation.
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Example: 1812 by 2176 pixels gives 2176 × 0.7 = 1523.2, and 1812 ≥ 1523.2, so true; a
        // 1080 by 2400 phone gives 1680, and 1080 falls short, so false. The longSide > 0 guard
        // stops zero metrics from passing as 0 ≥ 0.
        return longSide > 0 && shortSide >= longSide * 0.7f;
    }

    /**
     * isPad and isTablet both reduce to the 600dp smallest-width test, so they always answer
     * alike.
     */
    public static boolean isPad() {
        return isLargeScreen();
    }

    public static boolean isTablet() {
        return isLargeScreen();
    }

    /**
     * Same rule as isPortraitOrientation: true unless the configuration says landscape.
     */
    public static boolean isPortrait() {
        return isPortraitOrientation();
    }

    /**
     * Metrics are reread on each call, so the answer tracks the current display size rather than
     * the one at startup.
     */
    public static boolean isFoldScreen() {
        return isFoldableShape();
    }

    // ---- flavours ----
    public static boolean isAitq() { return is(AITQ); }
    /**
     * The Platform, Version, Channel, Flavor and Style variants test the same constant as the bare
     * name, so a pair such as isAitq and isAitqPlatform always answers alike.
     */
    public static boolean isAitqPlatform() { return is(AITQ); }
    /**
     * isAitqYb, isAitqYbPlatform and isAitqyb all test aitqyb, a separate token from aitq: an
     * aitqyb build answers false to isAitq, and an aitq build answers false here.
     */
    public static boolean isAitqYb() { return is(AITQYB); }
    public static boolean isAitqYbPlatform() { return is(AITQYB); }
    public static boolean isAitqyb() { return is(AITQYB); }
    /**
     * isBf and isBfPlatform are true only for plain bf; a bflite or bfpro build makes them false
     * and turns on only isBfLite or isBfPro.
     */
    public static boolean isBf() { return is(BF); }
    public static boolean isBfLite() { return is(BFLITE); }
    public static boolean isBfPlatform() { return is(BF); }
    public static boolean isBfPro() { return is(BFPRO); }
    public static boolean isDoov() { return is(DOOV); }
    public static boolean isDoovPlatform() { return is(DOOV); }
    public static boolean isQxb() { return is(QXB); }
    public static boolean isQxbPlatform() { return is(QXB); }
    public static boolean isQxbVersion() { return is(QXB); }
    public static boolean isTqyb() { return is(TQYB); }
    /**
     * isTqybAlt needs the token tqybalt, so a tqyb build leaves it false and a tqybalt build
     * leaves isTqyb and isTqybPlatform false.
     */
    public static boolean isTqybAlt() { return is(TQYBALT); }
    public static boolean isTqybPlatform() { return is(TQYB); }
    /**
     * In a wptq build all four wptq predicates are true, as are the feature switches above, which
     * test the same token.
     */
    public static boolean isWptq() { return is(WPTQ); }
    public static boolean isWptqChannel() { return is(WPTQ); }
    public static boolean isWptqPlatform() { return is(WPTQ); }
    public static boolean isWptqStyle() { return is(WPTQ); }
    public static boolean isYbw() { return is(YBW); }
    public static boolean isYbwFlavor() { return is(YBW); }
    public static boolean isYbwPlatform() { return is(YBW); }
    public static boolean isYbx() { return is(YBX); }
    public static boolean isYbxPlatform() { return is(YBX); }
    /**
     * zwtq is tested by this single predicate only.
     */
    public static boolean isZwtq() { return is(ZWTQ); }
    // ---- styles, channels and editions of the other flavours ----
    public static boolean isAdxPlatform() { return false; }
    public static boolean isAlmanacPlatform() { return false; }
    public static boolean isAltHighlightPlatform() { return false; }
    public static boolean isAltPlatform() { return false; }
    public static boolean isAlternatePlatform() { return false; }
    public static boolean isAlwaysRainChannel() { return false; }
    public static boolean isBigLayoutPlatform() { return false; }
    public static boolean isBlackTabPlatform() { return false; }
    public static boolean isBlueClassicTheme() { return false; }
    public static boolean isBlueGradientTheme() { return false; }
    public static boolean isBlueLiteTheme() { return false; }
    public static boolean isBlueTheme() { return false; }
    public static boolean isBoldLineMode() { return false; }
    public static boolean isBorderlessPlatform() { return false; }
    public static boolean isBottomTabStyle() { return false; }
    public static boolean isCalendarPlatform() { return false; }
    public static boolean isChannelApp() { return false; }
    public static boolean isClassic() { return false; }
    public static boolean isColoredTabStyle() { return false; }
    public static boolean isCommonToolsFlavor() { return false; }
    public static boolean isCompactEdition() { return false; }
    public static boolean isCompactFlavor() { return false; }
    public static boolean isCompactLiteFlavor() { return false; }
    public static boolean isCompactPlatform() { return false; }
    public static boolean isCompactWarningPlatform() { return false; }
    public static boolean isCustomTitleStyle() { return false; }
    public static boolean isDarkPlatform() { return false; }
    public static boolean isDarkPlatformVariant() { return false; }
    public static boolean isDarkTitleStyle() { return false; }
    public static boolean isDateBarStyle() { return false; }
    public static boolean isDelayedLabelPlatform() { return false; }
    public static boolean isDensePlatform() { return false; }
    public static boolean isDoovLikePlatform() { return false; }
    public static boolean isEdgeToEdgePlatform() { return false; }
    public static boolean isElderlyEdition() { return false; }
    public static boolean isFeedbackFlavor() { return false; }
    public static boolean isFestivalPlatform() { return false; }
    /**
     * The three fifteen-day predicates are separate methods rather than delegates, so each must be
     * changed on its own for them to stay in step.
     */
    public static boolean isFifteenDays() { return false; }
    public static boolean isFifteenDaysPlus() { return false; }
    public static boolean isFifteenDaysWeather() { return false; }
    public static boolean isFilledTagEdition() { return false; }
    public static boolean isFilledTagSecondEdition() { return false; }
    public static boolean isFilledTagThirdEdition() { return false; }
    public static boolean isFlatCardPlatform() { return false; }
    public static boolean isFlatVersion() { return false; }
    public static boolean isFlatWarningPlatform() { return false; }
    public static boolean isFullBgFlavor() { return false; }
    public static boolean isFullBleedPlatform() { return false; }
    public static boolean isFullScreenPlatform() { return false; }
    public static boolean isFullWidthCardPlatform() { return false; }
    public static boolean isGrayClassicTheme() { return false; }
    public static boolean isGrayGradientTheme() { return false; }
    public static boolean isGrayLiteTheme() { return false; }
    public static boolean isGrayTheme() { return false; }
    public static boolean isGreyGuideChannel() { return false; }
    public static boolean isGreyTabPlatform() { return false; }
    public static boolean isHighlightPlatform() { return false; }
    public static boolean isHolidayTheme() { return false; }
    public static boolean isHorizontalStylePlatform() { return false; }
    public static boolean isIconStylePlatform() { return false; }
    public static boolean isLargeFontPlatform() { return false; }
    public static boolean isLargeLayout() { return false; }
    public static boolean isLargeMarginMode() { return false; }
    public static boolean isLargeTextMode() { return false; }
    public static boolean isLargeTextPlatform() { return false; }
    public static boolean isLargeUiPlatform() { return false; }
    public static boolean isLegacyPlatform() { return false; }
    public static boolean isLightPlatform() { return false; }
    public static boolean isListFlavor() { return false; }
    public static boolean isLite() { return false; }
    public static boolean isLiteApp() { return false; }
    public static boolean isLiteEdition() { return false; }
    public static boolean isLitePlatform() { return false; }
    public static boolean isLocalServiceFlavor() { return false; }
    public static boolean isLongAbnormalChannel() { return false; }
    public static boolean isLottieBgFlavor() { return false; }
    public static boolean isMain() { return false; }
    public static boolean isMainApp() { return false; }
    public static boolean isMainPlatform() { return false; }
    public static boolean isMainVersion() { return false; }
    public static boolean isMiddleAbnormalChannel() { return false; }
    public static boolean isMini() { return false; }
    public static boolean isMiniPlatform() { return false; }
    public static boolean isNoHeadroomPlatform() { return false; }
    public static boolean isOemPlatform() { return false; }
    public static boolean isOutlineTagEdition() { return false; }
    public static boolean isOutlineTagRegularEdition() { return false; }
    public static boolean isOverlayTabPlatform() { return false; }
    public static boolean isPartnerVersion() { return false; }
    public static boolean isPlainPlatform() { return false; }
    /**
     * isPlatformA to isPlatformI, and the First, Second and Third variants, are tied to none of
     * the flavour constants; each is a fixed false.
     */
    public static boolean isPlatformA() { return false; }
    public static boolean isPlatformB() { return false; }
    public static boolean isPlatformC() { return false; }
    public static boolean isPlatformD() { return false; }
    public static boolean isPlatformE() { return false; }
    /**
     * isPlatformEnabled and isPlatformSupported are constant too, unlike the feature switches,
     * which test the current flavour.
     */
    public static boolean isPlatformEnabled() { return false; }
    public static boolean isPlatformF() { return false; }
    public static boolean isPlatformFirst() { return false; }
    public static boolean isPlatformG() { return false; }
    public static boolean isPlatformH() { return false; }
    public static boolean isPlatformI() { return false; }
    public static boolean isPlatformSecond() { return false; }
    public static boolean isPlatformSupported() { return false; }
    public static boolean isPlatformThird() { return false; }
    public static boolean isPreloadPlatform() { return false; }
    public static boolean isPrimaryPlatform() { return false; }
    public static boolean isPro() { return false; }
    public static boolean isProApp() { return false; }
    public static boolean isRainTabChannel() { return false; }
    public static boolean isSecondAlwaysRainChannel() { return false; }
    public static boolean isSecondLongAbnormalChannel() { return false; }
    public static boolean isSecondMiddleAbnormalChannel() { return false; }
    public static boolean isSecondaryPlatform() { return false; }
    public static boolean isShadowTipsPlatform() { return false; }
    public static boolean isShadowTipsVariant() { return false; }
    public static boolean isSimple() { return false; }
    public static boolean isSimpleEdition() { return false; }
    public static boolean isSimpleLayoutPlatform() { return false; }
    public static boolean isSimplePlatform() { return false; }
    public static boolean isSlateTabPlatform() { return false; }
    public static boolean isSlimPlatform() { return false; }
    public static boolean isSpecialStylePlatform() { return false; }
    public static boolean isStandardFlavor() { return false; }
    public static boolean isStandardLiteFlavor() { return false; }
    public static boolean isStandardPlusFlavor() { return false; }
    public static boolean isStandardProFlavor() { return false; }
    public static boolean isStepPlatform() { return false; }
    public static boolean isTagStylePlatform() { return false; }
    public static boolean isThirdLongAbnormalChannel() { return false; }
    public static boolean isTitleBackTodayStyle() { return false; }
    public static boolean isTransparentGrayTheme() { return false; }
    public static boolean isTransparentTheme() { return false; }
    public static boolean isTtHwPlatform() { return false; }
    public static boolean isUnionVersion() { return false; }
    public static boolean isV2Platform() { return false; }
    public static boolean isVariantPlatform() { return false; }
    public static boolean isWeatherPlatformA() { return false; }
    /**
     * The inset, layout and home background predicates at the end are likewise constants and,
     * unlike isPad or isFoldScreen, do not look at the screen.
     */
    public static boolean needsLargeInset() { return false; }
    public static boolean needsMediumInset() { return false; }
    public static boolean useLargeLayout() { return false; }
    public static boolean useLargeStyle() { return false; }
    public static boolean useLocalHomeBg() { return false; }
    public static boolean useTallLayout() { return false; }
}
