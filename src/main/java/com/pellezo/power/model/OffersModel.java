/*
 * Carries one offer as seventeen private text fields, filled through setters and read back through
 * getters. Nothing in the class parses or validates them. A general offer and a part offer share
 * this one shape.
 */
package com.pellezo.power.model;

/**
 * One customer offer as listed by the offers screen. flag is "0" when the offer's validity ends
 * today and "1" otherwise; offer_type "GENL" is a general offer and "PART" a part offer.
 */
public class OffersModel {

    private String offer_type;
    private String offer_id;
    private String offerpart_id;
    private String part_id;
    private String company;
    private String main_category;
    private String sub_category;
    private String item_id;
    private String item_name;
    /**
     * list_price and offer_price are both text as received, so comparing them needs numeric
     * parsing first. As text, "1000" sorts before "450".
     */
    private String list_price;
    private String offer_price;
    private String name;
    private String description;
    private String pdf_file_name;
    private String pdf_file_path;
    /**
     * validdate is stored as given with no parsing here, and this class does not derive the flag
     * field from it.
     */
    private String validdate;
    /**
     * flag is text, so callers compare it against "0" or "1" as strings. An unset flag is null,
     * which equals neither.
     */
    private String flag;

    public OffersModel() {
    }

    /**
     * offer_type is the value that tells the offer kinds apart. Any other text, or null, matches
     * neither "GENL" nor "PART".
     */
    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setOfferpart_id(String offerpart_id) {
        this.offerpart_id = offerpart_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMain_category() {
        return main_category;
    }

    public void setMain_category(String main_category) {
        this.main_category = main_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPdf_file_name(String pdf_file_name) {
        this.pdf_file_name = pdf_file_name;
    }

    public String getPdf_file_path() {
        return pdf_file_path;
    }

    public void setPdf_file_path(String pdf_file_path) {
        this.pdf_file_path = pdf_file_path;
    }

    public String getValiddate() {
        return validdate;
    }

    public void setValiddate(String validdate) {
        this.validdate = validdate;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
