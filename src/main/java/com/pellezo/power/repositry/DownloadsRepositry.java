/*
 * Starts a downloads fetch. Each getData call replaces the stored DownloadsService with a new one
 * and calls execute on it. The constructor and setData have empty bodies.
 */
package com.pellezo.power.repositry;

import androidx.lifecycle.MutableLiveData;

import com.pellezo.power.model.brandsList.DownloadsResponceModel;
import com.pellezo.power.service.DownloadsService;

public class DownloadsRepositry {
    private final MutableLiveData<DownloadsResponceModel> downloadsResponceModelLiveData = new MutableLiveData<>();
    private DownloadsService downloadsService;

    public DownloadsRepositry() {

    }
    public void setData() {

    }
    public void getData(){
        downloadsService = new DownloadsService();
        downloadsService.execute();
    }
}
