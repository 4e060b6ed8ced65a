/*
 * Response is a Parcelable holder for one Results object and an int result code. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them: results, then
 * resultCode. Unparceling goes through CREATOR, which hands the Parcel to ResponseCreator and from
 * there to the protected constructor.
 */
package com.dorronex.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link Parcelable} Response model.
 */
public class Response implements Parcelable {
    Results results;
    int resultCode;

    public Results getResults() {
        return results;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public Response() {
        super();
    }


    protected Response(Parcel in) {
        // Results is read through its own CREATOR, so it needs a class loader that can see the
        // Results type.
        results = in.readParcelable(Results.class.getClassLoader());
        resultCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
        dest.writeInt(resultCode);
    }

    public static final Parcelable.Creator CREATOR = new ResponseCreator();

}
