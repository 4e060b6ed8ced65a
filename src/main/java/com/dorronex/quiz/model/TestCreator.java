/*
 * Unparcels Test objects: both Creator methods pass to typed helpers, which call Test's protected
 * Parcel constructor or allocate a Test array.
 */
package com.dorronex.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

class TestCreator implements Parcelable.Creator {
    public Test createTest(Parcel in) {
        return new Test(in);
    }

    public Test[] createTestArray(int size) {
        return new Test[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createTest(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createTestArray(size);
    }

}
