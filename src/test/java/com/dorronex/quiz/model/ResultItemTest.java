package com.dorronex.quiz.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The results lists sort their rows as the fragments do (natural order, then reversed): newest
 * attempt first, by the date that description holds, whatever the score in date (the runner
 * gives the English locale that the dates are written in).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultItemTest {

	@Test
	public void rowsSortNewestAttemptFirst() {
		List<ResultItem> items = new ArrayList<ResultItem>();
		for (String[] row : new String[][] { { "a", "Jan 05,2025, 9:30 AM", "90" }, { "b", "Jan 05,2025, 1:05 PM", "10" },
				{ "c", "Dec 31,2024, 11:59 PM", "100" }, { "d", "Jan 05,2025, 10:15 AM", "5" } }) {
			ResultItem item = new ResultItem();
			item.setName(row[0]);
			item.setDescription(row[1]);
			item.setDate(row[2]);
			items.add(item);
		}
		Collections.sort(items);
		Collections.reverse(items);
		StringBuilder order = new StringBuilder();
		for (ResultItem item : items) {
			order.append(item.getName());
		}
		assertEquals("bdac", order.toString());
	}
}
