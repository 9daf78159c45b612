package com.pellezo.power.model;

/**
 * One part line of a back order: item id and quantity, the same fields as an AX invoice part
 * line.
 */
public class BackOrdersPartsDetailsModel extends AxaptaInvoicePartsDetailsModel {
}
