/*
 * Stand-in for com.fenrorio.graphics.image.ImageUrls of the bundled payment SDK's image library
 * (not served by any registry): the URLs of bank and card images, by bank code or card code (a
 * card number prefix is turned into its card code). The image host of the payment service is not
 * to be had here: the default config points under the reserved .invalid domain, which never
 * resolves, so loads fail and ImageManager hands back its bundled default images.
 */
package com.fenrorio.graphics.image;

import android.content.Context;
import android.text.TextUtils;

import com.fenrorio.graphics.config.SdkConfig;
import com.fenrorio.graphics.model.CardType;

class ImageUrls {
    private static final String DEFAULT_IMAGE_BASE_URL = "https://images.payment-service.invalid/";

    private static String appId = null;

    private ImageUrls() {
    }

    static SdkConfig getSdkConfig(Context context) {
        return new SdkConfig(DEFAULT_IMAGE_BASE_URL);
    }

    static void setAppId(String id) {
        appId = id;
    }

    static CardType getCardType(String binPrefix) {
        return CardType.fromBinPrefix(binPrefix);
    }

    static String bankLogoUrl(String bankCode, SdkConfig sdkConfig) {
        return url(sdkConfig, "bank-logos/", bankCode);
    }

    static String bankBitmapUrl(String bankCode, SdkConfig sdkConfig) {
        return url(sdkConfig, "bank-bitmaps/", bankCode);
    }

    static String cardLogoUrl(String cardCode, SdkConfig sdkConfig) {
        return url(sdkConfig, "card-logos/", cardName(cardCode));
    }

    static String cardBitmapUrl(String cardCode, SdkConfig sdkConfig) {
        return url(sdkConfig, "card-bitmaps/", cardName(cardCode));
    }

    static String cardImageUrl(String cardCode, SdkConfig sdkConfig) {
        return url(sdkConfig, "card-images/", cardName(cardCode));
    }

    static String cardIconUrl(String cardCode, SdkConfig sdkConfig) {
        return url(sdkConfig, "card-icons/", cardName(cardCode));
    }

    /** A card number prefix (digits only) becomes its card code; a code stays as it is. */
    private static String cardName(String cardCode) {
        return cardCode != null && TextUtils.isDigitsOnly(cardCode) ? getCardType(cardCode).name() : cardCode;
    }

    private static String url(SdkConfig sdkConfig, String folder, String name) {
        String base = sdkConfig == null ? DEFAULT_IMAGE_BASE_URL : sdkConfig.getImageBaseUrl();
        return base + folder + name + ".png" + (appId == null ? "" : "?app=" + appId);
    }
}
