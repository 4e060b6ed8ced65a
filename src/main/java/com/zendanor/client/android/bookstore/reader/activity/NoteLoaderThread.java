/*
 * Loads a book's highlights, notes or bookmarks from the repository on a background thread and
 * reports to an AdapterRefreshHandler. It can also delete selected items first or filter the
 * result. The constructor's mode picks the branch in run, and searchAsync, setColorFilter or
 * deleteSelected store their input and start the thread. Each branch sends status 7, does its
 * work, then sends a completion code that the handler turns into an adapter refresh. Results stay
 * in allNotes, colorNotes and textNotes for the getters.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper to reload notes, highlights and bookmarks into note, highlight
 * and bookmark lists
 */
public class NoteLoaderThread extends Thread implements Handler.Callback
{
	private Context context;
	private List allNotes;
	private List selectedItems;
	/**
	 * Static, so a filter set through any instance applies to later color filtering in every
	 * instance. It must be non-null before modes 2 or 8 run, because filterByColor calls equals on
	 * it first.
	 */
	private static String colorFilter;
	/**
	 * Starts empty, so text filtering without searchAsync returns allNotes unchanged.
	 */
	private String searchText="";
	private List colorNotes, textNotes;
	/**
	 * Selects the branch in run; in each handled case the completion code sent equals the mode.
	 */
	int mode;
	private AdapterRefreshHandler handler;
	private BookstoreRepository database;
	private DownloadedBook source;

	public NoteLoaderThread(Context context,AdapterRefreshHandler handler, int arrayListMode,String bookKey)
	{
		this.handler = handler;
		this.context=context;
		this.mode=arrayListMode;
		
		this.database=BookStoreSyncManager.getInstance(context);
		// Every run branch reads source.getLocalName(), so the book must be found here.
		this.source = this.database.findFile(bookKey);
	}

	/**
	 * Passes the item's start page as the type and its title; the context must be a
	 * NotebookActivity or the cast throws.
	 */
	private void openNote(ReadingProgress note)
	{
		((NotebookActivity)this.context).onHighlightSelected(note, note.getStartPage().intValue(), note.getTitle());
	}

	/**
	 * Only items whose isSynced() is true and whose start page equals type are touched. An item
	 * with a page number above zero is kept, saved with completed false and zero total pages; any
	 * other is deleted by session id. A null selection does nothing.
	 */
	private void deleteSelectedWithColor(int type)
	{
		// This method is used for deleting selected items of the given type

		for (int i = 0; selectedItems != null && i < selectedItems.size(); i++)
		{
			ReadingProgress note = (ReadingProgress) selectedItems.get(i);
			if (note.isSynced())
			{
				if (type == note.getStartPage().intValue())
				{
					if (note.getPageNumber().intValue() > 0)
					{
						note.setCompleted(false);
						note.setTotalPages(0);
						this.database.saveItem(note);
						{
						openNote(note);	
						}
					}
					else{
						openNote(note);
						this.database.deleteItemById(note.getSessionId());
					}
				}
			}

		}

	}

	private void sendStatus(int msgID)
	{

		// obtainMessage ties the message to the handler, so sendMessage queues it for the
		// handler's thread instead of running it here.
		Message msg = this.handler.obtainMessage();
		msg.what = msgID;
		this.handler.sendMessage(msg);
	}

	
	public static String getColorFilter()
	{
		return colorFilter;
	}

	// This is helper to filter notes from allnote on bases of color  
	private List filterByColor(int type)
	{
		this.colorNotes = new ArrayList();
		// all_color returns allNotes itself with no type check. Otherwise a note is kept when its
		// getBookmark value equals the filter and its start page equals type.
		if (colorFilter.equals("all_color"))
		{

			this.colorNotes = this.allNotes;
		}
		else
		{
			for (int i = 0; this.allNotes != null && i < this.allNotes.size(); i++)
			{
				ReadingProgress note = (ReadingProgress) allNotes.get(i);
				String filterColor = note.getBookmark();
				if (colorFilter != null)
				{
					if (colorFilter.equals(filterColor == null ? "" : filterColor))
					{
						if (type == note.getStartPage().intValue())
						{
							this.colorNotes.add(note);
						}
					}
				}
			}
		}
		return this.colorNotes;

	}

