/*
 * Unparcels Results objects: both Creator methods pass to typed helpers, which call Results'
 * protected Parcel constructor or allocate a Results array.
 */
package com.dorronex.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

class ResultsCreator implements Parcelable.Creator {
    public Results createResults(Parcel in) {
        return new Results(in);
    }

    public Results[] createResultsArray(int size) {
        return new Results[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createResults(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createResultsArray(size);
    }

}
