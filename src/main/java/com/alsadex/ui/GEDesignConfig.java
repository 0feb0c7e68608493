/*
 * Turns the three stored design models into ready ARGB colors and font asset paths in one pass at
 * construction. Each model fills its own separate set of fields, so the three init calls give the
 * same result in any order. A null model leaves its fields at Java's default: 0 for colors, null
 * for fonts and false for isLight. Color strings go through ColorUtils.parseColor with a fallback
 * for each field. The accents, the accent alpha and the dark action bar color are derived from
 * other colors.
 */
package com.alsadex.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.utils.ColorUtils;

public class GEDesignConfig {

    /**
     * ARGB colors. Each stays 0 unless its source model was present; if it was, parseColor is
     * given a fallback color for that field.
     */
    private int actionbarBackgroundColor;
    private int actionbarBackgroundDarkColor;
    private int actionbarTextColor;
    private int accentColor;
    private int accent2Color;
    private int accentAlphaColor;
    private int listEvenColor;
    private int listOddColor;
    private int listHighlightColor;
    private int listSelectedColor;
    private int menuBackgroundColor;
    private int menuTextColor;
    private int menuSelectedColor;
    private int menuLayerColor;
    private int backgroundContent;
    private int backgroundHeader;
    private int buttonContent;
    private int textButtonContent;
    private int iconButtonContent;
    private int textUnselectedTab;
    private int textHeader;
    private int buttonHeader;
    private int textButtonHeader;
    private int lockedButtonHeader;
    private int iconLockedButtonHeader;
    private int myVisitBackground;
    private int textMyVisit;
    private int buttonMyVisit;
    private int textButtonMyVisit;
    private int buttonForm;
    private int textButtonForm;
    private int inputForm;
    private int placeholderInputForm;
    private int textInputForm;
    private int textContent;
    private int textSection;

    /**
     * Asset paths of the form fonts/name.ttf, or null when the design names no font or no design
     * was given.
     */
    private String mHeaderFont;
    private String mDefaultFont;
    private String mSectionFont;
    private String mMenuFont;

    /**
     * Whether ColorUtils judged the action bar text color lighter than its background; it is false
     * without a design.
     */
    private boolean isLight;

    public GEDesignConfig(Design design, MenuTemplate menuTemplate, AuthDesignProfile authDesignProfile) {
        init(design);
        init(menuTemplate);
        init(authDesignProfile);
    }

    private void init(MenuTemplate menuTemplate) {
        if (menuTemplate != null) {
            // The menu background and text colors fall back to transparent. The selected and layer
            // colors come already parsed from the template.
            menuBackgroundColor = ColorUtils.parseColor(menuTemplate.getBgColor(), Color.TRANSPARENT);
            menuTextColor = ColorUtils.parseColor(menuTemplate.getTextColor(), Color.TRANSPARENT);
            menuSelectedColor = menuTemplate.getParsedSelectedColor();
            menuLayerColor = menuTemplate.getParsedLayerColor();
        }
    }

    private void init(Design design) {
        if (design != null) {
            // Fallbacks give a black bar with white text.
            actionbarBackgroundColor = ColorUtils.parseColor(design.getHbgColor(), Color.BLACK);
            actionbarTextColor = ColorUtils.parseColor(design.getHtxtColor(), Color.WHITE);
            // The accent is whichever of text and background isLighter favours. When it reports
            // the text as lighter, for example white text on a black bar, accent takes the text
            // color and accent2 the background; otherwise the two swap.
            isLight = ColorUtils.isLighter(actionbarTextColor, actionbarBackgroundColor);
            accentColor = isLight ? actionbarTextColor : actionbarBackgroundColor;
            accent2Color = isLight ? actionbarBackgroundColor : actionbarTextColor;
            // Keeps the accent's RGB and sets alpha to 0x77, about 47 percent opacity. For
            // example, accent 0xFF336699 becomes 0x77336699.
            accentAlphaColor = (0x77 << 24 | (accentColor & 0xFFFFFF));
            listEvenColor = ColorUtils.parseColor(design.getCevenColor(), Color.TRANSPARENT);
            listOddColor = ColorUtils.parseColor(design.getCoddColor(), Color.TRANSPARENT);
            listHighlightColor = ColorUtils.parseColor(design.getChColor(), Color.TRANSPARENT);
            listSelectedColor = ColorUtils.parseColor(design.getCselColor(), Color.TRANSPARENT);
            // Dark variant of the bar color, served for both the dark action bar drawable and the
            // dark action bar color.
            actionbarBackgroundDarkColor = ColorUtils.darkenColor(actionbarBackgroundColor);
            actionbarBackgroundDarkColor = ColorUtils.darkenColor(actionbarBackgroundColor);
            // Fonts come only from the design, so without a design all four font paths stay null.
            setupFonts(design);
        }
    }