	public List getAllNotes()
	{
		return allNotes;
	}

	// This is helper to filter notes from allnote on bases text search in Nore and highlight list
	public List getTextFiltered(int type)
	{
		this.textNotes = new ArrayList();
		// An empty search returns allNotes itself, not filtered by type. Matching ignores case.
		if (this.searchText.equals(""))
		{
			this.textNotes = this.allNotes;
		}
		else
		{
			String needle = this.searchText.toLowerCase();
			for (int i = 0; this.allNotes != null && i < this.allNotes.size(); i++)
			{
				ReadingProgress note = (ReadingProgress) allNotes.get(i);
				String filterText = note.getHighlight();
				if (filterText != null)
				{
					if (filterText.toLowerCase().contains(needle))
					{
						// The type must match as well. For example, search "Sea" keeps a highlight
						// reading "the sea" only if its start page equals type.
						if (type == note.getStartPage().intValue())
						{
							this.textNotes.add(note);
						}
					}
				}
			}

		}
		return this.textNotes;

	}

	public void searchAsync( int type, String param)
	{
		searchText=param;
		// A Thread starts only once, so each instance serves one searchAsync, setColorFilter or
		// deleteSelected call; a second start throws IllegalThreadStateException.
		this.start();

	}

	public void setColorFilter(String filter)
	{   
           this.colorFilter = filter;
		this.start();
	}

	public void loadNotes(String key, int type) {
		this.allNotes = this.database.listBooks(key, type);
		// Reversing the comparator sorts descending by getQuote; pairs where either quote is null
		// compare as equal.
		Collections.sort(this.allNotes,
				Collections.reverseOrder(new BookmarkNameComparator()));

	}

	public boolean deleteSelected(List boxedSelection, int type)
	{
		// This method is used for calling thread from delete list
		this.selectedItems = boxedSelection;
		this.start();
		// Always false; the deletion runs later, when run reaches a delete mode.
		return false;
	}

	

	public List getColorNotes()
	{
		return colorNotes;
	}
	
	public List getTextNotes()
	{
		return textNotes;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}

	@Override
	public void run()
	{
		// Types 1, 2 and 3 feed codes that AdapterRefreshHandler casts to HighlightAdapter,
		// NoteAdapter and BookmarkAdapter respectively. An unhandled mode sends nothing.
		switch (this.mode)
		{
		case 0:
			sendStatus(7);
			loadNotes(source.getLocalName(), 1);
			sendStatus(0);
			break;
		case 12:
			sendStatus(7);
			// Deleting before reloading keeps removed items out of the list announced by code 12;
			// modes 13 and 3 do the same.
			deleteSelectedWithColor(2);
			loadNotes(source.getLocalName(), 2);
			sendStatus(12);
			break;
		case 13:
			sendStatus(7);
			deleteSelectedWithColor(3);
			loadNotes(source.getLocalName(), 3);
			sendStatus(13);
			break;
			
		case 3:
			sendStatus(7);
			deleteSelectedWithColor(1);
			loadNotes(source.getLocalName(), 1);
			sendStatus(3);
			break;
		case 6:
			sendStatus(7);
			loadNotes(source.getLocalName(), 2);
			sendStatus(6);
			break;
		case 2:
			sendStatus(7);
			loadNotes(source.getLocalName(), 1);
			filterByColor(1);
			sendStatus(2);

			break;
		case 8:
			sendStatus(7);
			loadNotes(source.getLocalName(), 2);
			filterByColor(2);

			sendStatus(8);
			break;
		case 5:
			sendStatus(7);
			loadNotes(source.getLocalName(), 3);

			sendStatus(5);
			break;
		case 9:

			sendStatus(7);
			loadNotes(source.getLocalName(), 1);
			getTextFiltered(1);
			sendStatus(9);
			break;
		case 10:
			sendStatus(7);
			loadNotes(source.getLocalName(), 2);
			getTextFiltered(2);
			sendStatus(10);
			break;
		case 11:
			sendStatus(7);
			loadNotes(source.getLocalName(), 3);
			getTextFiltered(3);
			sendStatus(11);
			break;
			
		}
		super.run();
	}

}
