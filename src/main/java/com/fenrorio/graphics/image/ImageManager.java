/*
 * Keeps one shared image loader that fetches bank and card images over Volley and caches them on
 * disk through DiskImageCache. init builds the single instance on its first call and records the
 * SDK name and app ID, so it has to run before any instance method; later calls return that same
 * instance unchanged. The static helpers only hand URL building and card-type lookup to ImageUrls.
 * Each load method passes a URL to the loader and reports the result to a BitmapCallBack, or a
 * bundled default drawable on error. The preload methods, picked by the SDK name, warm the cache
 * from fixed code lists.
 */
package com.fenrorio.graphics.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.graphics.R;
import com.fenrorio.graphics.model.CardType;
import com.fenrorio.graphics.config.SdkConfig;

import java.util.ArrayList;

public class ImageManager {

    /**
     * Set only by the first init call and read by preloadForSdk to pick a preload set.
     */
    static String sdkName;
    /**
     * Static, but assigned from the constructor; it holds the application context rather than
     * whatever context init received.
     */
    private static Context context;
    private static ImageManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader.ImageCache imageCache;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the maximum size handed to DiskLruCache.
     */
    private static int diskCacheSize = 10 * 1024 * 1024;
    /**
     * PNG is lossless, so the quality of 100 below does not change the encoded output.
     */
    private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private static int compressQuality = 100;

    /**
     * cardCodes and issuerCodes are shared by preloadCoreImages and preloadPlugNPlayImages, so
     * whichever runs first fills them and the other reuses them. The two flash lists belong to
     * preloadFlashImages alone.
     */
    private ArrayList<String> cardCodes = null;
    private ArrayList<String> issuerCodes = null;
    private ArrayList<String> flashCardCodes = null;
    private ArrayList<String> flashIssuerCodes = null;

    /**
     * Loaded once in the constructor and used to build every preload URL.
     */
    SdkConfig sdkConfig = null;

