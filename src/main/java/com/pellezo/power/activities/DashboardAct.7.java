package com.pellezo.power.activities;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

public class DashboardAct extends BaseActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface,
        DBHelperAncester.DBHelperInterface, DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {
    private DBHelper dbHelper;
    private String currentDateTimeString = "";
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    private int productCount = 0;


    /**
     * Background task for the offline stock download. The two parseSoapResponse overloads turn one
     * SOAP stock response into SOStockDetailsModel rows and write them through dbHelper. They read
     * and replace the outer fields productCount and arrayListSOStockDetailsModel.
     */
    private class GetStockDetailsOffline extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(Void... params) {
            return null;
        }

        /**
         * Builds one row per item, with a single stock figure summed over every warehouse column,
         * and stores the batch with the customer group type from sp. Any exception in here drops
         * the whole batch, because the only catch is the outer one.
         */
        private void parseSoapResponse(SoapObject soapObject, int offline_count, SharedPreferences sp) {
            try {
                // The items are expected as the children of the first property of the response. If
                // that property is not a SoapObject, the cast fails and nothing is stored.
                SoapObject soapObjectProperty = (SoapObject) soapObject.getProperty(0);
                // The counter grows by the reported item count before any row is parsed. A batch
                // that later fails in parsing is still counted.
                productCount = productCount + soapObjectProperty.getPropertyCount();
                // A fresh list on every call, so the field only ever holds the rows of the latest
                // batch.
                arrayListSOStockDetailsModel = new ArrayList<>();
                for (int i = 0; i < soapObjectProperty.getPropertyCount(); i++) {
                    SOStockDetailsModel objStockDetailsModel = new SOStockDetailsModel();
                    SoapObject objProperty = (SoapObject) soapObjectProperty.getProperty(i);
                    // In ksoap2 an empty element arrives as a SoapObject whose toString is
                    // "anyType{}". Such fields are skipped and keep whatever the model starts
                    // with.
                    if (!objProperty.getProperty("MainCategoryName").toString().equals("anyType{}"))
                        objStockDetailsModel.setMainCategoryName(objProperty.getProperty("MainCategoryName").toString());
                    if (!objProperty.getProperty("SubCategoryname").toString().equals("anyType{}"))
                        objStockDetailsModel.setSubCategoryName(objProperty.getProperty("SubCategoryname").toString());
                    if (!objProperty.getProperty("ItemID").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartNumber(objProperty.getProperty("ItemID").toString());
                    if (!objProperty.getProperty("Name").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartName(objProperty.getProperty("Name").toString());

                    // Photo is always set, never left unset. An empty element becomes "".
                    if (!objProperty.getProperty("ImagePath").toString().equals("anyType{}")) {
                        objStockDetailsModel.setPhoto(objProperty.getProperty("ImagePath").toString());
                    } else objStockDetailsModel.setPhoto("");


                    // A missing unit of measure falls back to "1.00" in this overload. The other
                    // overload uses "" instead.
                    if (!objProperty.getProperty("Oum").toString().equals("anyType{}")) {
                        objStockDetailsModel.setUom(objProperty.getProperty("Oum").toString());
                    } else objStockDetailsModel.setUom("1.00");

                    objStockDetailsModel.setWarehouseCode("WHC");
                    // Running total over all warehouse columns. Empty columns add nothing.
                    Double TotalStock=0.00;

                    // Each column is parsed with no try of its own. One value that
                    // Double.parseDouble rejects abandons the whole batch, not just this item.
                    if (!objProperty.getProperty("CNR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("CNR").toString());
                    if (!objProperty.getProperty("FPI").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("FPI").toString());
                    if (!objProperty.getProperty("HYD").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("HYD").toString());
                    if (!objProperty.getProperty("JPR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("JPR").toString());
                    if (!objProperty.getProperty("KRP").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("KRP").toString());
                    if (!objProperty.getProperty("PDK").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PDK").toString());
                    if (!objProperty.getProperty("PME").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PME").toString());
                    if (!objProperty.getProperty("PON").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PON").toString());
                    if (!objProperty.getProperty("PUN").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PUN").toString());
                    if (!objProperty.getProperty("PUNV1").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PUNV1").toString());
                    if (!objProperty.getProperty("RPR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("RPR").toString());
                    if (!objProperty.getProperty("SLW").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("SLW").toString());
                    if (!objProperty.getProperty("SUR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("SUR").toString());
                    if (!objProperty.getProperty("THW").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("THW").toString());
                    if (!objProperty.getProperty("TIN").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("TIN").toString());
                    if (!objProperty.getProperty("TVM").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("TVM").toString());
                    if (!objProperty.getProperty("VLR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("VLR").toString());
                    if (!objProperty.getProperty("VPM").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("VPM").toString());
                    if (!objProperty.getProperty("VWA").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("VWA").toString());
                    if (!objProperty.getProperty("WHC").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WHC").toString());
                    if (!objProperty.getProperty("WHE").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WHE").toString());
                    if (!objProperty.getProperty("WHM").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WHM").toString());
                    if (!objProperty.getProperty("WTS").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WTS").toString());
                    if (!objProperty.getProperty("YPR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("YPR").toString());
                    // NKL is the only column checked with hasProperty, so a response without it
                    // still parses. Every other column named here must be present in each item.
                    if (objProperty.hasProperty("NKL")) {
                        if (!objProperty.getProperty("NKL").toString().equals("anyType{}"))
                            TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("NKL").toString());
                    }

                    // The fractions are summed first and then truncated toward zero. For example,
                    // 2.5 + 3.7 = 6.2 is stored as 6.
                    objStockDetailsModel.setStock(TotalStock.intValue());

                    if (!objProperty.getProperty("BrandName").toString().equals("anyType{}"))
                        objStockDetailsModel.setBrand(objProperty.getProperty("BrandName").toString());

                    if (!objProperty.getProperty("CostPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setCostPrice(objProperty.getProperty("CostPrice").toString());

                    if (!objProperty.getProperty("ListPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setMrp(objProperty.getProperty("ListPrice").toString());
                    if (!objProperty.getProperty("MRP").toString().equals("anyType{}"))
                        objStockDetailsModel.setListPrice(objProperty.getProperty("MRP").toString());

                    if (!objProperty.getProperty("IGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setIgst(objProperty.getProperty("IGST").toString());
                    if (!objProperty.getProperty("CGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setCgst(objProperty.getProperty("CGST").toString());

                    if (!objProperty.getProperty("SGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setSgst(objProperty.getProperty("SGST").toString());

                    if (!objProperty.getProperty("ComponentName").toString().equals("anyType{}"))
                        objStockDetailsModel.setComponentName(objProperty.getProperty("ComponentName").toString());

                    if (!objProperty.getProperty("VehicleID").toString().equals("anyType{}"))
                        objStockDetailsModel.setVehicleId(objProperty.getProperty("VehicleID").toString());

                    if (!objProperty.getProperty("Model").toString().equals("anyType{}"))
                        objStockDetailsModel.setModel(objProperty.getProperty("Model").toString());

                    if (!objProperty.getProperty("Makename").toString().equals("anyType{}"))
                        objStockDetailsModel.setMakeName(objProperty.getProperty("Makename").toString());

                    if (!objProperty.getProperty("Year").toString().equals("anyType{}"))
                        objStockDetailsModel.setYear(objProperty.getProperty("Year").toString());

                    arrayListSOStockDetailsModel.add(objStockDetailsModel);
                }
                // The batch is written only after every item has parsed, so a failure part way
                // stores none of it. A missing customer_group_type preference is passed as "".
                dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, offline_count,
                        sp.getString("customer_group_type",""),0L,false);

            } catch (Exception e) {
                // Failures are only printed. The caller gets no signal, and the table keeps
                // whatever it held before this batch.
                e.printStackTrace();
            }
        }

        /**
         * Variant that keeps each warehouse quantity in its own field instead of a single total,
         * and stores the batch with insertStockOfflineSprint. Unlike the other overload, a bad
         * number here only loses that one field.
         */
        private void parseSoapResponse(SoapObject soapObject, int offline_count) {
            try {
                SoapObject soapObjectProperty = (SoapObject) soapObject.getProperty(0);
                productCount = productCount + soapObjectProperty.getPropertyCount();
                arrayListSOStockDetailsModel = new ArrayList<>();
                for (int i = 0; i < soapObjectProperty.getPropertyCount(); i++) {
                    SOStockDetailsModel objStockDetailsModel = new SOStockDetailsModel();
                    SoapObject objProperty = (SoapObject) soapObjectProperty.getProperty(i);

                    // Company is always blank for rows built here.
                    objStockDetailsModel.setCompany("");
                    if (!objProperty.getProperty("MainCategoryName").toString().equals("anyType{}"))
                        objStockDetailsModel.setMainCategoryName(objProperty.getProperty("MainCategoryName").toString());
                    if (!objProperty.getProperty("SubCategoryname").toString().equals("anyType{}"))
                        objStockDetailsModel.setSubCategoryName(objProperty.getProperty("SubCategoryname").toString());
                    if (!objProperty.getProperty("ItemID").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartNumber(objProperty.getProperty("ItemID").toString());
                    if (!objProperty.getProperty("Name").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartName(objProperty.getProperty("Name").toString());

                    if (!objProperty.getProperty("ImagePath").toString().equals("anyType{}")) {
                        objStockDetailsModel.setPhoto(objProperty.getProperty("ImagePath").toString());
                    } else objStockDetailsModel.setPhoto("");


                    // A missing unit of measure becomes "" here, not "1.00" as in the other
                    // overload.
                    if (!objProperty.getProperty("Oum").toString().equals("anyType{}")) {
                        objStockDetailsModel.setUom(objProperty.getProperty("Oum").toString());
                    } else objStockDetailsModel.setUom("");

                    // Every row gets the same fixed warehouse code, whatever columns hold stock.
                    objStockDetailsModel.setWarehouseCode("WHC");


                    // Each warehouse value has its own try. A number that fails to parse leaves
                    // only that field at the model's default, and the item is still added.
                    if (!objProperty.getProperty("CNR").toString().equals("anyType{}")) {
                        try {
                            // The cast truncates toward zero. For example, "12.9" is stored as 12
                            // and "-0.5" as 0.
                            objStockDetailsModel.setCnr((int) Double.parseDouble(objProperty.getProperty("CNR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("FPI").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setFpi((int) Double.parseDouble(objProperty.getProperty("FPI").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("HYD").toString().equals("anyType{}")) {
                        try {

                            objStockDetailsModel.setHyd((int) Double.parseDouble(objProperty.getProperty("HYD").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("JPR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setJpr((int) Double.parseDouble(objProperty.getProperty("JPR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("KRP").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setKrp((int) Double.parseDouble(objProperty.getProperty("KRP").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PDK").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPdk((int) Double.parseDouble(objProperty.getProperty("PDK").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PME").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPme((int) Double.parseDouble(objProperty.getProperty("PME").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PON").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPon((int) Double.parseDouble(objProperty.getProperty("PON").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PUN").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPun((int) Double.parseDouble(objProperty.getProperty("PUN").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("PUNV1").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPunv1((int) Double.parseDouble(objProperty.getProperty("PUNV1").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("RPR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setRpr((int) Double.parseDouble(objProperty.getProperty("RPR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("SLW").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setSlw((int) Double.parseDouble(objProperty.getProperty("SLW").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("SUR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setSur((int) Double.parseDouble(objProperty.getProperty("SUR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("THW").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setThw((int) Double.parseDouble(objProperty.getProperty("THW").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("TIN").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setTin((int) Double.parseDouble(objProperty.getProperty("TIN").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("TVM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setTvm((int) Double.parseDouble(objProperty.getProperty("TVM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("VLR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setVlr((int) Double.parseDouble(objProperty.getProperty("VLR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("VPM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setVpm((int) Double.parseDouble(objProperty.getProperty("VPM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("VWA").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setVwa((int) Double.parseDouble(objProperty.getProperty("VWA").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WHC").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWhc((int) Double.parseDouble(objProperty.getProperty("WHC").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WHE").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWhe((int) Double.parseDouble(objProperty.getProperty("WHE").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WHM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWhm((int) Double.parseDouble(objProperty.getProperty("WHM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WTS").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWts((int) Double.parseDouble(objProperty.getProperty("WTS").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // GBM is read in this overload only.
                    if (!objProperty.getProperty("GBM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setGbm((int) Double.parseDouble(objProperty.getProperty("GBM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("YPR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setYpr((int) Double.parseDouble(objProperty.getProperty("YPR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // NKL is read here without hasProperty, so in this overload every item must
                    // carry an NKL element.
                    if (!objProperty.getProperty("NKL").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setNkl((int) Double.parseDouble(objProperty.getProperty("NKL").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("BrandName").toString().equals("anyType{}"))
                        objStockDetailsModel.setBrand(objProperty.getProperty("BrandName").toString());

                    if (!objProperty.getProperty("CostPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setCostPrice(objProperty.getProperty("CostPrice").toString());

                    // The value of ListPrice goes to setMrp, and the value of MRP goes to
                    // setListPrice, exactly as in the other overload.
                    if (!objProperty.getProperty("ListPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setMrp(objProperty.getProperty("ListPrice").toString());
                    if (!objProperty.getProperty("MRP").toString().equals("anyType{}"))
                        objStockDetailsModel.setListPrice(objProperty.getProperty("MRP").toString());

                    if (!objProperty.getProperty("IGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setIgst(objProperty.getProperty("IGST").toString());
                    if (!objProperty.getProperty("CGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setCgst(objProperty.getProperty("CGST").toString());

                    if (!objProperty.getProperty("SGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setSgst(objProperty.getProperty("SGST").toString());

                    if (!objProperty.getProperty("ComponentName").toString().equals("anyType{}"))
                        objStockDetailsModel.setComponentName(objProperty.getProperty("ComponentName").toString());

                    if (!objProperty.getProperty("VehicleID").toString().equals("anyType{}"))
                        objStockDetailsModel.setVehicleId(objProperty.getProperty("VehicleID").toString());

                    if (!objProperty.getProperty("Model").toString().equals("anyType{}"))
                        objStockDetailsModel.setModel(objProperty.getProperty("Model").toString());

                    if (!objProperty.getProperty("Makename").toString().equals("anyType{}"))
                        objStockDetailsModel.setMakeName(objProperty.getProperty("Makename").toString());

                    if (!objProperty.getProperty("Year").toString().equals("anyType{}"))
                        objStockDetailsModel.setYear(objProperty.getProperty("Year").toString());

                    arrayListSOStockDetailsModel.add(objStockDetailsModel);
                }
                // As in the other overload, the insert runs only after the loop has finished, so
                // the batch is stored in full or not at all.
                dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, offline_count,0L,false);
            } catch (Exception e) {
                // A missing column or a failed cast ends up here. The rows built so far are
                // discarded, and productCount keeps the increment made above.
                e.printStackTrace();
            }
        }

    }

}
