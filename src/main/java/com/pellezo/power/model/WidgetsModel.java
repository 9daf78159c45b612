/*
 * Describes one widget entry mapped by Gson from keys such as entity_id, limit,
 * frequent_part_codes, type, id, title and entity_type_id, with a nested Types object for the
 * type. Most getters pass the field through the inherited check method, and position and loading
 * carry no SerializedName, so Gson matches them by field name.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class WidgetsModel extends CheckModel {
    @SerializedName("entity_id")
    Integer entityId;
    @SerializedName("limit") Integer limit;
    @SerializedName("frequent_part_codes") String frequentPartCodes;

    public String getFrequentPartCodes() {
        return check(frequentPartCodes);
    }

    public void setFrequentPartCodes(String frequentPartCodes) {
        this.frequentPartCodes = frequentPartCodes;
    }

    public Integer getEntityId() {
        return check(entityId);
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    Integer position;

    public Integer getPosition() {
        return check(position);
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @SerializedName("type")
    Types types;

    /**
     * new Types() compiles here because Types is an inner class and this widget is its enclosing
     * instance; a fresh one is built on every call.
     */
    public Types getTypes() {
        return (Types) check(types,  new Types());
    }

    public void setTypes(Types types) {
        this.types = types;
    }

    /**
     * Unlike the other getters, returns loading unchanged, so it is null until setLoading is
     * called or Gson fills it.
     */
    public Boolean getLoading() {
        return loading;
    }

    Boolean loading;

    public void setLoading(Boolean loading) {
        this.loading = loading;
    }

    @SerializedName("id") Integer id;


    public Integer getId() {
        return check(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @SerializedName("title") String title;

    public String getTitle() {
        return check(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getEntityTypeId() {
        return check(entityTypeId);
    }

    public void setEntityTypeId(Integer entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    @SerializedName("entity_type_id") Integer entityTypeId;

    public Integer getLimit() {
        return check(limit);
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }


    /**
     * Types is a non-static inner class, so each instance is tied to an enclosing WidgetsModel;
     * outside code needs an existing widget to create one.
     */
    public class Types extends CheckModel{
        @SerializedName("id") Integer id;

        public Integer getId() {
            return check(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCode() {
            return check(code);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return check(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        @SerializedName("code") String code;

        @SerializedName("name") String name;
    }


}
