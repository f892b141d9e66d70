/*
 * Shows one know-your-body topic as an article. The topic is the entry at the host activity's
 * selectedIndex in the shared list from AppManager, and it becomes up to twelve collapsible
 * sections, one for each heading that is not blank. A header shows the topic title and image, and
 * a footer links to the next topic. initializeViews runs from onCreateView and must load
 * knowYourDataList before calling getData, which reads that list and fills the map the adapter is
 * given. Navigation goes back through the host: the next link raises its selectedIndex and calls
 * showKnowYourBodyIndividualContentOptionFragment, and the back button calls
 * showKnowYourBodyHomeFragment. The host must be a KnowYourBodyHomeActivity that also implements
 * OnListFragmentInteractionListener, or the casts fail and onAttach throws.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.adapters.KnowYourBodyHomeArticlesIndividualOptionAdapter;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;
import com.elmerio.diva.models.KnowYourBodyHeadingModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class KnowYourBodyIndividualContentOptionFragment extends Fragment {

    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";

    private OnListFragmentInteractionListener mListener;
    private ExpandableListView lvContent;
    KnowYourBodyHomeArticlesIndividualOptionAdapter expandableListAdapter;
    /**
     * Group titles in display order. getData fills this, but initializeViews then replaces it with
     * the map's key set, so it always matches the groups the adapter receives.
     */
    List<String> expandableListTitle;
    /**
     * Maps each group title to that group's children, in insertion order. Each getData call
     * assigns this field and also returns it, so the field and the return value are the same map.
     */
    LinkedHashMap<String, List<KnowYourBodyHeadingModel>> expandableListDetail;
    private SignupResponseUserModel currentUser;
    private List<KnowYourBodyExcelSheetRow> knowYourDataList;
    static View previousGroupHeaderView;
    TextView tvNextArticle;
    ImageView ivHeader;
    public KnowYourBodyIndividualContentOptionFragment() {
    }

    @SuppressWarnings("unused")
    public static KnowYourBodyIndividualContentOptionFragment newInstance() {
        KnowYourBodyIndividualContentOptionFragment fragment = new KnowYourBodyIndividualContentOptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_know_your_body_individual_content_option, container, false);
        initializeViews(view);

        return view;
    }



    /**
     * Expects getActivity() to be a KnowYourBodyHomeActivity whose selectedIndex is a valid index
     * into the shared list; an index outside the list makes the get calls below throw
     * IndexOutOfBoundsException.
     */
    private void initializeViews(View view){
        knowYourDataList = AppManager.getInstance(getActivity()).getKnowYourDataList();
        // Read once, so the whole screen is built for this value; changing the activity's field
        // later does not change what this view already shows.
        int selectedIndex = ((KnowYourBodyHomeActivity)getActivity()).selectedIndex;

        // Must run after knowYourDataList is loaded above, because getData indexes into that
        // field.
        expandableListDetail = getData(selectedIndex);
        lvContent = (ExpandableListView)view.findViewById(R.id.elvContent);

        // Inflated with lvContent as the parent so the layout params fit the list, but not
        // attached; the header and footer are both added before setAdapter at the end of this
        // method.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.fragment_know_your_body_individual_article_header, this.lvContent, false);


        lvContent.addHeaderView(header);
        // These three topics use the footer that shows the brand logos
        if(knowYourDataList.get(selectedIndex).getContentTitle().equalsIgnoreCase("SCHOOL RELATED GENDER BASED VIOLENCE")
        ||  knowYourDataList.get(selectedIndex).getContentTitle().equalsIgnoreCase("Child, Early and forced marriage")
        ||  knowYourDataList.get(selectedIndex).getContentTitle().equalsIgnoreCase("Female Genital Mutilation")){

            ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.fragment_know_your_body_individual_article_footer, this.lvContent, false);
            lvContent.addFooterView(footer);
        }
        else{

            // Any title that is not one of the three above, compared case-insensitively, gets the
            // footer without logos.
            ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.fragment_know_your_body_individual_article_footer_without_brand_logos, this.lvContent, false);
            lvContent.addFooterView(footer);
        }




        // ListView's findViewById also searches its header and footer views, so this lookup and
        // the ones for ivHeader and tvSelectedTopic only work after addHeaderView and
        // addFooterView.
        tvNextArticle = lvContent.findViewById(R.id.tvNextArticle);
        // Example: with 5 topics and selectedIndex 3, nextIndex 4 is below 5, so the link shows
        // topic 4's title. With selectedIndex 4, nextIndex 5 is not below 5, so the link and its
        // tvNext label are both hidden.
        int nextIndex = selectedIndex+1;
        if(nextIndex < knowYourDataList.size()) {

            tvNextArticle.setText(knowYourDataList.get(nextIndex).getContentTitle());
        }
        else {
            tvNextArticle.setVisibility(View.GONE);
            lvContent.findViewById(R.id.tvNext).setVisibility(View.GONE);
        }



        tvNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Reads the activity's selectedIndex again at click time instead of the captured
               // local, and checks the bound again so a click can never step past the last topic.
               if(((KnowYourBodyHomeActivity)getActivity()).selectedIndex+1 < knowYourDataList.size()) {
                   ((KnowYourBodyHomeActivity) getActivity()).selectedIndex = ((KnowYourBodyHomeActivity) getActivity()).selectedIndex + 1;
                   ((KnowYourBodyHomeActivity) getActivity()).showKnowYourBodyIndividualContentOptionFragment();
               }
            }
        });

        ivHeader = lvContent.findViewById(R.id.ivHeader);
        TextView tvCategory = lvContent.findViewById(R.id.tvSelectedTopic);
        tvCategory.setText(knowYourDataList.get(selectedIndex).getContentTitle());
        try {

            // getHeaderImage() is a path inside the app's assets. The stream is closed only when
            // decoding succeeds, because close is not reached once open throws.
            InputStream inputStream = getContext().getAssets().open(knowYourDataList.get(selectedIndex).getHeaderImage());
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            ivHeader.setImageDrawable(drawable);
            inputStream.close();


        }catch (IOException e) {
            // A missing or unreadable asset hides the image view instead of leaving an empty space
            // in the header.
            ivHeader.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // LinkedHashMap's key set keeps insertion order, so titles follow the heading number order
        // 1 to 12. A heading text that repeats appears once, because the map holds each key only
        // once.
        expandableListTitle = new ArrayList<>(expandableListDetail.keySet());

        // The adapter receives both the titles and the map, so the two must stay in step; the
        // topic title is passed along as well.
        expandableListAdapter = new KnowYourBodyHomeArticlesIndividualOptionAdapter((KnowYourBodyHomeActivity) getActivity(), expandableListTitle, expandableListDetail, knowYourDataList.get(selectedIndex).getContentTitle());
        lvContent.setAdapter(expandableListAdapter);

        // Opens the first section on entry, which expects getData to have kept at least one
        // section.
        lvContent.expandGroup(0);

        lvContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Returning true consumes the click so the list's default expand and collapse does not
        // also run. The toggle is done by hand so that setSelectedGroup can then move the tapped
        // group into view.
        lvContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, final View v,
                                        int groupPosition, final long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                }
                parent.setSelectedGroup(groupPosition);
                return true;
            }
        });

        lvContent.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });




        lvContent.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });


        // Back returns to the topic list through the host activity instead of popping this
        // fragment directly.
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KnowYourBodyHomeActivity) getActivity()).showKnowYourBodyHomeFragment();
            }
        });



    }

    /**
     * Builds the sections for the topic at index. Each of the twelve heading and subheading pairs
     * becomes one group holding a single child whose description is the subheading. A group is
     * kept only when its heading, trimmed, is neither empty nor N/A in any letter case. Example:
     * with headings "Intro", "  ", "n/a" and "Signs", only Intro and Signs become groups, in that
     * order. The map key is the untrimmed heading. If two headings have the same text, the group
     * keeps its first position but holds the later section's child, because put replaces the value
     * without moving the key.
     */
    public LinkedHashMap<String, List<KnowYourBodyHeadingModel>> getData(int index) {
        expandableListDetail = new LinkedHashMap<String, List<KnowYourBodyHeadingModel>>();
        expandableListTitle = new ArrayList<String>();

        List<KnowYourBodyHeadingModel> headingModelsList = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel.setHeading(knowYourDataList.get(index).getHeading1());
        knowYourBodyHeadingModel.setDescription(knowYourDataList.get(index).getSubHeading1());
        // Sections 1, 10, 11 and 12 are built with no internal images; the other sections take
        // theirs from the matching getInternalImageSH column.
        knowYourBodyHeadingModel.setInternalImages(null);
        headingModelsList.add(knowYourBodyHeadingModel);

        // The child model is built before this check, and it is simply dropped when the heading
        // fails the filter.
        if (!knowYourDataList.get(index).getHeading1().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading1().trim().equalsIgnoreCase("N/A") ) {

            expandableListTitle.add(knowYourBodyHeadingModel.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading1(), headingModelsList);

        }

        List<KnowYourBodyHeadingModel> headingModelsList2 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel2 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel2.setHeading(knowYourDataList.get(index).getHeading2());
        knowYourBodyHeadingModel2.setDescription(knowYourDataList.get(index).getSubHeading2());
        knowYourBodyHeadingModel2.setInternalImages(knowYourDataList.get(index).getInternalImageSH2());
        headingModelsList2.add(knowYourBodyHeadingModel2);
        if (!knowYourDataList.get(index).getHeading2().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading2().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel2.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading2(), headingModelsList2);
        }
        List<KnowYourBodyHeadingModel> headingModelsList3 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel3 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel3.setHeading(knowYourDataList.get(index).getHeading3());
        knowYourBodyHeadingModel3.setDescription(knowYourDataList.get(index).getSubHeading3());
        knowYourBodyHeadingModel3.setInternalImages(knowYourDataList.get(index).getInternalImageSH3());
        headingModelsList3.add(knowYourBodyHeadingModel3);
        if (!knowYourDataList.get(index).getHeading3().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading3().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel3.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading3(), headingModelsList3);
        }

        List<KnowYourBodyHeadingModel> headingModelsList4 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel4 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel4.setHeading(knowYourDataList.get(index).getHeading4());
        knowYourBodyHeadingModel4.setDescription(knowYourDataList.get(index).getSubHeading4());
        knowYourBodyHeadingModel4.setInternalImages(knowYourDataList.get(index).getInternalImageSH4());
        headingModelsList4.add(knowYourBodyHeadingModel4);
        if (!knowYourDataList.get(index).getHeading4().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading4().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel4.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading4(), headingModelsList4);
        }
        List<KnowYourBodyHeadingModel> headingModelsList5 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel5 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel5.setHeading(knowYourDataList.get(index).getHeading5());
        knowYourBodyHeadingModel5.setDescription(knowYourDataList.get(index).getSubHeading5());
        knowYourBodyHeadingModel5.setInternalImages(knowYourDataList.get(index).getInternalImageSH5());


        headingModelsList5.add(knowYourBodyHeadingModel5);
        if (!knowYourDataList.get(index).getHeading5().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading5().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel5.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading5(), headingModelsList5);
        }


        List<KnowYourBodyHeadingModel> headingModelsList6 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel6 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel6.setHeading(knowYourDataList.get(index).getHeading6());
        knowYourBodyHeadingModel6.setDescription(knowYourDataList.get(index).getSubHeading6());
        knowYourBodyHeadingModel6.setInternalImages(knowYourDataList.get(index).getInternalImageSH6());
        headingModelsList6.add(knowYourBodyHeadingModel6);
        if (!knowYourDataList.get(index).getHeading6().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading6().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel6.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading6(), headingModelsList6);
        }
        List<KnowYourBodyHeadingModel> headingModelsList7 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel7 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel7.setHeading(knowYourDataList.get(index).getHeading7());
        knowYourBodyHeadingModel7.setDescription(knowYourDataList.get(index).getSubHeading7());
        knowYourBodyHeadingModel7.setInternalImages(knowYourDataList.get(index).getInternalImageSH7());
        headingModelsList7.add(knowYourBodyHeadingModel7);
        if (!knowYourDataList.get(index).getHeading7().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading7().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel7.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading7(), headingModelsList7);
        }
        List<KnowYourBodyHeadingModel> headingModelsList8 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel8 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel8.setHeading(knowYourDataList.get(index).getHeading8());
        knowYourBodyHeadingModel8.setDescription(knowYourDataList.get(index).getSubHeading8());
        knowYourBodyHeadingModel8.setInternalImages(knowYourDataList.get(index).getInternalImageSH8());
        headingModelsList8.add(knowYourBodyHeadingModel8);
        // From section 8 on, a null heading is also skipped, and that check runs before trim is
        // called.
        if (knowYourDataList.get(index).getHeading8() != null && !knowYourDataList.get(index).getHeading8().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading8().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel8.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading8(), headingModelsList8);
        }
        List<KnowYourBodyHeadingModel> headingModelsList9 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel9 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel9.setHeading(knowYourDataList.get(index).getHeading9());
        knowYourBodyHeadingModel9.setDescription(knowYourDataList.get(index).getSubHeading9());
        knowYourBodyHeadingModel9.setInternalImages(knowYourDataList.get(index).getInternalImageSH9());
        headingModelsList9.add(knowYourBodyHeadingModel9);
        if (knowYourDataList.get(index).getHeading9() != null && !knowYourDataList.get(index).getHeading9().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading9().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel9.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading9(), headingModelsList9);
        }

        List<KnowYourBodyHeadingModel> headingModelsList10 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel10 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel10.setHeading(knowYourDataList.get(index).getHeading10());
        knowYourBodyHeadingModel10.setDescription(knowYourDataList.get(index).getSubHeading10());
        knowYourBodyHeadingModel10.setInternalImages(null);
        headingModelsList10.add(knowYourBodyHeadingModel10);

        if (knowYourDataList.get(index).getHeading10() != null && !knowYourDataList.get(index).getHeading10().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading10().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel10.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading10(), headingModelsList10);
        }
        List<KnowYourBodyHeadingModel> headingModelsList11 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel11 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel11.setHeading(knowYourDataList.get(index).getHeading11());
        knowYourBodyHeadingModel11.setDescription(knowYourDataList.get(index).getSubHeading11());
        knowYourBodyHeadingModel11.setInternalImages(null);
        headingModelsList11.add(knowYourBodyHeadingModel11);

        if (knowYourDataList.get(index).getHeading11() != null && !knowYourDataList.get(index).getHeading11().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading11().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel11.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading11(), headingModelsList11);
        }
        List<KnowYourBodyHeadingModel> headingModelsList12 = new ArrayList<KnowYourBodyHeadingModel>();
        KnowYourBodyHeadingModel knowYourBodyHeadingModel12 = new KnowYourBodyHeadingModel();
        knowYourBodyHeadingModel12.setHeading(knowYourDataList.get(index).getHeading12());
        knowYourBodyHeadingModel12.setDescription(knowYourDataList.get(index).getSubHeading12());
        knowYourBodyHeadingModel12.setInternalImages(null);
        headingModelsList12.add(knowYourBodyHeadingModel12);
        if (knowYourDataList.get(index).getHeading12() != null &&  knowYourDataList.get(index).getHeading12() != null && !knowYourDataList.get(index).getHeading12().trim().equalsIgnoreCase("") && !knowYourDataList.get(index).getHeading12().trim().equalsIgnoreCase("N/A")) {
            expandableListTitle.add(knowYourBodyHeadingModel12.getHeading());
            expandableListDetail.put(knowYourDataList.get(index).getHeading12(), headingModelsList12);
        }

        // This is the same map stored in the expandableListDetail field, not a copy.
        return expandableListDetail;
    }





    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener interface, or attaching fails at once with
        // a RuntimeException naming that context.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so this fragment holds no reference to the activity after it detaches.
        mListener = null;
    }


    /**
     * Callback the host activity must implement; onAttach requires it, though no method in this
     * class invokes it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
