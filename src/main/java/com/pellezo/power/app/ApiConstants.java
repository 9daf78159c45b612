package com.pellezo.power.app;

import com.pellezo.power.utils.Util;

/**
 * Base URL of the Retrofit client (retrofit.ApiClient). The data/ APIs append relative paths
 * such as "cart/index" or "part/index", which the rest of the code reaches as
 * Util.DOMAIN_WPO + path, so the base URL is the WPO root, set again wherever DOMAIN_WPO is
 * (Util.setServer, EnterURLActivity). It ends with "/" as Retrofit needs.
 */
public class ApiConstants {

    public static String BASE_URL = Util.DOMAIN_WPO;
}
