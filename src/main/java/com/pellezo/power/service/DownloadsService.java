package com.pellezo.power.service;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.pellezo.power.model.brandsList.DownloadsResponceModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;

import retrofit2.Response;

/**
 * Loads the Downloads list ("success" and a flat "data" array of brand files) from the server's
 * downloads/index, off the main thread. Gives null when the call fails.
 */
public class DownloadsService extends AsyncTask<Void, Void, DownloadsResponceModel> {

    @Override
    protected DownloadsResponceModel doInBackground(Void... voids) {
        try {
            Response<String> response = new ApiClient().getRetrofitInstance().create(ApiInterface.class).getQuery("downloads/index").execute();
            if (response.isSuccessful() && response.body() != null) {
                return new Gson().fromJson(response.body(), DownloadsResponceModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
