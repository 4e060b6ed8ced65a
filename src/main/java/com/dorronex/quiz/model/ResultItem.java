/*
 * ResultItem holds one attempt result: name, texts, score, attempts, pass flag, header visibility
 * and a raw list of sub-items. Its natural order parses the text in description with a fixed date
 * pattern on both items, so sorting calls compareTo, then compareByDate, then parseDate twice for
 * each comparison.
 */
package com.dorronex.quiz.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Natural order follows the parsed attempt date, earlier dates sorting first.
 */
public class ResultItem implements Comparable {

    String name, description, timeTaken,answers,date, title;

    boolean passed, headerVisible;
    String subtitle;
    /**
     * Integer rather than int, so score and attempts stay null until they are set.
     */
    Integer  attempts, score;

    ArrayList items;

    /**
     * Compares the attempt dates, which description holds (date holds the score): both must match
     * the pattern: short month name, day, comma, year, comma, 12-hour time and an AM/PM marker.
     */
    public  int compareByDate(ResultItem result) {
        // parseDate returns null when the text does not match the pattern, and calling compareTo
        // on a null Date, or passing one, throws NullPointerException, so one unparsable
        // description makes a sort fail.
        Date current_date = parseDate(description,  "MMM dd,yyyy, h:mm a");
        Date item_date = parseDate(result.description, "MMM dd,yyyy, h:mm a");
        return current_date.compareTo(item_date);
    }

    public ArrayList getItems() {
        return items;
    }


    /**
     * A new SimpleDateFormat is built on each call with the default locale, so the short month
     * names must be in that locale's language. Only ParseException is caught: it is printed and
     * null is returned.
     */
    public Date parseDate(String current_date, String dateFormatString) {
        // Writes both arguments to standard output on every call, which is twice per comparison
        // during a sort.
        System.out.println("current_date " + current_date + " " +
                "dateFormatString " + dateFormatString);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatString);
        Date date = null;
        try {
            date = formatter.parse(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public void setScore(Integer score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }


    public String getTitle() {
        return title;
    }

    public void setAttempts(Integer attempts) {
        this.attempts = attempts;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if the other object is not a ResultItem.
        ResultItem item2 = (ResultItem) another;
        return compareByDate(item2);
    }

    public Integer getScore() {
        return score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAttempts() {
        return attempts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getName() {
        return name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public boolean isPassed() {
        return passed;
    }
}
