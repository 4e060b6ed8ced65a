/*
 * Searches the enhanced book's entries by title off the main thread and publishes the matches to
 * the fragment's search list. onPreExecute clears the fragment's search collections. The
 * background step walks navPoints, looks up each one's child nodes in entriesMap, and records each
 * parent with its matching children in two index-aligned lists. onPostExecute copies those lists
 * into searchEntriesMap and searchEntries, builds a new adapter, and shows either the list or the
 * empty view.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.os.AsyncTask;
import android.view.View;

import com.zendanor.bookstore.ncx.Node;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

import java.util.ArrayList;

class SearchTask extends AsyncTask<String,Void,Void> {
	final EnhancedBookFragment activity;
	/**
	 * Index-aligned with resultEntries: the children at position i in resultEntries matched under
	 * the parent at position i here.
	 */
	private final ArrayList<Node> resultNodes = new ArrayList<Node>();
	private final ArrayList<ArrayList<Node>> resultEntries = new ArrayList<ArrayList<Node>>();
	SearchTask(EnhancedBookFragment activity){
		this.activity = activity;
	}

		protected Void searchBooks(String... searchString) {
			// Only the first argument is searched, and both it and each title are lowercased, so
			// matching ignores case.
			String queryString = searchString[0].toLowerCase();
			if (activity.entriesMap != null && activity.entriesMap.size() > 0) {
				// The walk follows navPoints order, so results appear in table-of-contents order.
				// Keys of entriesMap that are not in navPoints are never searched.
				for (int i = 0; i < activity.navPoints.size(); i++) {
					boolean isResultAvailable = false;
					Node curNode = null;
					curNode = (Node)activity.navPoints.get(i);
					ArrayList<Node> eachEntryNode = null;
					eachEntryNode = (ArrayList<Node>) activity.entriesMap.get(curNode);
					if (eachEntryNode != null && eachEntryNode.size() > 0) {
						ArrayList<Node> navPointForEntry = new ArrayList<Node>();
						for (int j = 0; j < eachEntryNode.size(); j++) {
							Node childNode1 = null;
							String strXml11="";
							
								 childNode1 = eachEntryNode.get(j);
							
								// The text tested is the name value of the child node's owner.
								strXml11 = childNode1.getOwner().getName()
										.getValue();
							
							String navDescription = strXml11.toLowerCase();
							System.out.println("navDescription : "+navDescription+"queryString : "+queryString);
							// This is a substring test, so the query "ch" matches "Chapter 2"
							// after lowercasing.
							if (navDescription.contains(queryString)) {
								isResultAvailable = true;
								navPointForEntry.add(eachEntryNode
										.get(j));
							}
						}
						// A parent is added only when at least one of its children matched, so no
						// empty groups reach the adapter.
						if (isResultAvailable) {
							resultNodes.add(curNode);
							resultEntries.add(navPointForEntry);

						}
					}
				}

			}
			return null;
		}


		
		protected void updateResults(Void str) {
			
			super.onPostExecute(str);  
			// The search collections are rebuilt from scratch, so the list shows only this query's
			// results.
			activity.searchEntries.clear();
			activity.searchEntriesMap.clear();
			for (int i = 0; i < resultNodes.size(); i++) {
				activity.searchEntriesMap.put(resultNodes.get(i), resultEntries.get(i));
				activity.searchEntries.add(resultNodes.get(i));
			}
			activity.bookAdapter = new EnhancedBookListAdapter((EPUPReader) activity
					.getActivity(), activity.searchEntriesMap, activity);
            if (activity.bookAdapter != null) {
    			// An empty result map shows the empty view and hides the list; any match does the
    			// reverse.
    			if(activity.searchEntriesMap != null && activity.searchEntriesMap.size() > 0) {
    				activity.emptyView.setVisibility(View.GONE);
    				activity.searchList.setVisibility(View.VISIBLE);

    			} else {
    				activity.emptyView.setVisibility(View.VISIBLE);
    				activity.searchList.setVisibility(View.GONE);
    			}
    			activity.searchList.setAdapter(activity.bookAdapter);
            }
                
		}

		@Override
		protected Void doInBackground(String... params) {
			return searchBooks(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			updateResults(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
				// Old results are cleared before the background search starts. A failure here is
				// printed and does not stop the task.
				activity.searchEntries.clear();
				activity.searchEntriesMap.clear(); 
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		

	}
