package com.zendanor.client.android.bookstore.reader.activity;

import java.util.Comparator;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

/**
 * Orders items by quote text. When either quote is null the pair counts as equal.
 */
public class BookmarkNameComparator implements Comparator
{
	/*
	 * This comparator is used for sorting the notes in the note, highlight and bookmark lists
	 */
	public int compareByName(ReadingProgress o1, ReadingProgress o2)
	{
		int result=0;
		if ((o1.getQuote()!=null) &&(o2.getQuote() != null))
		{
			
			String name1 = o1.getQuote();
			String name2 = o2.getQuote();
			// Compare by name
			result = name1.compareTo(name2);
		}
		
		return result; 
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByName((ReadingProgress) arg0, (ReadingProgress)arg1);
	}
}
