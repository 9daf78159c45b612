/*
 * Stand-in for com.belretia.sdk.classes.VerifyMobileResponse of the bundled payment SDK (not served by any
 * registry): the reply to a verify-mobile request. The service is not to be had here, so no reply
 * of this type is ever made; callers only name the type.
 */
package com.belretia.sdk.classes;

public class VerifyMobileResponse {
}
