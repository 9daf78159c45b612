/*
 * An empty interface that declares no methods or constants.
 */
package com.pellezo.power.retrofit;

public interface RetrofitApiInterface {

}
