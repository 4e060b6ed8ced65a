/*
 * Binds TOC nodes into an expandable list; each group is a key of the map given to the
 * constructor, and its children are the list stored under that key. getGroupView draws a group row
 * with either a cover image from the book folder or a short text badge derived from the title.
 * getChildView draws a child row that is indented and styled by nesting level. Both highlight one
 * saved row, read from SharedPreferences under groupPositionKey and childPositionKey, and
 * isGroupSelected decides whether that row is a group or a child. Indicator buttons open entries
 * through openSelectedEntry, and scroll events refresh the pinned header.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.LayoutIds;
import com.zendanor.client.android.bookstore.reader.ViewIds;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.bookstore.ncx.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter class to update the data in parent and child rows of the ExpandableListView
 */
@SuppressLint({"InflateParams", "DefaultLocale"})
public class EnhancedBookListAdapter extends BaseExpandableListAdapter implements OnScrollListener {

    // used for storing all the rows of groups i.e Parent rows
    ArrayList groups;

    // used for storing all the rows of child from given parent row i.e Child rows
    HashMap childrenMap;

    // used for storing currently selected TOC entry
    Node selectedEntry;

    // The hosting activity; it supplies assets, system services, the book path and the navigation
    // calls made by the row listeners.
    EPUPReader reader;

    // selectedButton and selectedLayout hold the row last highlighted, so the next highlight can
    // clear that row's colour and hide its indicator first.
    private Button selectedButton;
    private LinearLayout selectedLayout;
    private LinearLayout groupLayout;
    // groupLabel and coverImage are reassigned on every getGroupView call and read by
    // setGroupTitle, so setGroupTitle only ever acts on the group row being bound.
    TextView groupLabel;
    ImageView coverImage;

    // Opened on the same "EpubBookSettings" file the fragment's click listeners write positions
    // to, so the highlighted row follows the last saved click.
    private SharedPreferences prefs;

    //used for accessing the provider for book details
    private BookDatabaseHelper dataProvider;

    // used for getting the reference to singleton class for using the provider
    private EpubBookManager readerSession;

    // The saved positions and the reader flag that pick the highlighted row. These are the search
    // ones; GroupAdapter, the TOC twin of this adapter, uses the TOC ones.
    String groupPositionKey = "search_grp_position";
    String childPositionKey = "search_child_position";

    // True selects group highlighting in getGroupView; false selects child highlighting in
    // getChildView.
    boolean isGroupSelected() {
        return reader.isSearchGroupSelected();
    }

    /**
     * This constructor initialize all the member variable declared above
     *
     * @param p_activity
     * @param p_entries
     * @param epubBookFragment
     */
    public EnhancedBookListAdapter(EPUPReader p_activity, HashMap p_entries,
                                   EnhancedBookFragment epubBookFragment) {
        reader = p_activity;
        readerSession = EpubBookManager.getInstance();
        prefs = p_activity.getSharedPreferences("EpubBookSettings",
                Context.MODE_PRIVATE);
        // The helper is built for the session's current book id, so the session's book entry must
        // be set before this adapter is created.
        dataProvider = new BookDatabaseHelper(reader,
                readerSession.getBookEntry().getBookId());
        childrenMap = p_entries;
        logEntries(p_entries);
        // Group order follows the map's key iteration order; a HashMap gives no fixed order, while
        // a LinkedHashMap keeps insertion order.
        groups = new ArrayList(childrenMap.keySet());

    }

