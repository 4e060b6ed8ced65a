/*
 * Toggles one note's synced flag, which NoteAdapter treats as the edit-mode selection mark, then
 * asks the adapter to redraw so the checkbox drawable follows.
 */
package com.zendanor.client.android.bookstore.reader.adapter;

import android.view.View;

import com.zendanor.client.android.bsa.database.model.ReadingProgress;

class NoteSelectListener implements View.OnClickListener 
{
	private final ReadingProgress  note;
	final NoteAdapter adapter;
	NoteSelectListener(NoteAdapter adapter,ReadingProgress np) 
	{
		this.adapter 		= adapter;
		this.note			= np;
	}

	@Override
	public void onClick(View view) 
	{
		if(note.isSynced())
		{
			note.setSynced(false);
		}
		else
		{
			note.setSynced(true);
		}
		adapter.notifyDataSetChanged();
	}

}