    private void init(AuthDesignProfile authDesignProfile) {
        if (authDesignProfile != null) {
            // Fallbacks vary per field. Gray is used for the content background, buttons and
            // unselected tab text, and black for most text and icons. The header, my-visit and
            // input backgrounds fall back to transparent, and both locked header colors to red.
            backgroundContent = ColorUtils.parseColor(authDesignProfile.getBackgroundContent(), Color.GRAY);
            textContent = ColorUtils.parseColor(authDesignProfile.getTextContent(), Color.BLACK);
            buttonContent = ColorUtils.parseColor(authDesignProfile.getButtonContent(), Color.GRAY);
            textButtonContent = ColorUtils.parseColor(authDesignProfile.getTextButtonContent(), Color.BLACK);
            iconButtonContent = ColorUtils.parseColor(authDesignProfile.getIconButtonContent(), Color.BLACK);
            textUnselectedTab = ColorUtils.parseColor(authDesignProfile.getTextUnselectedTab(), Color.GRAY);
            backgroundHeader = ColorUtils.parseColor(authDesignProfile.getBackgroundHeader(), Color.TRANSPARENT);
            textHeader = ColorUtils.parseColor(authDesignProfile.getTextHeader(), Color.BLACK);
            buttonHeader = ColorUtils.parseColor(authDesignProfile.getButtonHeader(), Color.GRAY);
            textButtonHeader = ColorUtils.parseColor(authDesignProfile.getTextButtonHeader(), Color.BLACK);
            lockedButtonHeader = ColorUtils.parseColor(authDesignProfile.getLockedButtonHeader(), Color.RED);
            iconLockedButtonHeader = ColorUtils.parseColor(authDesignProfile.getIconLockedButtonHeader(), Color.RED);
            myVisitBackground = ColorUtils.parseColor(authDesignProfile.getMyVisitBackground(), Color.TRANSPARENT);
            textMyVisit = ColorUtils.parseColor(authDesignProfile.getTextMyVisit(), Color.BLACK);
            buttonMyVisit = ColorUtils.parseColor(authDesignProfile.getButtonMyVisit(), Color.GRAY);
            textButtonMyVisit = ColorUtils.parseColor(authDesignProfile.getTextButtonMyVisit(), Color.BLACK);
            buttonForm = ColorUtils.parseColor(authDesignProfile.getButtonForm(), Color.GRAY);
            textButtonForm = ColorUtils.parseColor(authDesignProfile.getTextButtonForm(), Color.BLACK);
            inputForm = ColorUtils.parseColor(authDesignProfile.getInputForm(), Color.TRANSPARENT);
            placeholderInputForm = ColorUtils.parseColor(authDesignProfile.getPlaceholderInputForm(), Color.BLACK);
            textInputForm = ColorUtils.parseColor(authDesignProfile.getTextInputForm(), Color.BLACK);
            textSection = ColorUtils.parseColor(authDesignProfile.getTextSection(), Color.BLACK);

        }
    }

