/*
 * Persists one filter model as JSON in the private "FilterSyncPreference" store, next to a
 * "filter_applied" flag. Callers pick one of nine filter sets by its label or by its index as a
 * string, from "Brand" or "0" to "Component" or "8". setModelValue loads the whole model through
 * getModel, swaps one set and writes everything back through setModel. getJson returns the same
 * stored JSON as a JSONObject, and clear wipes the store but leaves the flag false.
 */
package com.pellezo.power.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellezo.power.model.FilterMastersModel;

import java.util.HashSet;

import org.json.JSONObject;

public class SyncSharedPreferencesHelper {
    private final SharedPreferences syncSharedPrefs;
    private final Context context;
    public SyncSharedPreferencesHelper(Context context) {
        this.context=context;
        syncSharedPrefs = context.getSharedPreferences("FilterSyncPreference", Context.MODE_PRIVATE);
    }
    /**
     * Each call reloads the stored model first, so sets written by earlier calls survive. An
     * unmatched key skips the switch, but the unchanged model is still written back. The
     * sub-aggregate label holds a literal backslash followed by n, so only that exact text or "7"
     * reaches that case.
     */
    public void setModelValue(HashSet<?> collection, String model) {
        try {
            FilterMastersModel localModel=getModel();
            switch (model){
                case "Brand":
                case "0":
                    localModel.setBrandArrayList((HashSet) collection);
                    break;
                case "Make":
                case "1":
                    localModel.setMakeArrayList((HashSet)collection);
                    break;
                case "Model":
                case "2":
                    localModel.setModelArrayList((HashSet)collection);
                    break;
                case "Variant":
                case "3":
                    localModel.setVaraintArrayList((HashSet) collection);
                    break;
                case "Year":
                case "4":
                    localModel.setYearArrayList((HashSet) collection);
                    break;
                case "Fuel Type":
                case "5":
                    localModel.setFuelTypeArrayList((HashSet) collection);
                    break ;
                case "Aggregate":
                    case "6":
                    localModel.setAggregateArrayList((HashSet) collection);
                    break ;
                case "Sub\\nAggregate":
                  case "7":
                    localModel.setSubAggregateArrayList((HashSet) collection);
                    break ;
                case "Component":
                    case "8":
                    localModel.setComponentArrayList((HashSet) collection);
                    break ;
            }
            setModel(localModel);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Serialises the whole model with Gson and replaces the "filtersModel" entry. apply updates
     * the in-memory store at once, so a following getModel already sees the change.
     */
    public void setModel(FilterMastersModel model) {
        SharedPreferences.Editor editor = syncSharedPrefs.edit();
        // Create Json strings from Objects

        Gson gson = new Gson();
        String jsonString = gson.toJson(model);
        editor.putString("filtersModel", jsonString);
        editor.apply();
    }

    /**
     * Never returns null. Gson gives null for the empty default when nothing is stored, and that
     * case, like a parse failure, falls back to a new empty model.
     */
    public FilterMastersModel getModel(){
        FilterMastersModel model;
        Gson gson = new Gson();
        try {
            model = gson.fromJson(syncSharedPrefs.getString("filtersModel", ""), FilterMastersModel.class);
            if (model != null) {
                return model;
            }else {
                return new FilterMastersModel();

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return new FilterMastersModel();
    }

    /**
     * Parses the stored JSON here instead of calling getModel. When nothing is stored, the null
     * model makes the getter throw and the catch returns an empty set; an unmatched key also
     * returns an empty set.
     */
    public HashSet<?> getModelValue(String model) {
        try {
            Gson gson = new Gson();
            FilterMastersModel localModel = gson.fromJson(syncSharedPrefs.getString("filtersModel", ""), FilterMastersModel.class);
            switch (model) {
                case "Brand":
                case "0":
                    return localModel.getBrandArrayList();
                case "Make":
                case "1":
                    return localModel.getMakeArrayList();
                case "Model":
                case "2":
                    return localModel.getModelArrayList();
                case "Variant":
                case "3":
                    return localModel.getVaraintArrayList();
                case "Year":
                case "4":
                    return localModel.getYearArrayList();
                case "Fuel Type":
                case "5":
                    return localModel.getFuelTypeArrayList();
                case "Aggregate":
                     case "6":
                    return localModel.getAggregateArrayList();
                case "Sub\\nAggregate":
                     case "7":
                    return localModel.getSubAggregateArrayList();
                case "Component":
                case "8":
                    return localModel.getComponentArrayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new HashSet<>();
        }
        return new HashSet<>();
    }
    /**
     * Editor.clear takes effect before the puts of the same edit, so this removes the stored model
     * and every other key, then sets "filter_applied" to false.
     */
    public void clear(int delete) {
        SharedPreferences.Editor editor = syncSharedPrefs.edit();
        editor.clear();
        editor.putBoolean("filter_applied", false);
        editor.apply();
    }
    public void filterApplied() {
        SharedPreferences.Editor editor = syncSharedPrefs.edit();
        editor.putBoolean("filter_applied", true);
        editor.apply();
    }
    /**
     * False when the flag was never written or after clear.
     */
    public boolean isFilterApplied(){
        return syncSharedPrefs.getBoolean("filter_applied",false);
    }

    /**
     * Returns an empty JSONObject when nothing is stored, because parsing the empty default throws
     * and the exception is swallowed.
     */
    public JSONObject getJson() {
        JSONObject object=new JSONObject();
        try {
            object = new JSONObject(syncSharedPrefs.getString("filtersModel", ""));

        }catch (Throwable e){
            e.printStackTrace();
        }
        return object;
    }
}
