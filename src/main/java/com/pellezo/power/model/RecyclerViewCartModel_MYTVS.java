package com.pellezo.power.model;

/**
 * One row of the MyTVS quote cart. It is a TVSStatusModelDetail, so the cart list handed on under
 * "arraylist" reads back as TVSStatusModelDetail on the confirmation and wallet screens.
 */
public class RecyclerViewCartModel_MYTVS extends TVSStatusModelDetail {
}
