/*
 * Holds the search and filter choices for a master-data query and turns them into the strings that
 * get sent. Choices collect in HashSet fields, through setValuetoArraylist or the set getters. The
 * exposed string fields change only when reformatMDM or getMDM rewrites them as bracketed lists of
 * escaped, quoted values. getMDM also blanks one chosen filter and always clears part numbers,
 * while reformatMDM keeps every choice. One of them must run after the last change to a set, or
 * the sent strings keep their earlier contents.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashSet;

public class FilterMastersModel extends CheckModel implements Serializable {


    @Expose
    @SerializedName("search_key")
    String generalSearch;

    @Expose
    @SerializedName("search_type")
    String searchType;

    @Expose
    @SerializedName("condition")
    String condition;

    @Expose
    @SerializedName("item_description")
    String itemDescription;

    @Expose
    @SerializedName("offset")
    Integer offset = 0;

    @Expose
    @SerializedName("limit")
    Integer limit = 0;


    @Expose
    @SerializedName("makes")
    String makes = "[]";
    HashSet<String> makeArrayList = new HashSet<>();

    @Expose
    @SerializedName("models")
    String model = "[]";
    HashSet<String> modelArrayList = new HashSet<>();


    @Expose
    @SerializedName("variants")
    String variants = "[]";
    HashSet<String> varaintArrayList = new HashSet<>();

    @Expose
    @SerializedName("aggregates")
    String aggregates = "[]";
    HashSet<String> aggregateArrayList = new HashSet<>();

    @Expose
    @SerializedName("fuel_types")
    String fuelTypes = "[]";
    HashSet<String> fuelTypeArrayList = new HashSet<>();

    @Expose
    @SerializedName("sub_aggregates")
    String subAggregates = "[]";
    HashSet<String> subAggregateArrayList = new HashSet<>();

    @Expose
    @SerializedName("components")
    String components = "[]";
    HashSet<String> componentArrayList = new HashSet<>();

    @Expose
    @SerializedName("brands")
    String brands = "[]";
    HashSet<String> brandArrayList = new HashSet<>();

    @Expose
    @SerializedName("years")
    String years = "[]";
    /**
     * Years are kept as Integers and written by setInteger. setValuetoArraylist has no case for
     * them, so this set is filled only through getYearArrayList or setYearArrayList.
     */
    HashSet<Integer> yearArrayList = new HashSet<>();

    @Expose
    @SerializedName("item_codes")
    String partNumbers = "[]";
    /**
     * Written through setString_ by reformatMDM; getMDM always sends "[]" for it.
     */
    HashSet<String> partNumberArrayList = new HashSet<>();


    @Expose
    @SerializedName("master_type")
    String masterType;

    @SerializedName("isGenralSearch")
    Boolean isGenralSearch = false;

    /**
     * Defaults are search type "EXACT", condition "AND" and an empty master type; the general
     * search key and item description stay null until set.
     */
    public FilterMastersModel() {
        this.searchType = "EXACT";
        this.masterType = "";
        this.condition = "AND";
    }

    public String getGeneralSearch() {
        return check(generalSearch);
    }

    public void setGeneralSearch(String generalSearch) {
        this.generalSearch = generalSearch;
    }

    public String getSearchType() {
        return check(searchType);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getCondition() {
        return check(condition);
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getItemDescription() {
        return check(itemDescription);
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public Boolean getGenralSearch() {
        return isGenralSearch;
    }

    public void setGenralSearch(Boolean genralSearch) {
        isGenralSearch = genralSearch;
    }

    public Integer getOffset() {
        return check(offset);
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return check(limit);
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public HashSet<String> getPartNumberArrayList() {
        return check_(partNumberArrayList);
    }

    /**
     * The setters keep the caller's own set, so changes the caller makes to it later show up here
     * and in the next rebuild.
     */
    public void setPartNumberArrayList(HashSet<String> partNumberArrayList) {
        this.partNumberArrayList = partNumberArrayList;
    }

    public HashSet<String> getMakeArrayList() {
        return check_(makeArrayList);
    }

    public void setMakeArrayList(HashSet<String> makeArrayList) {
        this.makeArrayList = makeArrayList;
    }

    public HashSet<String> getModelArrayList() {
        return check_(modelArrayList);
    }

    public void setModelArrayList(HashSet<String> modelArrayList) {
        this.modelArrayList = modelArrayList;
    }

    public HashSet<String> getVaraintArrayList() {
        return check_(varaintArrayList);
    }

    public void setVaraintArrayList(HashSet<String> varaintArrayList) {
        this.varaintArrayList = varaintArrayList;
    }

    public HashSet<String> getAggregateArrayList() {
        return check_(aggregateArrayList);
    }

    public void setAggregateArrayList(HashSet<String> aggregateArrayList) {
        this.aggregateArrayList = aggregateArrayList;
    }

    public HashSet<String> getFuelTypeArrayList() {
        return check_(fuelTypeArrayList);
    }

    public void setFuelTypeArrayList(HashSet<String> fuelTypeArrayList) {
        this.fuelTypeArrayList = fuelTypeArrayList;
    }

    public HashSet<String> getSubAggregateArrayList() {
        return check_(subAggregateArrayList);
    }

    public void setSubAggregateArrayList(HashSet<String> subAggregateArrayList) {
        this.subAggregateArrayList = subAggregateArrayList;
    }

    public HashSet<String> getComponentArrayList() {
        return check_(componentArrayList);
    }

    public void setComponentArrayList(HashSet<String> componentArrayList) {
        this.componentArrayList = componentArrayList;
    }

    public HashSet<String> getBrandArrayList() {
        return check_(brandArrayList);
    }

    public void setBrandArrayList(HashSet<String> brandArrayList) {
        this.brandArrayList = brandArrayList;
    }

    public HashSet<Integer> getYearArrayList() {
        return check__(yearArrayList);
    }

    public void setYearArrayList(HashSet<Integer> yearArrayList) {
        this.yearArrayList = yearArrayList;
    }

    /**
     * Rebuilds all ten list strings from their current sets, blanks none of them, and resets
     * masterType to empty. Part numbers go through setString_ and years through setInteger.
     */
    public void reformatMDM() {
        masterType = "";
        this.makes = setString(this.makes, makeArrayList);
        this.model = setString(this.model, modelArrayList);
        this.variants = setString(this.variants, varaintArrayList);
        this.aggregates = setString(this.aggregates, aggregateArrayList);
        this.subAggregates = setString(this.subAggregates, subAggregateArrayList);
        this.fuelTypes = setString(this.fuelTypes, fuelTypeArrayList);
        this.components = setString(this.components, componentArrayList);
        this.years = setInteger(this.years, yearArrayList);
        this.brands = setString(this.brands, brandArrayList);
        this.partNumbers = setString_(this.partNumbers, partNumberArrayList);
    }

    // The filter of the given type is sent empty; all others carry their current selection.
    public void getMDM(int type, String masterType) {
        // Type codes are 0 brands, 1 makes, 2 models, 3 variants, 4 years, 5 fuel types, 6
        // aggregates, 7 sub aggregates and 8 components. For example, type 2 sets models to "[]"
        // and rebuilds the rest from their sets. A type outside 0 to 8 blanks none of them. Unlike
        // reformatMDM, masterType takes the passed value.
        this.masterType = masterType;
        // Blanking writes "[]" to the string only; the matching set keeps its values, so a later
        // reformatMDM sends them again.
        if (type != 1) {
            this.makes = setString(this.makes, makeArrayList);
        } else
            this.makes = "[]";
        if (type != 2) {
            this.model = setString(this.model, modelArrayList);
        } else
            this.model = "[]";
        if (type != 3) {
            this.variants = setString(this.variants, varaintArrayList);
        } else this.variants = "[]";
        if (type != 6) {
            this.aggregates = setString(this.aggregates, aggregateArrayList);
        } else this.aggregates = "[]";
        if (type != 7) {
            this.subAggregates = setString(this.subAggregates, subAggregateArrayList);
        } else this.subAggregates = "[]";
        if (type != 5) {
            this.fuelTypes = setString(this.fuelTypes, fuelTypeArrayList);
        } else this.fuelTypes = "[]";
        if (type != 8) {
            this.components = setString(this.components, componentArrayList);
        } else this.components = "[]";
        if (type != 4) {
            this.years = setInteger(this.years, yearArrayList);
        } else this.years = "[]";
        if (type != 0) {
            this.brands = setString(this.brands, brandArrayList);
        } else this.brands = "[]";
        // Cleared on every call, whatever the type; the part-number set itself is untouched.
        this.partNumbers = "[]";
    }

    /**
     * Uses the same codes as getMDM, except 4 (years), which falls to the default like any unknown
     * code and is dropped. A repeated value leaves its HashSet unchanged. Nothing reaches the sent
     * strings until reformatMDM or getMDM runs.
     */
    public void setValuetoArraylist(int type, String value) {
        switch (type) {
            case 0:
                getBrandArrayList().add(value);
                break;
            case 1:
                getMakeArrayList().add(value);
                break;
            case 2:
                getModelArrayList().add(value);
                break;
            case 3:
                getVaraintArrayList().add(value);
                break;
            case 5:
                getFuelTypeArrayList().add(value);
                break;
            case 6:
                getAggregateArrayList().add(value);
                break;
            case 7:
                getSubAggregateArrayList().add(value);
                break;
            case 8:
                getComponentArrayList().add(value);
                break;
            default:
                break;
        }

    }

    /**
     * The incoming originalData is overwritten, so the result depends only on the set. Each value
     * is wrapped in backslash-quote pairs and followed by a comma, including the last one:
     * {"A","B"} gives [\"A\",\"B\",], and an empty set gives []. The order follows HashSet
     * iteration, not insertion.
     */
    public String setString(String originalData, HashSet<String> updatedData) {
        if (updatedData.size() == 0) {
            originalData = "[]";
        } else {
            originalData = "[";

            for (String d : updatedData) {
                originalData += "\\\"" + d + "\\\",";
            }
            originalData += "]";
        }
        return originalData;
    }

    /**
     * Works like setString, but each backslash in a value first becomes a backslash followed by
     * two forward slashes, so A\1 is written as \"A\//1\",.
     */
    public String setString_(String originalData, HashSet<String> updatedData) {
        if (updatedData.size() == 0) {
            originalData = "[]";
        } else {
            originalData = "[";

            for (String d : updatedData) {
                originalData += "\\\"" + d.replace("\\", "\\//") + "\\\",";
            }
            originalData += "]";
        }
        return originalData;
    }

    /**
     * Years are quoted like strings rather than written as bare numbers: {2019} gives [\"2019\",].
     */
    public String setInteger(String originalData, HashSet<Integer> updatedData) {
        if (updatedData.size() == 0) {
            originalData = "[]";
        } else {
            originalData = "[";

            for (Integer d : updatedData) {
                originalData += "\\\"" + d + "\\\",";
            }
            originalData += "]";
        }
        return originalData;
    }
}
