/*
 * Test is a Parcelable record of one test attempt. It is parceled field by field: name, date,
 * description, score, answers, timeTaken and attempts, and read back in that same order. title and
 * questions are never written, so an unparceled Test has both set to null.
 */
package com.dorronex.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * {@link Parcelable} Test model
 */

public class Test  implements Parcelable{

    String title, name , date, description ,answers, timeTaken;
    Integer  score, attempts;

    public ArrayList getQuestions() {
        return questions;
    }

    /**
     * A raw list of questions, kept only in memory and not parceled.
     */
    ArrayList questions;

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestions(ArrayList questions) {
        this.questions = questions;
    }

    public String getTitle() {
        return title;
    }

    public void setAttempts(Integer attempts) {
        this.attempts = attempts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }
    public void setAnswers(String answers) {
        this.answers = answers;
    }
    public Integer getScore() {
        return score;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getTimeTaken() {

        return timeTaken;
    }

    public Integer getAttempts() {
        return attempts;
    }

    public Test() {
        super();
    }


    protected Test(Parcel in) {
        name = in.readString();
        // writeValue tags each value with its type, so readValue returns a String here even though
        // Integer's class loader is passed. The cast depends on date having been written as a
        // String or null.
        date = (String) in.readValue(Integer.class.getClassLoader());
        description = in.readString();
        // writeValue and readValue carry a null Integer through as null, so an unset score or
        // attempts stays null after the round trip.
        score = (Integer) in.readValue(Integer.class.getClassLoader());
        answers = in.readString();
        timeTaken =  (String) in.readValue(Integer.class.getClassLoader());
        attempts = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence has to be matched in the Parcel constructor, or later fields
        // are read from the wrong positions.
        dest.writeString(name);
        dest.writeValue(date);
        dest.writeString(description);
        dest.writeValue(score);
        dest.writeString(answers);
        dest.writeValue(timeTaken);
        dest.writeValue(attempts);
    }

    public static final Parcelable.Creator CREATOR = new TestCreator();
}
