/*
 * A holder of show settings that only has getters, so a new instance keeps Java's defaults: 0 for
 * the int fields, false for the booleans except showDialog, and null for the String and Integer
 * fields. The boxed Integer fields let null stand apart from any color or resource value,
 * including 0. The dialog fields only matter while showDialog is true.
 */
package ir.tapsell.sdk;

/**
 * How the ad activity shows an ad: rotation, immersive mode, the back button and the dialog that
 * warns before a rewarded video is left. By default back is allowed and the dialog is shown.
 */
public class TapsellShowOptions {
    /**
     * A plain int with no named values here; it defaults to 0.
     */
    private int rotationMode;
    private boolean immersiveMode;
    private boolean backDisabled;
    private boolean videoBannerDeviceBackButton;
    /**
     * Read with videoBannerDeviceBackButton; it defaults to 0.
     */
    private int videoBannerDeviceBackButtonStartDuration;
    private boolean showDialog = true;
    private String warnBackPressedDialogTitle;
    /**
     * Boxed Integer, so null means no color was set, as distinct from 0.
     */
    private Integer warnBackPressedDialogTitleTextColor;
    private String warnBackPressedDialogMessage;
    private Integer warnBackPressedDialogMessageTextColor;
    private String warnBackPressedDialogPositiveButtonText;
    private String warnBackPressedDialogNegativeButtonText;
    /**
     * Drawable resource ids for the dialog buttons; null until set, as distinct from any real
     * resource id.
     */
    private Integer warnBackPressedDialogPositiveButtonBackgroundResId;
    private Integer warnBackPressedDialogNegativeButtonBackgroundResId;
    private Integer warnBackPressedDialogPositiveButtonTextColor;
    private Integer warnBackPressedDialogNegativeButtonTextColor;
    private Integer warnBackPressedDialogBackgroundResId;
    /**
     * A toast text that goes with backDisabled; it is null by default.
     */
    private String backDisabledToastMessage;

    public int getRotationMode() {
        return rotationMode;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public boolean isBackDisabled() {
        return backDisabled;
    }

    public boolean isVideoBannerDeviceBackButton() {
        return videoBannerDeviceBackButton;
    }

    public int getVideoBannerDeviceBackButtonStartDuration() {
        return videoBannerDeviceBackButtonStartDuration;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getWarnBackPressedDialogTitle() {
        return warnBackPressedDialogTitle;
    }

    public Integer getWarnBackPressedDialogTitleTextColor() {
        return warnBackPressedDialogTitleTextColor;
    }

    public String getWarnBackPressedDialogMessage() {
        return warnBackPressedDialogMessage;
    }

    public Integer getWarnBackPressedDialogMessageTextColor() {
        return warnBackPressedDialogMessageTextColor;
    }

    public String getWarnBackPressedDialogPositiveButtonText() {
        return warnBackPressedDialogPositiveButtonText;
    }

    public String getWarnBackPressedDialogNegativeButtonText() {
        return warnBackPressedDialogNegativeButtonText;
    }

    public Integer getWarnBackPressedDialogPositiveButtonBackgroundResId() {
        return warnBackPressedDialogPositiveButtonBackgroundResId;
    }

    public Integer getWarnBackPressedDialogNegativeButtonBackgroundResId() {
        return warnBackPressedDialogNegativeButtonBackgroundResId;
    }

    public Integer getWarnBackPressedDialogPositiveButtonTextColor() {
        return warnBackPressedDialogPositiveButtonTextColor;
    }

    public Integer getWarnBackPressedDialogNegativeButtonTextColor() {
        return warnBackPressedDialogNegativeButtonTextColor;
    }

    public Integer getWarnBackPressedDialogBackgroundResId() {
        return warnBackPressedDialogBackgroundResId;
    }

    public String getBackDisabledToastMessage() {
        return backDisabledToastMessage;
    }
}
