/*
 * Backs the notes list for one book. NoteLoaderThread instances, built with this adapter's
 * AdapterRefreshHandler, fetch ReadingProgress records. reloadNotes, loadNotes or refreshNoteList
 * copy the current loader's list into notes and redraw. The adapter also drives the shared
 * HighlightFooterHolder toolbar. After registerAndLoad it handles the toolbar button clicks:
 * onClick swaps in a filtered loader or toggles edit and delete, and selectColorButton marks the
 * chosen filter. In edit mode each row shows a checkbox mirroring the note's synced flag, which
 * NoteSelectListener toggles.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.DrawableIds;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.AdapterRefreshHandler;
import com.zendanor.client.android.bookstore.reader.activity.HighlightFooterHolder;
import com.zendanor.client.android.bookstore.reader.activity.NoteActionListener;
import com.zendanor.client.android.bookstore.reader.activity.NoteLoaderThread;
import com.zendanor.client.android.bookstore.reader.activity.NotesFragment;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.epub.model.Book;
import com.zendanor.util.logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends BaseAdapter implements View.OnClickListener 
{
	
	private final Context context;
	/**
	 * Current rows, replaced as a whole by the three load methods; while it is null getCount
	 * reports 0.
	 */
	public List<ReadingProgress> notes;
	/**
	 * Fade-in from 30% to full opacity over 1300 ms, rebuilt for each newly inflated row and held
	 * at full opacity afterwards through setFillAfter.
	 */
	private  AlphaAnimation animation;
	/**
	 * Holder of the row most recently bound in getView; overwritten on every call.
	 */
	private ViewHolder holder;
	/**
	 * When set, the row bound at the same position keeps its checkbox visible even outside edit
	 * mode, and this field then moves to that row's holder.
	 */
	ViewHolder selectedHolder;
	/**
	 * Book package from EpubBookManager; getView looks note titles up in its table of contents.
	 */
	public Book        highlighter;	
	public EpubBookManager reader;
	String bookId;
	private AdapterRefreshHandler actions;
	/**
	 * Replaced by addHighlight, onClick and the delete action; the load methods read from
	 * whichever instance is current at the time.
	 */
	private NoteLoaderThread  loader;	
	/**
	 * Toolbar holder taken from NotesFragment at construction; its editMode flag decides whether
	 * row checkboxes show.
	 */
	HighlightFooterHolder toolbar;
	private boolean selected;
	/**
	 * Wires the refresh handler to this adapter, fetches the book from the EpubBookManager
	 * singleton and starts the first loader thread at once.
	 */
	public NoteAdapter(Context con,String bookId)
	{
		context=con;
		actions = new AdapterRefreshHandler(this,context);
		this.bookId=bookId;
		toolbar = NotesFragment.getNoteHolder();
		
	     if(reader== null)
	     {
	    	 	reader = EpubBookManager.getInstance();
				highlighter = reader.getBookPackage();
		 } 
	     startLoader();
	}  
	
    /**
     * Gives exactly one of the seven toolbar buttons (five colours, underline, all) its selected
     * drawable and resets the other six. An id matching none of the compared view ids ends up the
     * same as the all button.
     */
    private void selectColorButton(int color)
    {
    	if(ViewIds.hilight_color1 ==color)
        {	
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1_selected);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort);    		
        }
    	else if(ViewIds.hilight_color2 == color)
        {	
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2_selected);
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort);   
        }    	
    	else if(ViewIds.hilight_color3==color)
        {	
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3_selected);    		
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort);   
        }
    	else if(ViewIds.hilight_color4==color)
        {	
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4_selected);
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);    		
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort);   
        }
    	else if(ViewIds.hilight_color5==color)
        {	
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5_selected);
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);    		
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort);   
        }
    	else if(ViewIds.hilight_underline==color)
        {	
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline_selected);  
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);    		
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort);   
        }
    	else if(ViewIds.hilight_color_all==color)
        {	
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort_selected); 
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);    		
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);   
        }
    	else
    	{
    		toolbar.highlightAllButton.setBackgroundResource(DrawableIds.sort_selected); 
    		toolbar.highlightColor1.setBackgroundResource(DrawableIds.highlights_color1);
    		toolbar.highlightColor2.setBackgroundResource(DrawableIds.highlights_color2);
    		toolbar.highlightColor3.setBackgroundResource(DrawableIds.highlights_color3);
    		toolbar.highlightColor4.setBackgroundResource(DrawableIds.highlights_color4);    		
    		toolbar.highlightColor5.setBackgroundResource(DrawableIds.highlights_color5);
    		toolbar.underlineButton.setBackgroundResource(DrawableIds.underline);   
    	}
    }
    
    /**
     * Maps a stored colour string to an index. The five literals give 1 to 5 in order, compared
     * ignoring case, "underline" gives 6 and anything else gives 0. For example, "UNDERLINE"
     * returns 6. A null argument throws, since equalsIgnoreCase is called on it.
     */
    private int colorIndexOf(String color)
    {
    	int colorInd = 0;

    	if(color.equalsIgnoreCase("#dfbdf9"))
    	{
    		colorInd = 1;	
    	}
    	else if(color.equalsIgnoreCase("#78b4f3"))
    	{
    		colorInd = 2;	
    	}
    	else if(color.equalsIgnoreCase("#91ec88"))
    	{
    		colorInd = 3;	
    	}
    	else if(color.equalsIgnoreCase("#ffff55"))
    	{
    		colorInd = 4;	
    	}
    	else if(color.equalsIgnoreCase("#ff5b3b"))
    	{
    		colorInd = 5;	
    	}
    	else if(color.equalsIgnoreCase("underline"))
    	{
    		colorInd = 6;	
    	}
    	
    	return colorInd;
    }
    
    /**
     * Turns an index from colorIndexOf into the matching toolbar selection; 0 and any value
     * outside 1 to 6 select the all button.
     */
    private void applyColorIndex(int colorInd)
    {
    	switch(colorInd)
    	{
    		case 1 : selectColorButton(NoteActionListener.hilightColor1);
    			     break; 
    		case 2 : selectColorButton(NoteActionListener.hilightColor2);
    			 	 break;
    		case 3 : selectColorButton(NoteActionListener.hilightColor3);
    				 break;
    		case 4 : selectColorButton(NoteActionListener.hilightColor4);
    				 break;
    		case 5 : selectColorButton(NoteActionListener.hilightColor5);
    				 break;
    		case 6 : selectColorButton(NoteActionListener.hilightUnderline);
    				 break;
    		default : selectColorButton(NoteActionListener.hilightColorAll);
    				 break;    				 
    				 
    	}
    }
    /**
     * Reads the string as epoch milliseconds and formats it as month-day-year in the default time
     * zone; in UTC, "86400000" gives 01-02-1970. Null or non-numeric input makes parseLong throw,
     * which is caught and printed, and today's date is returned instead.
     */
    private String formatDate(String dateS)
    {
		String date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		Long ms = null;
		try
		{
			ms = Long.parseLong(dateS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(ms != null)
		{
			Date ed = new Date(ms);
			date = sdf.format(ed);
		}
		else
		{
			date = sdf.format(new Date());
		}
		
		return date;
    }
    
    private void startLoader()
    {
    	// Builds a loader with mode value 6 for this book, tied to the refresh handler, and runs
    	// it on its own thread.
    	loader = new NoteLoaderThread(context,actions,6,bookId);
		loader.start();
    }
    
    /**
     * Enables the toolbar edit button only when at least one note is loaded, so a null or empty
     * list leaves it disabled.
     */
    private void updateEmptyState()
    {
    	 if(notes != null && notes.size() > 0)
		 {
    		 toolbar.editButton.setEnabled(true); 
		 } 
		 else
		 {
			 toolbar.editButton.setEnabled(false);
		 }
	 }	
    
    /**
     * Reads the loader's full list; reloadNotes, loadNotes and refreshNoteList differ only in
     * which loader list they take (all, colour or text notes).
     */
    public void reloadNotes()
    {      
    	notes=  loader.getAllNotes();
    	AppLog.log(getClass(),"refreshNoteList::"+(notes != null ? notes.size() : "is null"));
    	updateEmptyState();
		notifyDataSetChanged(); 
    }
    
    /**
     * A colour filter already held statically by NoteLoaderThread wins over the argument: it is
     * searched again through a mode 8 loader and its toolbar button is re-selected. Otherwise a
     * non-null argument starts a mode 10 search and the all button is selected.
     * notifyDataSetChanged here redraws with the current notes, since this method does not assign
     * notes itself.
     */
    public void addHighlight(String colorFilter)
    {

		if(NoteLoaderThread.getColorFilter() != null)
		{
			loader = new NoteLoaderThread(context,actions,8,bookId);
			loader.searchAsync(2,NoteLoaderThread.getColorFilter());
			notifyDataSetChanged();
			// For example, a stored filter of "underline" yields index 6 and marks the underline
			// button.
			int colorInd = colorIndexOf(NoteLoaderThread.getColorFilter());
			applyColorIndex(colorInd);
		}
		else
		{
			if(colorFilter != null)
			{
				loader = new NoteLoaderThread(context,actions,10,bookId);
				loader.searchAsync(2,colorFilter);
				notifyDataSetChanged();
			}
		
			selectColorButton(NoteActionListener.hilightColorAll); 
		}
    	
    }
    
    public void loadNotes()
    {      
    	notes=  loader.getColorNotes();
    	updateEmptyState();		
		notifyDataSetChanged(); 
    }
    /**
     * Makes this adapter the click handler for the toolbar buttons handled in onClick, shows the
     * loader's colour notes and marks the all button.
     */
    public void registerAndLoad() 
    {
    	    	
		NotesFragment.getNoteHolder().setButtonListener(this); 
		loadNotes();
		selectColorButton(NoteActionListener.hilightColorAll);
    }  
    
    public void refreshNoteList() 
    {
    	    	
		notes= loader.getTextNotes();
		AppLog.log(getClass(),"refreshNoteList::"+(notes != null ? notes.size() : "is Null"));
		updateEmptyState();    	
		notifyDataSetChanged(); 
    }
    
	@Override
	public int getCount() 
	{
		// Zero for both a null and an empty list.
		int count = 0;

		if( notes != null && notes.size() > 0)
		{
			count = notes.size();
		}
		
		return count;
	}

	@Override
	public Object getItem(int  position) 
	{
		Object item = null;
		
		// Returns null while no list is loaded; an out-of-range position throws from List.get.
		if(notes != null)
		{
			item = notes.get(position);			
		}
		
		return item;
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids follow the row position, not the note, so they change when the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		// Only a freshly inflated row gets a holder, font, fade animation and cached background;
		// recycled rows reuse the holder stored in their tag.
		if(row == null) 
		{
			LayoutInflater inflater = (LayoutInflater) 
			this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row			 = inflater.inflate(LayoutIds.tab_noterow, parent, false);	
		
			Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
			animation = new AlphaAnimation(0.3f, 1.0f);
			animation.setDuration(1300);
			animation.setFillAfter(true);
			holder = new ViewHolder();
			
			/*
			 * Initialize the UI elements
			 */
			
			holder.titleView = (TextView) row.findViewById(ViewIds.N_title);
			holder.titleView.setAnimation(animation);
			holder.titleView.setTypeface(typeFace);
			holder.contentView = (TextView)row.findViewById(ViewIds.N_content);
			holder.contentView.setAnimation(animation);
			holder.contentView.setTypeface(typeFace);
			holder.dateView = (TextView) row.findViewById(ViewIds.N_creationdate);
			holder.dateView.setAnimation(animation);
			holder.dateView.setTypeface(typeFace);
			holder.backgroundView = (RelativeLayout) row.findViewById(ViewIds.notebg);
			// Keeps the layout's original background in the tag so a recycled row can be reset
			// before any colour is applied.
			holder.backgroundView.setTag(holder.backgroundView.getBackground());
			holder.backgroundView.setAnimation(animation);
			holder.position = position;
			holder.checkBox=(CheckBox )row.findViewById(ViewIds.N_delete);
			row.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) row.getTag();
		}
		
		toolbar.setHighlightVisible(false);  
		// INVISIBLE rather than GONE keeps the checkbox's space, so rows do not shift when edit
		// mode toggles.
		if(toolbar.editMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE); 
		}
		else
		{
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		// Unlike getItem, this assumes notes is non-null.
		ReadingProgress note = notes.get(position);
		// The synced flag serves as the edit-mode selection mark: set shows the selected drawable,
		// clear shows the deselected one.
		if(note.isSynced())
		{
			selected=true;
			holder.checkBox.setButtonDrawable(DrawableIds.bookselect); 
	
		}
		else
		{
			selected=false;
			holder.checkBox.setButtonDrawable(DrawableIds.bookdeselect);
		}
		
		// A new listener on every bind ties the checkbox to this position's note, so a recycled
		// checkbox never toggles the note it showed before.
		holder.checkBox.setOnClickListener(new NoteSelectListener(this,note));
		String title = note.getTitle();
		int indexTocItem 	= 	highlighter.getToc().indexOf(title);
		// formatDate reads the quote field as epoch milliseconds.
		String date = formatDate(note.getQuote());		
		reader.getTocEntry(indexTocItem);	
		
		/*
		 * Set the information on the UI.
		 */
		holder.titleView.setText(note.getHighlight());
		holder.contentView.setText(note.getLanguage());	
		holder.dateView.setText(date);
		// Refreshed on recycled rows too, because the selectedHolder check below compares
		// positions.
		holder.position = position;
		 
		ReadingProgress np = notes.get(position);
		// Only notes with start page 2 get a colour background. Other notes, and index 0, get
		// the background the row had when it was inflated.
		holder.backgroundView.setBackgroundDrawable((Drawable) holder.backgroundView.getTag());
		// getStartPage must be non-null here. The bookmark string picks the tint through
		// colorIndexOf; for example, a bookmark of "underline" yields 6 and the white note
		// background.
		if(np.getStartPage().intValue() == 2) 
		{

    		int colorInd = colorIndexOf(np.getBookmark());
    		switch(colorInd)
    		{
    			case 1 : holder.backgroundView.setBackgroundResource(DrawableIds.tab_note_violet);
    					 break; 
    			case 2 : holder.backgroundView.setBackgroundResource(DrawableIds.tab_note_blue);
    					 break;
    			case 3 : holder.backgroundView.setBackgroundResource(DrawableIds.tab_note_green);
    					 break;
    			case 4 : holder.backgroundView.setBackgroundResource(DrawableIds.tab_note_yellow);
    					 break;
    			case 5 : holder.backgroundView.setBackgroundResource(DrawableIds.tab_note_red);
    					 break;
    			case 6 : holder.backgroundView.setBackgroundResource(DrawableIds.tab_note_white);
    					 break;
    		}

		}
		if(selectedHolder != null && holder.position == selectedHolder.position)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			selectedHolder = holder;
		}
		return row;
	}
  
	@Override
	public void onClick(View src) 
	{
		int id = src.getId();
		
		/*
		 * Change the color of the selected button.
		 */
        if(ViewIds.hilight_color1 == id)
        {	
        	// Each colour button swaps in a mode 8 loader and gives it the filter string stored in
        	// the button's tag under the matching NoteActionListener key; colorIndexOf maps that
        	// string back to a button later.
        	loader = new NoteLoaderThread(context,actions,8,bookId);
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightColor1));
    		selectColorButton(NoteActionListener.hilightColor1);    		
        }
    	else if(ViewIds.hilight_color2 == id)
        {	
    		loader = new NoteLoaderThread(context,actions,8,bookId);
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightColor2));
			selectColorButton(NoteActionListener.hilightColor2);

        }    	
    	else if(ViewIds.hilight_color3 == id)
        {	    		
    		loader = new NoteLoaderThread(context,actions,8,bookId);   		
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightColor3));
			selectColorButton(NoteActionListener.hilightColor3);   
        }
    	else if(ViewIds.hilight_color4 == id)
        {	    		
    		loader = new NoteLoaderThread(context,actions,8,bookId);   		
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightColor4));
			selectColorButton(NoteActionListener.hilightColor4);     
        }
    	else if(ViewIds.hilight_color5 == id)
        {	    		
    		loader = new NoteLoaderThread(context,actions,8,bookId);   		
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightColor5));
			selectColorButton(NoteActionListener.hilightColor5);      
        }
    	else if(ViewIds.hilight_underline == id)
        {	    		
    		loader = new NoteLoaderThread(context,actions,8,bookId);   		
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightUnderline));
			selectColorButton(NoteActionListener.hilightUnderline);  
        }
    	else if(ViewIds.hilight_color_all == id)
        {	    		
    		AppLog.log(getClass(),"COLORPICK::"+(notes != null ? notes.size() : "is Null"));
    		
    		loader = new NoteLoaderThread(context,actions,8,bookId);   		
			loader.setColorFilter((String)src.getTag(NoteActionListener.hilightColorAll));
			selectColorButton(NoteActionListener.hilightColorAll);  
        }
		else if(ViewIds.cancelbutton == id || ViewIds.editbutton == id)
		{      
		
			// Cancel and edit share one toggle. Entering edit mode swaps the edit button for
			// delete and cancel. Leaving it restores the edit button, clears every note's synced
			// flag so no selection carries over, and redraws to hide the checkboxes.
			if(toolbar.editMode) 
			{
				toolbar.editButton.setVisibility(View.VISIBLE);
				toolbar.deleteButton.setVisibility(View.INVISIBLE);
				toolbar.cancelButton.setVisibility(View.INVISIBLE);
				toolbar.editMode = false;
				
				 for(int i=0;i<notes.size();i++)
            	 {
            		 notes.get(i).setSynced(false);
            	 }
				 notifyDataSetChanged();
				
			}
			else 
			{
				toolbar.editButton.setVisibility(View.INVISIBLE);
				toolbar.deleteButton.setVisibility(View.VISIBLE);
				toolbar.cancelButton.setVisibility(View.VISIBLE);
				toolbar.editMode = true;
				notifyDataSetChanged();
			}			
		}
		else if(ViewIds.deletebutton == id)
		{
			// Deletion goes through a mode 12 loader. It is handed the whole list, unselected
			// notes included; the selection lives in each note's synced flag.
			loader = new NoteLoaderThread(context,actions,12,bookId);
			
			loader.deleteSelected(notes,2);
		}
		 
	}


}
