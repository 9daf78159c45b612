/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.pellezo.power.retrofit;

public class RetrofitApiClient {

}