    // Fills the text badge from the title and hides the cover image.
    private void setGroupTitle(String grpTitle) {
        System.out.println("Alex.......EnhanceBookSearchListAdapter.getGroupView().setNavPointThumbAsText grpTitle==>" + grpTitle);
        coverImage.setVisibility(View.INVISIBLE);
        groupLabel.setVisibility(View.VISIBLE);
        // A title with a dash uses the text before it. If that text is two words, the badge is the
        // first word's initial plus the second word, so "chapter 3 - Intro" gives "C3".
        if (grpTitle.contains("-") && groupLabel != null) {
            String[] splitTitle = grpTitle.split("-");
            Log.d("Enhanced", "" + splitTitle);
            // A title ending in a dash splits into one part, because trailing empty strings are
            // dropped, so the label text is left as it was.
            if (splitTitle != null && splitTitle.length >= 2) {
                String txtChapter = splitTitle[0].trim();
                if (txtChapter != null && txtChapter.length() > 0) {
                    String[] chapterWords = txtChapter.split(" ");
                    if (chapterWords != null && chapterWords.length == 2) {
                        String txtFinalChapter = chapterWords[0].substring(0, 1).toUpperCase() + chapterWords[1];
                        System.out.println("Alex......EnhanceBookSearchListAdapter.setNavPointThumbAsText()...1.1 txtFinalChapter.toUpperCase()==>" + txtFinalChapter.toUpperCase());
                        groupLabel.setText(txtFinalChapter.toUpperCase());
                    } else {
                        // If the text before the dash is not two words, the badge is the initials
                        // from either side of the dash, so "Prologue - Start" gives "PS".
                        String txtPart = splitTitle[1].trim();
                        if (txtPart.length() > 0) {
                            String txtFinalChapter = txtChapter.substring(0, 1).toUpperCase() + txtPart.substring(0, 1).toUpperCase();
                            System.out.println("Alex......EnhanceBookSearchListAdapter.setNavPointThumbAsText()...1.2 txtFinalChapter.toUpperCase()==>" + txtFinalChapter.toUpperCase());
                            groupLabel.setText(txtFinalChapter.toUpperCase());
                        }
                    }
                }
            }
        } else if (groupLabel != null) {
            // Without a dash the title is split on single spaces.
            String[] splitTitle = grpTitle.trim().split(" ");
            if (splitTitle.length >= 2) {
                try {
                    String tvContent = splitTitle[0].substring(0, 1).toUpperCase();
                    // When the first character is 0, 1 or 2, the whole first word is used, so "1a
                    // Basics" gives "1A".
                    if (tvContent.equalsIgnoreCase("0")) {
                        System.out.println("Alex......EnhanceBookSearchListAdapter.setNavPointThumbAsText()...2.1 splitTitle[0].toUpperCase()==>" + splitTitle[0].toUpperCase());
                        groupLabel.setText(splitTitle[0].toUpperCase());
                    } else if (tvContent.equalsIgnoreCase("1")) {
                        System.out.println("Alex......EnhanceBookSearchListAdapter.setNavPointThumbAsText()...2.2 splitTitle[0].toUpperCase()==>" + splitTitle[0].toUpperCase());
                        groupLabel.setText(splitTitle[0].toUpperCase());
                    } else if (tvContent.equalsIgnoreCase("2")) {
                        System.out.println("Alex......EnhanceBookSearchListAdapter.setNavPointThumbAsText()...2.3 splitTitle[0].toUpperCase()==>" + splitTitle[0].toUpperCase());
                        groupLabel.setText(splitTitle[0].toUpperCase());
                    } else {
                        // Otherwise the badge is the first two initials, so "Getting Started"
                        // gives "GS". An empty second word, such as one from a double space,
                        // throws here, and the catch leaves the label unchanged.
                        tvContent = tvContent + splitTitle[1].substring(0, 1).toUpperCase();
                        System.out.println("Alex......EnhanceBookSearchListAdapter.setNavPointThumbAsText()...2.4 tvContent.toUpperCase()==>" + tvContent.toUpperCase());
                        groupLabel.setText(tvContent.toUpperCase());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A single word gives up to its first two letters, so "preface" gives "PR" and an
                // all-space title gives an empty badge.
                String tvContent = splitTitle[0].substring(0, Math.min(2, splitTitle[0].length())).toUpperCase();
                if (groupLabel != null) {
                    groupLabel.setText(tvContent.toUpperCase());
                }
            }
        }
    }

    // Needs selectedEntry to be set first; the click listeners do this before calling. A label
    // like "ch1.html#sec2" sets the pending anchor to "#sec2". A label without "#", an empty or
    // null label, or one ending in "#" sets it to null. The whole label, fragment included, is
    // what findSpineItemByHref receives, and its result becomes the reader's current spine item
    // before loading.
    public void openSelectedEntry() {
        String l_content_id = selectedEntry.getLabel().getValue();
        if (l_content_id != null && l_content_id.length() > 0) {
            if (l_content_id.contains("#")) {
                String[] l_split_content_id = l_content_id.split("#");
                reader.setPendingAnchor(l_split_content_id.length > 1 ? "#" + l_split_content_id[1] : null);
            } else {
                reader.setPendingAnchor(null);
            }
        } else {
            reader.setPendingAnchor(null);
        }
        // open selected toc.ncx entry
        SpineItem l_spine = readerSession.findSpineItemByHref(l_content_id);
        reader.currentSpineItem = l_spine;
        reader.loadSpineItem();
    }

    // Writes each group and its children to standard output and to the log under "PinnedList". A
    // null child list throws at size(), and the catch then ends the loop, leaving later groups
    // unlogged while the constructor carries on.
    public void logEntries(HashMap p_entries) {
        Iterator l_iterator = p_entries.entrySet().iterator();
        try {
            while (l_iterator.hasNext()) {

                Map.Entry mEntry = (Map.Entry) l_iterator.next();
                System.out.println(mEntry.getKey() + " = " + mEntry.getValue());

                Node l_epubIndexIds = (Node) mEntry.getKey();

                Log.d("PinnedList",
                        "Parent - " + l_epubIndexIds.getOwner().getName().getValue());

                ArrayList l_childs = (ArrayList) p_entries
                        .get(l_epubIndexIds);

                for (int i = 0; i < l_childs.size(); i++) {
                    Node l_childId = (Node) l_childs.get(i);
                    Log.d("PinnedList", "Parent - " + l_childId.getOwner().getName().getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to return the child entry at the given position
     */

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return ((ArrayList) childrenMap.get(groups.get(groupPosition)))
                .get(childPosititon);
    }

    /**
     * Method to return selected TOC child Id
     */

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Method to return View i.e Child Rows added to ExpandableListView
     */

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // entry stays null when the group has no child list; the row is then drawn at level 0 with
        // no title text.
        Node entry = null;
        if (childrenMap.get(groups.get(groupPosition)) != null) {
            entry = (Node) ((ArrayList) childrenMap.get(groups
                    .get(groupPosition))).get(childPosition);
        }

        LayoutInflater infalInflater = (LayoutInflater) reader
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new child row is inflated on every call rather than reusing convertView, so each bind
        // starts from the layout's defaults.
        convertView = infalInflater.inflate(
                LayoutIds.enhancedbook_childitem, null);
        LinearLayout childLayout = (LinearLayout) convertView
                .findViewById(ViewIds.rl_child);

        // Displays NavPoints TOC
        TextView tvNavpointTitle = (TextView) convertView
                .findViewById(ViewIds.child_navpoint_title);

        Button imgIndicator = (Button) convertView.findViewById(ViewIds.img_read);

        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams.gravity = Gravity.CENTER;
        textparams.weight = 1;

        // Levels 2 and 3 share one text colour and level 1 gets another; level 3 also uses the
        // light italic font, and other levels keep Roboto-Medium. The left margin is 25 plus 10
        // per level, so level 2 gets 45.
        int nestedLevelCount = 0;
        if (entry != null) {
            nestedLevelCount = entry.getLevel();
        }
        Typeface typeface = Typeface.createFromAsset(reader.getAssets(),
                "fonts/Roboto-Medium.ttf");
        if (nestedLevelCount == 1) {
            tvNavpointTitle.setTextColor(Color.parseColor("#000000"));
        } else if (nestedLevelCount == 2) {
            tvNavpointTitle.setTextColor(Color.parseColor("#6E6E6E"));
        } else if (nestedLevelCount == 3) {
            Typeface typeface1 = Typeface.createFromAsset(reader.getAssets(),
                    "fonts/Roboto-LightItalic.ttf");
            tvNavpointTitle.setTextColor(Color.parseColor("#6E6E6E"));
            typeface = typeface1;
        }
        if (typeface != null) {
            tvNavpointTitle.setTypeface(typeface);
        }
        textparams.setMargins(nestedLevelCount * 10 + 25, 6, 0, 2);
        // mLeft,mTop,rigth,bottom

        tvNavpointTitle.setLayoutParams(textparams);

        tvNavpointTitle.setLines(2);

        String navPointName = null;
        if (entry != null) {
            navPointName = entry.getOwner().getName().getValue().toString().trim();
        }

        if (navPointName != null) {
            // Capitalises the first letter of each space-separated word and rejoins the words with
            // single spaces, so "the first lesson" becomes "The First Lesson". An empty word
            // throws at charAt(0); the catch keeps what was built so far, and that text is still
            // shown.
            String[] arrName = navPointName.trim().split(" ");
            StringBuilder sb = new StringBuilder();

            try {
                for (int i = 0; i < arrName.length; i++) {
                    sb.append(Character.toUpperCase(arrName[i].trim().charAt(0)));
                    sb.append(arrName[i].trim().substring(1));
                    if (i < arrName.length - 1) {
                        sb.append(' ');
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The name goes through Html.fromHtml, so any markup or entities in it are rendered
            // rather than shown literally.
            tvNavpointTitle.setText(Html.fromHtml(sb.toString().trim()));
        }

        // Children are striped, with the pattern flipped for odd groups. When child highlighting
        // is active, the branch below recolours non-matching rows by child index alone, replacing
        // this pattern.
        if (groupPosition % 2 == 0) {
            if (childPosition % 2 == 0) {
                childLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
            } else {
                childLayout
                        .setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (childPosition % 2 == 0) {
                childLayout
                        .setBackgroundColor(Color.TRANSPARENT);
            } else {
                childLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }
        }

        // Child highlighting applies only while the reader reports no group selection. The row
        // matching both saved positions first clears the previous highlight, then takes the
        // highlight colour and shows its indicator. Both positions default to 0, so with nothing
        // saved the first child of the first group is highlighted.
        if (!isGroupSelected()) {
            int searchGroupId = prefs.getInt(groupPositionKey, 0);
            int searchChildId = prefs.getInt(childPositionKey, 0);

            if ((groupPosition == searchGroupId)
                    && (childPosition == searchChildId)) {
                if (selectedLayout != null) {
                    selectedLayout
                            .setBackgroundColor(Color.TRANSPARENT);
                }

                if (selectedButton != null) {
                    selectedButton.setVisibility(View.INVISIBLE);
                }
                childLayout.setBackgroundColor(Color.parseColor("#5F95F1"));
                imgIndicator.setVisibility(View.VISIBLE);
                selectedLayout = childLayout;
                selectedButton = imgIndicator;
            } else {
                if (childPosition % 2 == 0) {
                    childLayout
                            .setBackgroundColor(Color.TRANSPARENT);
                } else {
                    childLayout
                            .setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
                imgIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener captures this row's positions on every bind.
        imgIndicator
                .setOnClickListener(new ChildButtonClickListener(this, groupPosition, childPosition));
        return convertView;
    }

    /**
     * Method to return the number of childs(Rows) in any particular group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no child list counts as having 0 children, so it shows no rows.
        return childrenMap.get(groups.get(groupPosition)) != null ? ((ArrayList) childrenMap
                .get(groups.get(groupPosition))).size() : 0;
    }

    /**
     * Method to return the group(Row) at the given position
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Method to return the number of groups(Rows) which are added to
     * ExpandableListView Control
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Method to return group(Row) id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Method to return View i.e Row that has been added to ExpandableListView.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows reuse convertView when the list passes one in, so every view state set below
        // must be set again on each call.
        if (convertView == null) {
            LayoutInflater inflater1 = (LayoutInflater) reader
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater1.inflate(
                    LayoutIds.enhancedbook_parent_item,
                    null);

        }
        groupLabel = (TextView) convertView
                .findViewById(ViewIds.tv_lesson);
        coverImage = (ImageView) convertView
                .findViewById(ViewIds.img_lesson);
        TextView tvNavpointTitle = (TextView) convertView
                .findViewById(ViewIds.parent_navpoint_title);
        Button imgIndicator = (Button) convertView
                .findViewById(ViewIds.img_indicator);

        groupLayout = (LinearLayout) convertView.findViewById(ViewIds.rl_group);

        convertView.findViewById(ViewIds.ll_chapter);

        int parentposition = prefs.getInt("enhanced_last_opend_group", 0);

        Typeface typeface = Typeface.createFromAsset(reader.getAssets(),
                "fonts/Roboto-Bold.ttf");
        tvNavpointTitle.setTypeface(typeface);
        groupLabel.setTypeface(typeface);

        Node entry = (Node) groups.get(groupPosition);
        String navPointName = entry.getOwner().getName().getValue();
        String coverArtPath = entry.getPath();
        String grpTitle;
        // A non-empty path is joined to the book folder. For example, "images/c1.png" with book
        // path "/data/book" reads "/data/book/images/c1.png". If that file exists it is shown as
        // the cover; otherwise the badge comes from setGroupTitle.
        if (coverArtPath != null && coverArtPath.length() > 0) {
            System.out.println("Alex.......EnhanceBookSearchListAdapter.getGroupView() coverArtPath==>" + coverArtPath);
            groupLabel.setText("00");
            coverImage.setVisibility(View.VISIBLE);
            groupLabel.setVisibility(View.INVISIBLE);
            coverArtPath = reader.bookManager.getBookPath()
                    + "/" + coverArtPath;
            System.out.println("Alex.......EnhanceBookSearchListAdapter.getGroupView() path==>" + coverArtPath);
            File file = new File(coverArtPath);
            if (file != null && file.exists()) {
                System.out.println("Alex.......EnhanceBookSearchListAdapter.getGroupView() path exist");
                // decodeFile returns null for a file it cannot decode, which leaves the image view
                // empty while the badge stays hidden.
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                coverImage.setImageBitmap(bm);

                Log.d("ArtPath", "Path - " + coverArtPath);
            } else {
                System.out.println("Alex.......EnhanceBookSearchListAdapter.getGroupView() path not exist");
                setGroupTitle(navPointName);
            }
        } else {
            System.out.println("Alex.......EnhanceBookSearchListAdapter.getGroupView() coverArtPath null");
            grpTitle = navPointName;
            setGroupTitle(grpTitle);
        }

        imgIndicator
                .setOnClickListener(new GroupButtonClickListener(this, groupPosition));
        // Odd groups get a stripe colour and even groups are transparent.
        if (groupPosition % 2 != 0) {

            groupLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {

            groupLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // This mirrors the child case. With the group flag set, the group at the saved group
        // position clears the previous highlight, then takes the highlight colour and shows its
        // indicator. Every other group is restriped and has its indicator hidden.
        if (isGroupSelected()) {

            int searchGroupId = prefs.getInt(groupPositionKey, 0);
            if (groupPosition == searchGroupId) {

                if (selectedLayout != null) {
                    selectedLayout
                            .setBackgroundColor(Color.TRANSPARENT);
                }

                if (selectedButton != null) {
                    selectedButton.setVisibility(View.INVISIBLE);
                }
                groupLayout.setBackgroundColor(Color.parseColor("#5F95F1"));
                imgIndicator.setVisibility(View.VISIBLE);
                selectedLayout = groupLayout;
                selectedButton = imgIndicator;
            } else {
                if (groupPosition % 2 != 0) {

                    groupLayout
                            .setBackgroundColor(Color.parseColor("#F2F2F2"));
                } else {

                    groupLayout
                            .setBackgroundColor(Color.TRANSPARENT);
                }
                imgIndicator.setVisibility(View.INVISIBLE);
            }
        }

        tvNavpointTitle.setText(navPointName);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the same id can name a different row after the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, which lets the list deliver child clicks to its
        // OnChildClickListener.
        return true;
    }

    /**
     * Method called when existing recently opened group(Row) is collapsed
     */

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

    }

    /**
     * Method called when new group(Row) is expanded
     */

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderExpListView has its pinned header refreshed for the first visible
        // position, and this runs only while the adapter is registered as the list's scroll
        // listener.
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view).updatePinnedHeader(firstVisibleItem);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
