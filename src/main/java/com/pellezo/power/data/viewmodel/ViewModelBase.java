/*
 * Holds one MutableLiveData that subclasses swap for each new request. getOperation returns the
 * current object, and observers of an earlier one miss values set on its replacement.
 */
package com.pellezo.power.data.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ViewModelBase<O extends Object> extends ViewModel {
    public MutableLiveData<O> mOperation = new MutableLiveData<O>();

    public LiveData<O> getOperation() {
        return mOperation;
    }

    protected void setOperation(MutableLiveData<O> mOperation) {
        this.mOperation = mOperation;
    }
}