    private void setupFonts(Design design) {
        // Non-empty names are lowercased before the path is built; an empty or null name passes
        // through and getFontPath turns it into null. For example, Lato.TTF gives fonts/lato.ttf
        // and Roboto gives fonts/roboto.ttf.
        mDefaultFont = getFontPath(TextUtils.isEmpty(design.getDefaultFont()) ? design.getDefaultFont() : design.getDefaultFont().toLowerCase());
        mHeaderFont = getFontPath(TextUtils.isEmpty(design.getHeaderFont()) ? design.getHeaderFont() : design.getHeaderFont().toLowerCase());
        mMenuFont = getFontPath(TextUtils.isEmpty(design.getMenuFont()) ? design.getMenuFont() : design.getMenuFont().toLowerCase());
        mSectionFont = getFontPath(TextUtils.isEmpty(design.getSectionFont()) ? design.getSectionFont() : design.getSectionFont().toLowerCase());
    }

    private static String getFontPath(String fontName) {
        // Appends .ttf only when the name lacks it; after the lowercasing above, this also covers
        // an upper-case extension.
        return TextUtils.isEmpty(fontName) ? null : new StringBuilder().append("fonts/").append(fontName).append(fontName.endsWith(".ttf") ? "" : ".ttf").toString();
    }

    public int getActionbarBackgroundColor() {
        return actionbarBackgroundColor;
    }

    public int getActionbarTextColor() {
        return actionbarTextColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public boolean isLight() {
        return isLight;
    }

    public int getAccent2Color() {
        return accent2Color;
    }

    public int getAccentAlphaColor() {
        return accentAlphaColor;
    }

    public int getActionbarBackgroundDarkColor() {
        return actionbarBackgroundDarkColor;
    }

    public String getHeaderFont() {
        return mHeaderFont;
    }

    /**
     * GEDesign serves this for ge_font_default, which GEDesignActivity reads as Calligraphy's
     * default font.
     */
    public String getDefaultFont() {
        return mDefaultFont;
    }

    public String getSectionFont() {
        return mSectionFont;
    }

    /**
     * Font for items in the menu
     */
    public String getMenuFont() {
        return mMenuFont;
    }

    public int getListEvenColor() {
        return listEvenColor;
    }

    public int getListOddColor() {
        return listOddColor;
    }

    public int getListHighlightColor() {
        return listHighlightColor;
    }

    /**
     * Color of the background of the menu
     */
    public int getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    /**
     * Color of the text of the menu
     */
    public int getMenuTextColor() {
        return menuTextColor;
    }

    /**
     * Color of the selected item of the menu
     */
    public int getMenuSelectedColor() {
        return menuSelectedColor;
    }

    /**
     * Layer color of the menu
     */
    public int getMenuLayerColor() {
        return menuLayerColor;
    }

    public int getListSelectedColor() {
        return listSelectedColor;
    }

    public int getBackgroundContent() {
        return backgroundContent;
    }

    public int getBackgroundHeader() {
        return backgroundHeader;
    }

    public int getButtonContent() {
        return buttonContent;
    }

    public int getButtonForm() {
        return buttonForm;
    }

    public int getButtonHeader() {
        return buttonHeader;
    }

    public int getButtonMyVisit() {
        return buttonMyVisit;
    }

    public int getIconButtonContent() {
        return iconButtonContent;
    }

    public int getIconLockedButtonHeader() {
        return iconLockedButtonHeader;
    }

    public int getInputForm() {
        return inputForm;
    }

    public int getLockedButtonHeader() {
        return lockedButtonHeader;
    }

    public int getMyVisitBackground() {
        return myVisitBackground;
    }

    public int getPlaceholderInputForm() {
        return placeholderInputForm;
    }

    public int getTextButtonContent() {
        return textButtonContent;
    }

    public int getTextButtonForm() {
        return textButtonForm;
    }

    public int getTextButtonHeader() {
        return textButtonHeader;
    }

    public int getTextButtonMyVisit() {
        return textButtonMyVisit;
    }

    public int getTextContent() {
        return textContent;
    }

    public int getTextHeader() {
        return textHeader;
    }

    public int getTextInputForm() {
        return textInputForm;
    }

    public int getTextMyVisit() {
        return textMyVisit;
    }

    public int getTextSection() {
        return textSection;
    }

    public int getTextUnselectedTab() {
        return textUnselectedTab;
    }
}