    /**
     * Each flag is set once its preload method has queued its requests, not when they finish, and
     * it stops that method from queueing them again.
     */
    public boolean coreLoaded = false;
    public boolean flashLoaded = false;
    public boolean plugNPlayLoaded = false;

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
        // requestQueue is still null at this point, so getRequestQueue creates it here.
        requestQueue = getRequestQueue();
        // The package code path becomes the cache name, and DiskImageCache appends it under the
        // app's cache directory to form the cache folder.
        imageCache = new DiskImageCache(this.context,
                this.context.getPackageCodePath(),
                diskCacheSize,
                compressFormat,
                compressQuality);
        // The loader gets its own new request queue, separate from requestQueue, and looks in
        // imageCache before fetching.
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), imageCache);
        sdkConfig = ImageUrls.getSdkConfig(this.context);
    }

    /**
     * Static and independent of the instance, so it touches neither the loader nor the cache.
     */
    public static CardType getCardType(String binPrefix){
        return ImageUrls.getCardType(binPrefix);
    }

    public static SdkConfig getSdkConfig(Context context){
        return ImageUrls.getSdkConfig(context);
    }

    /**
     * synchronized, so concurrent first calls cannot build two instances. sdkName and the app ID
     * come from the first call only: a later init with "FLASH_SDK" after one with "CORE_SDK" keeps
     * "CORE_SDK".
     */
    public synchronized static ImageManager init(Context context, String sdkName, String appID) {
        // Always return the same instance
        if (instance == null) {
            instance = new ImageManager(context);
            ImageManager.sdkName = sdkName;
            ImageUrls.setAppId(appID);
        }

        return instance;
    }

    /**
     * These URL helpers take an explicit SdkConfig, while the preload methods use the one stored
     * in the instance.
     */
    public static String getBankLogoUrl(String bankCode,
                                         SdkConfig sdkConfig)
    {
        return ImageUrls.bankLogoUrl(bankCode, sdkConfig);
    }

    public static String getBankBitmapUrl(String bankCode,
                                           SdkConfig sdkConfig)
    {
        return ImageUrls.bankBitmapUrl(bankCode, sdkConfig);
    }

    public static String getCardLogoUrl(String binPrefix,
                                            SdkConfig sdkConfig)
    {
        return ImageUrls.cardLogoUrl(binPrefix, sdkConfig);
    }


    public static String getCardBitmapUrl(String binPrefix,
                                               SdkConfig sdkConfig)
    {
        return ImageUrls.cardBitmapUrl(binPrefix, sdkConfig);
    }

    public static String getCardImageUrl(String binPrefix,
                                           SdkConfig sdkConfig)
    {
        return ImageUrls.cardImageUrl(binPrefix, sdkConfig);
    }

    public static String getCardIconUrl(String binPrefix,
                                             SdkConfig sdkConfig)
    {
        return ImageUrls.cardIconUrl(binPrefix, sdkConfig);
    }

    /**
     * Creates a queue on the application context on first use and returns that same queue
     * afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Volley first calls onResponse with isImmediate true, and with a null bitmap when the image
     * is not cached yet. It calls it again once the image arrives, so the callback can see null
     * before the real bitmap.
     */
    public void loadBankLogo(final String url,
                             final BitmapCallBack callback)
    {
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any fetch error, the bundled default bank drawable is turned into a bitmap
                // and passed to onBitmapFailed, so the caller still gets an image to show.
                Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(
                        R.drawable.default_bank)).getBitmap();
                callback.onBitmapFailed(bitmap);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                callback.onBitmapReceived(response.getBitmap());
            }
        });
    }

    /**
     * The cast holds because the constructor always builds imageCache as a DiskImageCache.
     */
    public void clearImageCache()
    {
        if(imageCache != null) {
            ((DiskImageCache) imageCache).clear();
        }
    }

    /**
     * Same flow as loadBankLogo, with the default bank drawable on error.
     */
    public void loadBankBitmap (final String url,
                                final BitmapCallBack callback)
    {
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bitmap bitmap = ((BitmapDrawable)
                        context.getResources().getDrawable(R.drawable.default_bank)).getBitmap();
                callback.onBitmapFailed(bitmap);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                callback.onBitmapReceived(response.getBitmap());
            }
        });
    }

    /**
     * The card loaders fall back to the default card drawable on error; otherwise they match the
     * bank loaders.
     */
    public void loadCardLogo(final String url,
                             final BitmapCallBack callback)
    {
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bitmap bitmap = ((BitmapDrawable)
                        context.getResources().getDrawable(R.drawable.default_card)).getBitmap();
                callback.onBitmapFailed(bitmap);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                callback.onBitmapReceived(response.getBitmap());
            }
        });
    }

    /**
     * Same flow as loadCardLogo, for a URL built by getCardBitmapUrl or any other URL.
     */
    public void loadCardBitmap (final String url,
                                final BitmapCallBack callback)
    {
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bitmap bitmap = ((BitmapDrawable)
                        context.getResources().getDrawable(R.drawable.default_card)).getBitmap();
                callback.onBitmapFailed(bitmap);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                callback.onBitmapReceived(response.getBitmap());
            }
        });
    }

    /**
     * Same flow as loadCardLogo; the URL decides which image is fetched.
     */
    public void loadCardImage(final String url,
                              final BitmapCallBack callback)
    {
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bitmap bitmap = ((BitmapDrawable)
                        context.getResources().getDrawable(R.drawable.default_card)).getBitmap();
                callback.onBitmapFailed(bitmap);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                callback.onBitmapReceived(response.getBitmap());
            }
        });
    }

    /**
     * Same flow as loadCardLogo, again falling back to the default card drawable.
     */
    public void loadCardIcon(final String url,
                             final BitmapCallBack callback)
    {
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bitmap bitmap = ((BitmapDrawable)
                        context.getResources().getDrawable(R.drawable.default_card)).getBitmap();
                callback.onBitmapFailed(bitmap);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                callback.onBitmapReceived(response.getBitmap());
            }
        });
    }

    /**
     * An sdkName matching none of the three literals, or a null one, preloads nothing. Calling
     * equals on the literal keeps a null sdkName from throwing.
     */
    public void preloadForSdk(){
        if("CORE_SDK".equals(sdkName))
            preloadCoreImages();
        else if ("FLASH_SDK".equals(sdkName))
            preloadFlashImages();
        else if ("PLUG_N_PLAY".equals(sdkName))
            preloadPlugNPlayImages();

    }

    /**
     * Queues the core set once: card icons, issuer logos and one footer image.
     */
    public void preloadCoreImages(){

        if(!coreLoaded)
        {
            // Filled only if still null. If preloadPlugNPlayImages ran first, its seven card codes
            // are used here instead of these eight, and the same holds in reverse.
            if(cardCodes == null)
            {
                cardCodes = new ArrayList<>();
                cardCodes.add("VISA");
                cardCodes.add("MCRD");
                cardCodes.add("RPAY");
                cardCodes.add("MTRO");
                cardCodes.add("DINER");
                cardCodes.add("AMEX");
                cardCodes.add("DISCOVER");
                cardCodes.add("CIRRUS");
            }

            if(issuerCodes == null)
            {
                issuerCodes = new ArrayList<>();
                issuerCodes.add("CID005");
                issuerCodes.add("CID001");
                issuerCodes.add("CID010");
                issuerCodes.add("CID002");
                issuerCodes.add("CID033");
                issuerCodes.add("CID044");
            }

            // The listeners ignore both outcomes; the requests exist only so the loader stores
            // each image in the disk cache.
            for(String cardCode : cardCodes)
            {
                imageLoader.get(ImageUrls.cardIconUrl(cardCode, sdkConfig),
                        new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {
                    }
                });
            }

            for(String issuerCode : issuerCodes)
            {
                imageLoader.get(ImageUrls.bankLogoUrl(issuerCode, sdkConfig),
                        new ImageLoader.ImageListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {
                    }
                });
            }

            // A fixed image name goes through cardImageUrl here in place of a BIN prefix.
            imageLoader.get(ImageUrls.cardImageUrl("trust-footer-v1", sdkConfig),
                    new ImageLoader.ImageListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                                       boolean isImmediate) {
                }
            });

            // Set right after queueing, so a download that later fails is not queued again by
            // another call.
            coreLoaded = true;
        }
    }

    /**
     * Flash set: logos for two card codes, plus images for six issuer codes built with
     * cardBitmapUrl. Its lists are separate from the shared core lists.
     */
    public void preloadFlashImages()
    {
        if(!flashLoaded)
        {
            if(flashCardCodes == null)
            {
                flashCardCodes = new ArrayList<>();
                flashCardCodes.add("VISA");
                flashCardCodes.add("MCRD");
            }
            if(flashIssuerCodes == null)
            {
                flashIssuerCodes = new ArrayList<>();
                flashIssuerCodes.add("CID002");
                flashIssuerCodes.add("CID005");
                flashIssuerCodes.add("CID010");
                flashIssuerCodes.add("CID001");
                flashIssuerCodes.add("CID033");
                flashIssuerCodes.add("CID003");
            }
            for(String cardCode : flashCardCodes)
            {
                imageLoader.get(ImageUrls.cardLogoUrl(cardCode, sdkConfig),
                        new ImageLoader.ImageListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {
                    }
                });
            }

            for(String issuerCode : flashIssuerCodes)
            {
                imageLoader.get(ImageUrls.cardBitmapUrl(issuerCode, sdkConfig),
                        new ImageLoader.ImageListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {
                    }
                });
            }

            flashLoaded = true;
        }
    }

    /**
     * Plug-and-play set, built the same way as the core set: card icons, issuer logos and the
     * footer image.
     */
    public void preloadPlugNPlayImages()
    {
        if(!plugNPlayLoaded)
        {

            if(cardCodes == null)
            {
                cardCodes = new ArrayList<>();
                cardCodes.add("VISA");
                cardCodes.add("MCRD");
                cardCodes.add("RPAY");
                cardCodes.add("MTRO");
                cardCodes.add("DINER");
                cardCodes.add("AMEX");
                cardCodes.add("DISCOVER");
            }

            // As with the card list, a core preload that ran first leaves its six issuer codes
            // here, and CID007 and CID009 are then not preloaded.
            if(issuerCodes == null)
            {
                issuerCodes = new ArrayList<>();
                issuerCodes.add("CID005");
                issuerCodes.add("CID001");
                issuerCodes.add("CID010");
                issuerCodes.add("CID002");
                issuerCodes.add("CID033");
                issuerCodes.add("CID007");
                issuerCodes.add("CID009");
            }

            for(String cardCode : cardCodes)
            {
                imageLoader.get(ImageUrls.cardIconUrl(cardCode, sdkConfig),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean isImmediate) {
                            }
                        });
            }

            for(String issuerCode : issuerCodes)
            {
                imageLoader.get(ImageUrls.bankLogoUrl(issuerCode, sdkConfig),
                        new ImageLoader.ImageListener(){
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean isImmediate) {
                            }
                        });
            }

            imageLoader.get(ImageUrls.cardImageUrl("trust-footer-v1", sdkConfig),
                    new ImageLoader.ImageListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                                       boolean isImmediate) {
                }
            });

            // Marks this set as queued, even if some of its downloads fail.
            plugNPlayLoaded = true;
        }
    }

    /**
     * Exposes the shared loader, and through it the disk cache, for callers that issue their own
     * requests.
     */
    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }

}
