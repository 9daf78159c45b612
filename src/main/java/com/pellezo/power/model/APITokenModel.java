package com.pellezo.power.model;

/**
 * Reply of the token call (ApiInterface.GetToken). Nothing reads its fields yet.
 */
public class APITokenModel extends CheckModel {
}
