/*
 * Unparcels Response objects: createFromParcel and newArray pass straight to typed helpers, which
 * call Response's protected Parcel constructor or allocate a Response array.
 */
package com.dorronex.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

class ResponseCreator implements Parcelable.Creator {
    public Response createResponse(Parcel in) {
        return new Response(in);
    }

    public Response[] createResponseArray(int size) {
        return new Response[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createResponse(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createResponseArray(size);
    }

}
