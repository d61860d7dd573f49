/*
 * Holds the text, colors and background resources for the dialog shown when the user presses back,
 * and carries them through an Android Bundle. toBundle writes only the fields that are set, and
 * fromBundle reads them back. On reading, missing text falls back to fixed default strings, and a
 * missing or zero integer becomes null.
 */
package ir.tapsell.sdk;

import android.os.Bundle;

public class BackDialogConfig extends SerializableBase {
    private String message;
    private String title;
    private String positiveText;
    private String negativeText;
    /**
     * Resource ids and colors are boxed so that null can mean "not set". Callers must check for
     * null before passing them to view APIs.
     */
    private Integer positiveBackgroundResId;
    private Integer negativeBackgroundResId;
    private Integer positiveTextColor;
    private Integer titleTextColor;
    private Integer messageTextColor;
    private Integer negativeTextColor;
    private Integer backgroundResId;
    private String disabledToastMessage;

    public Integer getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * Each key is written only when its field is non-null, so an unset value leaves no key behind.
     * These key strings must match the ones fromBundle reads character for character, or the value
     * is lost on the way back.
     */
    @Override
    public Bundle toBundle(Bundle bundle) {
        if (message != null) bundle.putString("BACK_DIAlOG_MESSAGE", message);
        if (positiveText != null) bundle.putString("BACK_DIAlOG_BTN_POSITIVE_TEXT", positiveText);
        if (negativeText != null) bundle.putString("BACK_DIAlOG_BTN_NEGATIVE_TEXT", negativeText);
        if (positiveBackgroundResId != null)
            bundle.putInt("BACK_DIAlOG_BTN_POSITIVE_BACKGROUND_RES_ID", positiveBackgroundResId);
        if (negativeBackgroundResId != null)
            bundle.putInt("BACK_DIAlOG_BTN_NEGATIVE_BACKGROUND_RES_ID", negativeBackgroundResId);
        if (positiveTextColor != null)
            bundle.putInt("BACK_DIAlOG_BTN_POSITIVE_TEXT_COLOR", positiveTextColor);
        if (negativeTextColor != null)
            bundle.putInt("BACK_DIAlOG_BTN_NEGATIVE_TEXT_COLOR", negativeTextColor);
        if (disabledToastMessage != null)
            bundle.putString("BACK_DISABLED_TOAST_MESSAGE", disabledToastMessage);
        if (backgroundResId != null)
            bundle.putInt("BACK_DIAlOG_BACKGROUND_RES_ID", backgroundResId);
        if (messageTextColor != null)
            bundle.putInt("BACK_DIAlOG_MESSAGE_TEXT_COLOR", messageTextColor);
        if (titleTextColor != null)
            bundle.putInt("BACK_DIAlOG_TITLE_TEXT_COLOR", titleTextColor);
        return bundle;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 is treated as "not set" and turned into
     * null. As a result, a color or resource id of 0 cannot survive a round trip. For example, a
     * message color of 0 is written as 0 and read back as null, and an int color 0 is fully
     * transparent.
     */
    @Override
    public void fromBundle(Bundle bundle) {
        title = bundle.getString("BACK_DIAlOG_TITLE");
        // Title, message and both button texts get a built-in default when absent, so their
        // getters return non-null after fromBundle.
        if (title == null) {
            title = "از بستن ویدیو اطمینان دارید؟";
        }

        message = bundle.getString("BACK_DIAlOG_MESSAGE");
        if (message == null) {
            message = "برای دریافت جایزه، ویدیو باید تا انتها دیده شود.";
        }

        positiveText = bundle.getString("BACK_DIAlOG_BTN_POSITIVE_TEXT");
        if (positiveText == null) {
            positiveText = "خروج";
        }

        negativeText = bundle.getString("BACK_DIAlOG_BTN_NEGATIVE_TEXT");
        if (negativeText == null) {
            negativeText = "ادامه تماشای ویدیو";
        }

        positiveBackgroundResId = bundle.getInt("BACK_DIAlOG_BTN_POSITIVE_BACKGROUND_RES_ID");
        if (positiveBackgroundResId == 0) {
            positiveBackgroundResId = null;
        }
        negativeBackgroundResId = bundle.getInt("BACK_DIAlOG_BTN_NEGATIVE_BACKGROUND_RES_ID");
        if (negativeBackgroundResId == 0) {
            negativeBackgroundResId = null;
        }
        positiveTextColor = bundle.getInt("BACK_DIAlOG_BTN_POSITIVE_TEXT_COLOR");
        if (positiveTextColor == 0) {
            positiveTextColor = null;
        }
        negativeTextColor = bundle.getInt("BACK_DIAlOG_BTN_NEGATIVE_TEXT_COLOR");
        if (negativeTextColor == 0) {
            negativeTextColor = null;
        }
        // Unlike the other strings, this one has no default and stays null when the key is
        // missing.
        disabledToastMessage = bundle.getString("BACK_DISABLED_TOAST_MESSAGE");
        backgroundResId = bundle.getInt("BACK_DIAlOG_BACKGROUND_RES_ID");
        if (backgroundResId == 0) {
            backgroundResId = null;
        }
        messageTextColor = bundle.getInt("BACK_DIAlOG_MESSAGE_TEXT_COLOR");
        if (messageTextColor == 0) {
            messageTextColor = null;
        }
        titleTextColor = bundle.getInt("BACK_DIAlOG_TITLE_TEXT_COLOR");
        if (titleTextColor == 0) {
            titleTextColor = null;
        }
    }

    public String getMessage() {
        return message;
    }

    public Integer getMessageTextColor() {
        return messageTextColor;
    }

    public Integer getNegativeBackgroundResId() {
        return negativeBackgroundResId;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public Integer getPositiveBackgroundResId() {
        return positiveBackgroundResId;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTitleTextColor() {
        return titleTextColor;
    }

    public String getDisabledToastMessage() {
        return disabledToastMessage;
    }
}
