/*
 * Results is a Parcelable wrapper around a list of Test objects. It is written with writeList and
 * read back with readList. Both constructors start with an empty ArrayList, so getTests returns
 * null only after setItems(null).
 */
package com.dorronex.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Results  implements Parcelable{


    List<Test> items;

    public List<Test> getTests() {
        return items;
    }

    public void setItems(List<Test> items) {
        this.items = items;
    }

    public Results() {
        super();
        items = new ArrayList();
    }


    protected Results(Parcel in) {
        // readList adds into an existing list, so the list has to exist before the read.
        items = new ArrayList();
        // Test's class loader lets readList rebuild each Test through Test.CREATOR.
        in.readList(items,  Test.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    public static final Parcelable.Creator CREATOR = new ResultsCreator();
}
