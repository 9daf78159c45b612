/*
 * Holds three screen callback interfaces in static fields so one component can register an
 * implementation and another can fetch it later through the matching getter. Each setter replaces
 * the stored reference and each getter returns it unchanged, so a getter returns null until its
 * setter has run. The exclusive-interfaces field is also public, so it can be read or assigned
 * directly without the accessors.
 */
package com.pellezo.power;

import com.pellezo.power.interfaces.ExclusiveInterfaces;
import com.pellezo.power.interfaces.LoginActivityInterface;
import com.pellezo.power.interfaces.NewUiOrderHistoryInterface;

public class Constant_interface {
    private static LoginActivityInterface loginActivityInterface;
    private static NewUiOrderHistoryInterface newUiOrderHistoryInterface;
    public static ExclusiveInterfaces exclusiveInterfaces;

    public static LoginActivityInterface getLoginActivityInterface() {
        return loginActivityInterface;
    }

    public static void setLoginActivityInterface(LoginActivityInterface loginActivityInterface) {
        Constant_interface.loginActivityInterface = loginActivityInterface;
    }

    public static NewUiOrderHistoryInterface getNewUiOrderHistoryInterface() {
        return newUiOrderHistoryInterface;
    }

    public static void setNewUiOrderHistoryInterface(NewUiOrderHistoryInterface newUiOrderHistoryInterface) {
        Constant_interface.newUiOrderHistoryInterface = newUiOrderHistoryInterface;
    }

    public static ExclusiveInterfaces getExclusiveInterfaces() {
        return exclusiveInterfaces;
    }

    public static void setExclusiveInterfaces(ExclusiveInterfaces exclusiveInterfaces) {
        Constant_interface.exclusiveInterfaces = exclusiveInterfaces;
    }
}
