package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.reader.view.CustomEditText;
import com.zendanor.bookstore.ncx.Library;
import com.zendanor.bookstore.ncx.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Shows the book's TOC and its search results in two expandable lists. Chosen positions persist in
 * the "EpubBookSettings" preferences, under separate keys for the TOC and for search.
 */
@SuppressLint("InflateParams")
public class EnhancedBookFragment extends Fragment {

    // used for storing all the parent nav points
    ArrayList navPoints;

    // used for searching entries
    SearchTask listener;

    // used for storing the search entries
    ArrayList searchEntries;

    // used storing searchEntries with all the children entries
    LinkedHashMap searchEntriesMap;

    private EpubBookManager readerSession;

    // used for getting access to the TOC entries

    private Library tocData;

    // used to store set of Nodes with child Nodes

    HashMap entriesMap;

    // used to display the TOC entries

    PinnedHeaderExpListView contentList;

    // adapter for the TOC entries

    GroupAdapter searchAdapter;

    // used to display search results

    PinnedHeaderExpListView searchList;

    // used to store the selected positions in SharedPreferences

    SharedPreferences.Editor prefsEditor;

    private View rootView;

    // Edt box used for entering search text

    private CustomEditText searchBox;

    /**
     * Current book id, compared against "opened_book_id" in restorePosition.
     */
    private String bookId;

    private SharedPreferences prefs;

    // adapter for the search results
    EnhancedBookListAdapter bookAdapter;

    // single shared instance of this fragment
    private static EnhancedBookFragment instance;

    // used for achieve the reference for parent activity

    EPUPReader reader;

    // used to display the no content text
    TextView emptyView;

    /**
     * Restores the last TOC position, resetting it when another book is opened.
     */
    final void restorePosition() {
        // Saved positions are kept only when "opened_book_id" matches the open book. An empty or
        // different id resets both positions to 0. navPoints must be non-empty and the saved group
        // must be within range.
        String lastBookId = prefs.getString("opened_book_id", "");
        boolean isReopenedBook = false;
        if (lastBookId != null && lastBookId.length() > 0) {
            if (lastBookId.equals(bookId))
                isReopenedBook = true;
        }
        if (!isReopenedBook) {
            // Committed before the reads below, so those reads see the reset values.
            prefsEditor.putInt("grp_position", 0);
            prefsEditor.putInt("child_position", 0);
            prefsEditor.commit();
        }
        int groupPosition = prefs.getInt("grp_position", 0);
        int childPosition = prefs.getInt("child_position", 0);

        if (groupPosition < 0 || groupPosition >= navPoints.size())
            return;

        contentList.setSelectedGroup(groupPosition);

        // The group flag tells the reader that a group, not a child, is the current TOC selection.
        reader.setTocGroupSelected(true);
        reader.showNavPoint((Node) navPoints.get(groupPosition),
                ((Node) navPoints.get(groupPosition)).getOwner().getName()
                        .getValue());

    }

    /**
     * The views must be bound before the listeners are attached.
     */
    private void bindListeners() {

        contentList.setOnGroupClickListener(new GroupClickListener(this));

        // called to open the opened nav point and stores the selected group id
        // and child id in SharedPreferences

        contentList.setOnChildClickListener(new ChildClickListener(this));

        searchList.setOnGroupClickListener(new SearchGroupClickListener(this));

        // called to open the selected search entry and stores the selected child
        // id in SharedPreferences

        searchList.setOnChildClickListener(new SearchChildClickListener(this));

        // called when search text is given to Search Edt box

        searchBox.addTextChangedListener(new SearchTextWatcher(this));

    }

    private void bindViews(View rootView) {

        // getting reference for contents

        contentList = (PinnedHeaderExpListView) rootView
                .findViewById(ViewIds.enhancedbook_list);

        // getting reference for search results

        searchList = (PinnedHeaderExpListView) rootView
                .findViewById(ViewIds.lv_search_result);

        // getting reference for search results empty text

        emptyView = (TextView) rootView.findViewById(ViewIds.tv_no_content);

        // getting reference for search Edt box

        searchBox = (CustomEditText) rootView.findViewById(ViewIds.et_search);
        // Long-press and text selection are turned off on the search box.
        searchBox.setLongClickable(false);
        searchBox.setTextIsSelectable(false);

    }

    /**
     * Returns the shared EnhancedBookFragment instance, creating it on first use
     *
     * @return EnhancedBookFragment
     */
    public static EnhancedBookFragment getInstance(int position) {

        // The position is stored only when the instance is first created. Later calls return the
        // same instance and ignore the argument.
        if (instance == null) {
            instance = new EnhancedBookFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Only usable after onCreateView has set reader and searchBox.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) reader
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup p_container,
                             Bundle savedInstanceState) {

        // get reference for singleton class to access the provider

        readerSession = EpubBookManager.getInstance();

        // getting reference for parent activity

        reader = (EPUPReader) getActivity();
        // book id used to restore toc position

        bookId = readerSession.getBookEntry().getBookId();

        // gets library object from parent activity

        tocData = reader.getLibrary();

        // stores parent nav points from library object

        navPoints = new ArrayList(tocData.getItems());

        // gets map from library object for child mapping of parent nav points

        entriesMap = tocData.getAttributes();

        // instantiates SearchTask used for searching

        listener = new SearchTask(this);

        // initiating search entries arraylist

        searchEntries = new ArrayList();

        // mapping of searched parent and child entries

        searchEntriesMap = new LinkedHashMap();

        // Everything restorePosition needs is set up before it runs: navPoints, prefs, the bound
        // lists and the TOC adapter.
        rootView = inflater.inflate(LayoutIds.enhancedbook_list, null);

        // instantiates shared preference for getting access

        prefs = this.getActivity().getSharedPreferences(
                "EpubBookSettings", Context.MODE_PRIVATE);

        // to add or modify to SharedPreference

        prefsEditor = prefs.edit();

        // for binding the Views

        bindViews(rootView);

        // for binding the listeners to view

        bindListeners();

        // toc adapter setting to display toc entries of the present file

        searchAdapter = new GroupAdapter(reader, entriesMap, this);

        // adapter controller has been set to ExpandableListView

        contentList.setAdapter(searchAdapter);

        // for restoring TOC state at last position
        restorePosition();

        // Debug output of each nav point's cover art path.
        for (int i = 0; i < navPoints.size(); i++) {
            Log.d("CoverArt", "Art - " + ((Node) navPoints.get(i)).getPath());
        }

        // return the inflated layout for this fragment
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }
}
