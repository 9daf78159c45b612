/*
 * Forwards parts queries and cart checks to one PartsRepository; each parts query replaces
 * mOperation with that query's LiveData, while cart checks bypass it.
 */
package com.pellezo.power.data.viewmodel;

import androidx.lifecycle.LiveData;

import com.pellezo.power.data.repo.PartsRepository;
import com.pellezo.power.model.partsList.PartListResponceModel;

import java.util.Map;

public class PartsViewModel extends ViewModelBase<PartListResponceModel> {
    PartsRepository partsRepo;

    public PartsViewModel() {
        this.partsRepo = new PartsRepository();
    }

    public LiveData<PartListResponceModel> getPartsRepo(String queryText) {
        mOperation = partsRepo.getParts(queryText);
        return mOperation;
    }

    public LiveData<String> checkInCart(Map<String, String> params) {
        return partsRepo.checkInCart(params);
    }
}
