/*
 * Builds the views for an expandable list that shows the sections of one Know Your Body article.
 * Each group is a section title, and its children are heading models found in a map under that
 * title. For each child row, getChildView picks a layout by matching the group title against
 * option names. It fills the text through setLinksCalls and makeLinks, which turn known
 * call-to-action phrases into clickable spans, and it fills image slots from asset files. Tapping
 * a span either moves the host activity to another article, opens another app, SMS or WhatsApp
 * through AppManager, starts the check-your-body screen, or opens a video. Tapping an image opens
 * a full-screen viewer with a shared-element transition.
 */
package com.elmerio.diva.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.CheckYourBodyHomeActivity;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.activities.ProfilePictureViewerActivity;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.custom_views.RoundedCornersImageView;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;
import com.elmerio.diva.models.KnowYourBodyHeadingModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom;

public class KnowYourBodyHomeArticlesIndividualOptionAdapter extends BaseExpandableListAdapter{
    /**
     * Typed as the concrete home activity, not a plain Context, because link taps write its
     * selectedIndex field, call its fragment method and use its startActivityForResult.
     */
    private KnowYourBodyHomeActivity context;
    /**
     * Group titles in display order; the group position indexes this list, and each entry must
     * also be a key of expandableListDetail.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each group title to its child heading models; the LinkedHashMap keeps insertion order,
     * but lookups here always go through the title list.
     */
    private LinkedHashMap<String, List<KnowYourBodyHeadingModel>> expandableListDetail;
    /**
     * Title of the article this adapter belongs to; setLinksCalls checks it to decide whether the
     * words STIs and HIV become links.
     */
    String parentTitle;

    /**
     * Stores the given references as they are, so the list and map stay shared with the caller.
     */
    public KnowYourBodyHomeArticlesIndividualOptionAdapter(KnowYourBodyHomeActivity context, List<String> expandableListTitle,
                                              LinkedHashMap<String, List<KnowYourBodyHeadingModel>> expandableListDetail, String parentTitle) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.parentTitle = parentTitle;
    }

    /**
     * Two-step lookup: position to title, then title to child list. If a title has no entry in the
     * map, get returns null and the second call throws a NullPointerException.
     */
    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    /**
     * Adds a ClickableSpan over every case-insensitive regex match of each phrase in
     * stringsToClick, and returns the same SpannableString it was given. setLinksCalls always
     * passes a one-element list, so get(0) is the phrase itself and also selects the tap action.
     * An empty list would throw at get(0). The description and spannableString must hold the same
     * text, because the first test reads one and the matching scans the other.
     */
    private SpannableString makeLinks(String description, SpannableString spannableString, final List<String> stringsToClick, final TextView textView) {

        // Quick exit when the description lacks the first phrase. This test and the Pattern below
        // both ignore case, so "Click here..." at the start of a sentence becomes a link too.
        if (!description.toLowerCase().contains(stringsToClick.get(0).toLowerCase())) {
            return  spannableString;
        }

        // Spans build up on the shared SpannableString across calls, so text matched by an earlier
        // phrase can also be covered by a later one.
        for (int i = 0; i<stringsToClick.size(); i++) {
            // Each phrase is compiled as a regular expression rather than a literal, so any regex
            // metacharacter in a phrase is read with its regex meaning.
            Pattern pattern    = Pattern.compile(stringsToClick.get(i), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            // find() keeps scanning, so a phrase that appears twice gets two spans; each span
            // covers matcher.start() up to, but not including, matcher.end().
            while (matcher.find()) {
                // The anonymous span captures stringsToClick and textView. The action is decided
                // at tap time by comparing the phrase with the list below, and not when the span
                // is created.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Dispatch on the phrase with equalsIgnoreCase. Any phrase added in
                        // setLinksCalls needs a matching branch here, or its link only prints the
                        // log line. Phrases that share an action map to the same target, for
                        // example the several "find a centre" wordings all open the LINKUP
                        // package.
                        if (stringsToClick.get(0).equalsIgnoreCase("click to know more about sexual activities")) {
                            showKnowYourBodyIndividualContentFragment("sexual activities");
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to know more about sexual activities")) {
                            showKnowYourBodyIndividualContentFragment("sexual activities");
                        } else if (stringsToClick.get(0).equalsIgnoreCase("STIs")) {
                            AppManager.getInstance(context).openApp(context, Constants.FRISKY_PACKAGE_NAME);
                         } else if (stringsToClick.get(0).equalsIgnoreCase("HIV")) {
                            AppManager.getInstance(context).openApp(context, Constants.FRISKY_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("If you are having any form of sexual activity please check here to know more about your risk level")) {
                            startCheckYourBodyActivity(textView);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Check here to know more and find out about your level of risk")) {
                             startCheckYourBodyActivity(textView);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to know more and  find out about your level of risk")) {
                            startCheckYourBodyActivity(textView);

                        } else if (stringsToClick.get(0).equalsIgnoreCase("You can click here to find the nearest HCT centre")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to find an STI test centre near you")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to find the nearest HCT centre")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to find the centre closer to you.") || stringsToClick.get(0).equalsIgnoreCase("Click here to find the centre closer to you")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click here to find a centre close to you")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to find a youth friendly facility to get contraceptive prescription")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click here to find a youth friendly clinic near you")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click here to find out how to get access to post-abortion services")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("For more information on contraceptives and methods, click here")) {
                            AppManager.getInstance(context).openApp(context, Constants.FRISKY_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to find one near you")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click here to learn more about contraceptives")) {
                            AppManager.getInstance(context).openApp(context, Constants.FRISKY_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click here to find a youth friendly centre near you")) {
                            AppManager.getInstance(context).openApp(context, Constants.LINKUP_PACKAGE_NAME);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click to watch video on how to perform a breast self exam to help detect breast early")) {
                            startVideViewerActivity(Constants.VIDEO_ID_BREASTS, textView);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click to watch video on how to perform a testicular self exam to help detect testicular cancers early")) {
                             startVideViewerActivity(Constants.VIDEO_ID_TESTICLES, textView);
                        } else if (stringsToClick.get(0).equalsIgnoreCase("Click here to talk to a counsellor")) {
                            AppManager.getInstance(context).openSMSApp();
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click on this link to speak with a counselor")) {
                            AppManager.getInstance(context).openWhatsApp();
                        } else if (stringsToClick.get(0).equalsIgnoreCase("click on this link to chat with a counselor")) {
                            AppManager.getInstance(context).openWhatsApp();
                        }
                        // widget is the TextView that holds the span, so the cast matches the view
                        // passed to setLinksCalls.
                        System.out.println("Clicked textview: "+((TextView) widget).getText().toString());
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
    /**
     * Scans AppManager's article rows in order and takes the first whose content title equals
     * titleTofind, ignoring case. It stores that index on the activity and then asks the activity
     * to show the content fragment. If no row matches, nothing happens, and break stops at the
     * first match even when there are duplicates.
     */
    private void showKnowYourBodyIndividualContentFragment(String titleTofind) {
        List<KnowYourBodyExcelSheetRow> knowYourDataList = AppManager.getInstance(context).getKnowYourDataList();
        for (int i = 0; i<knowYourDataList.size(); i++) {
            if (titleTofind.equalsIgnoreCase(knowYourDataList.get(i).getContentTitle())) {
                // The index is written before the show call, so the activity has the new selection
                // in place when it builds the fragment.
                context.selectedIndex = i;
                context.showKnowYourBodyIndividualContentOptionFragment();
                break;
            }
        }
    }

    /**
     * Opens the check-your-body screen with a scene transition that starts from the tapped
     * TextView.
     */
    private void startCheckYourBodyActivity(TextView textView) {
        Intent intent = new Intent(context, CheckYourBodyHomeActivity.class);
        // The same transition-name resource is used for the photo viewer, so the receiving screens
        // can pick up the shared element under one name.
        String transitionName = context.getString(R.string.transition_string);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(context, textView, transitionName);
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * Always inflates a new layout from one of several row designs, chosen by the first option
     * name found inside the group title (compared in lower case). The order of the checks matters:
     * a title that contains two option names gets the earlier branch. For example, a title
     * containing the sexual-activity-types option uses the fixed sex-types layout even if it also
     * contains a condom option.
     */
    @Override
    public View getChildView(int listPosition, int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final KnowYourBodyHeadingModel expandedListText = (KnowYourBodyHeadingModel) getChild(listPosition, expandedListPosition);
        String headerTitle = (String) getGroup(listPosition);

        // The inflater comes from the activity's system service and inflates with a null parent,
        // so the layout's root layout parameters are not applied from a parent here.
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // The sexual-activity-types and puberty branches fill their TextViews from fixed string
        // resources, not from the child's description, but still take their images from the child
        // model.
        if(headerTitle.toLowerCase().contains(Constants.OPTION_SEXUAL_ACTIVITIES_TYPES.toLowerCase())){
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_sex_types, null);
            setLinksCalls(context.getString(R.string.vaginalSexDef), (TextView)convertView.findViewById(R.id.tvVaginalSexDef));
            setLinksCalls(context.getString(R.string.oralSexDef), (TextView)convertView.findViewById(R.id.tvOralSexDef));
            setLinksCalls(context.getString(R.string.analSexDef), (TextView)convertView.findViewById(R.id.tvAnalSexDef));
            setLinksCalls(context.getString(R.string.sexToysDef), (TextView)convertView.findViewById(R.id.tvToySexDef));
            setLinksCalls(context.getString(R.string.masturbationDef), (TextView)convertView.findViewById(R.id.tvMasturbationDef));
            setImages(expandedListText, convertView);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_PUBERTY_IN_BOYS.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_puberty_types_male, null);
            setLinksCalls(context.getString(R.string.pubertyInBoys), (TextView)convertView.findViewById(R.id.tvPuberty));
            setLinksCalls(context.getString(R.string.spermProductionDef), (TextView)convertView.findViewById(R.id.tvspermProductionDef));
            setLinksCalls(context.getString(R.string.SpermProductionProcessDef), (TextView)convertView.findViewById(R.id.tvspermProductionProcessDef));
            setLinksCalls(context.getString(R.string.moodChangesDefMale), (TextView)convertView.findViewById(R.id.tvmoodChangesDef));
            setLinksCalls(context.getString(R.string.thinkingAboutSexDefMale), (TextView)convertView.findViewById(R.id.tvthinkingAboutSexDef));
            setImagesPubertyBoys(expandedListText, convertView);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_PUBERTY_IN_GIRLS.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_puberty_types_female, null);
            setLinksCalls(context.getString(R.string.menstrualPeriodsDef), (TextView)convertView.findViewById(R.id.tvMenstrualPeriodsDef));
            setLinksCalls(context.getString(R.string.menstrualProcessDef), (TextView)convertView.findViewById(R.id.tvMenstrualProcessDef));
            setLinksCalls(context.getString(R.string.moodChangesDefMale), (TextView)convertView.findViewById(R.id.tvmoodChangesDef));
            setLinksCalls(context.getString(R.string.thinkingAboutSexDefMale), (TextView)convertView.findViewById(R.id.tvthinkingAboutSexDef));
            setImagesPubertyGirls(expandedListText, convertView);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_HOW_PREGNANCY_OCCOUR_BASIC_STEPS.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_how_pregnancy_occour, null);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_HOW_FEMALE_CONDOM_USE.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_female_condom_usage, null);
            // Only step 8 of the female-condom guide is passed through setLinksCalls, so only that
            // step can carry clickable phrases.
            setLinksCalls(context.getString(R.string.howToUseFemaleCondomsStep8Def), (TextView)convertView.findViewById(R.id.tvFemaleCondomStep8Def));
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_HOW_MALE_CONDOM_USE.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_male_condom_usage, null);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_HOW_MENSTRUATION_PAD_USE.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_menstruation_pad_usage, null);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_HOW_TEMPON_USE.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_tempton_usage, null);
        } else if (headerTitle.toLowerCase().contains(Constants.OPTION_STEP_BY_STEP_GUIDE_TO_USE_MENSTRUAL_CUP.toLowerCase())) {
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_menstrual_cup_usage, null);
        } else {
            if (!headerTitle.toLowerCase().contains(Constants.OPTION_SEXUAL_ACTIVITIES_TYPES.toLowerCase())) {
                // Generic row: the child's own description becomes the text, with links.
                convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option, null);

                TextView expandedListTextView = (TextView) convertView
                        .findViewById(R.id.tvSubHeadingDescription);

                setLinksCalls(expandedListText.getDescription(), expandedListTextView);

                // For these contraception topics the single image goes in the upper slot above the
                // text, through setImagesBeforeContent. Every other generic topic uses the lower
                // image strip, through setImages.
                if(headerTitle.toLowerCase().contains(Constants.OPTION_FEMALE_CONDOMS.toLowerCase())) {
                    setImagesBeforeContent(expandedListText, convertView);
                } else if(headerTitle.toLowerCase().contains(Constants.OPTION_MALE_CONDOMS.toLowerCase())) {
                    setImagesBeforeContent(expandedListText, convertView);
                } else if(headerTitle.toLowerCase().contains(Constants.OPTION_CONTRACEPTIVE_PILLS.toLowerCase())) {
                    setImagesBeforeContent(expandedListText, convertView);
                } else if(headerTitle.toLowerCase().contains(Constants.OPTION_IUD.toLowerCase())) {
                    setImagesBeforeContent(expandedListText, convertView);
                } else if(headerTitle.toLowerCase().contains(Constants.OPTION_INJECTIONS.toLowerCase())) {
                    setImagesBeforeContent(expandedListText, convertView);

                } else {
                    setImages(expandedListText, convertView);
                }
            }
        }

        // Returns the newly inflated view; the convertView passed in is only overwritten, never
        // reused.
        return convertView;
    }

    /**
     * Runs makeLinks once for each known phrase, each time on the SpannableString the previous
     * call returned, and then installs the result in the TextView. Example: the description "HIV
     * and STIs. click here to find one near you" with parentTitle "HIV basics". The HIV pass is
     * skipped, the word STIs gets a span that opens the FRISKY package, and the last phrase gets a
     * span that opens the LINKUP package.
     */
    private void setLinksCalls(String description, TextView expandedListTextView) {
        // One SpannableString is built per call; the description itself is only read, by
        // makeLinks' first test.
        SpannableString spannableStringDesc = new SpannableString(description);

        List<String> stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click to know more about sexual activities");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to know more about sexual activities");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        // Inside an article whose parent title mentions STIs (in any case), the bare word STIs is
        // left as plain text. The HIV check below works the same way.
        if (!parentTitle.toLowerCase().contains("STIs".toLowerCase())) {
            stringsToClickUnique = new ArrayList<>();
            stringsToClickUnique.add("STIs");
            spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);
        }
        if (!parentTitle.toLowerCase().contains("HIV".toLowerCase())) {
            stringsToClickUnique = new ArrayList<>();
            stringsToClickUnique.add("HIV");
            spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);
        }

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("If you are having any form of sexual activity please check here to know more about your risk level");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("Check here to know more and find out about your level of risk");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("You can click here to find the nearest HCT centre");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("Click here to find the centre closer to you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find a centre close to you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find a youth friendly clinic near you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find out how to get access to post-abortion services");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to learn more about contraceptives");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find a youth friendly centre near you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click to watch video on how to perform a breast self exam to help detect breast early");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to talk to a counsellor");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to know more and  find out about your level of risk");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find the nearest HCT centre");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find the centre closer to you.");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click to watch video on how to perform a testicular self exam to help detect testicular cancers early");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("Click here to find a youth friendly clinic near you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find a youth friendly facility to get contraceptive prescription");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find an STI test centre near you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("For more information on contraceptives and methods, click here");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click here to find one near you");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click on this link to speak with a counselor");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        stringsToClickUnique = new ArrayList<>();
        stringsToClickUnique.add("click on this link to chat with a counselor");
        spannableStringDesc = makeLinks(description, spannableStringDesc, stringsToClickUnique, expandedListTextView);

        // ClickableSpan taps only reach onClick when LinkMovementMethod is set. The transparent
        // highlight stops the pressed link from showing a colored background.
        expandedListTextView.setHighlightColor(Color.TRANSPARENT);
        expandedListTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the text as a Spannable inside the TextView, so the spans
        // stay active after setText.
        expandedListTextView.setText(spannableStringDesc, TextView.BufferType.SPANNABLE);
    }

    /**
     * Fills up to seven lower image slots from the child's asset paths and wires each slot to open
     * the photo viewer. Slot k gets path k. The tag on each slot keeps its path, so the click
     * listener knows what to open.
     */
    private void setImages(KnowYourBodyHeadingModel expandedListText, View convertView) {
        // Some row layouts have no upper strip, and findViewById returns null for them, so the
        // strip is only hidden when it exists.
        if (convertView.findViewById(R.id.llImagesUpper) != null)
            convertView.findViewById(R.id.llImagesUpper).setVisibility(View.GONE);
        LinearLayout llImages = convertView.findViewById(R.id.llImages);

        final RoundedCornersImageView ivArticles = convertView.findViewById(R.id.ivArticles);
        final RoundedCornersImageView ivArticles1 = convertView.findViewById(R.id.ivArticles1);
        final RoundedCornersImageView ivArticles2 = convertView.findViewById(R.id.ivArticles2);
        final RoundedCornersImageView ivArticles3 = convertView.findViewById(R.id.ivArticles3);
        final RoundedCornersImageView ivArticles4 = convertView.findViewById(R.id.ivArticles4);
        final RoundedCornersImageView ivArticles5 = convertView.findViewById(R.id.ivArticles5);
        final RoundedCornersImageView ivArticles6 = convertView.findViewById(R.id.ivArticles6);

        // The listener reads the tag when tapped, not now, so it sees the path set by the loading
        // loop below. A slot that never got a tag passes the text "null", because null plus an
        // empty string gives that text.
        ivArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles.getTag()+"", ivArticles);
            }
        });

        ivArticles1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles1.getTag()+"", ivArticles1);
            }
        });

        ivArticles2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles2.getTag()+"", ivArticles2);
            }
        });

        ivArticles3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles3.getTag()+"", ivArticles3);
            }
        });

        ivArticles4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles4.getTag()+"", ivArticles4);
            }
        });

        ivArticles5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles5.getTag()+"", ivArticles5);
            }
        });

        ivArticles6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles6.getTag()+"", ivArticles6);
            }
        });

        // A list of size n shows the first n slots and hides the rest, for n from 1 to 7. For
        // example, 3 paths show ivArticles, ivArticles1 and ivArticles2. A null or empty list
        // hides the whole strip, and sizes above 7 leave visibility as the layout set it.
        if (expandedListText.getInternalImages() == null || expandedListText.getInternalImages().isEmpty()) {
            llImages.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 1) {
            // With exactly one entry, a null or empty first path hides the only slot instead of
            // showing an empty frame.
            if (expandedListText.getInternalImages().get(0) == null|| expandedListText.getInternalImages().get(0).equalsIgnoreCase("")) {
                ivArticles.setVisibility(View.GONE);
            } else {
                ivArticles.setVisibility(View.VISIBLE);
            }
            ivArticles1.setVisibility(View.GONE);
            ivArticles2.setVisibility(View.GONE);
            ivArticles3.setVisibility(View.GONE);
            ivArticles4.setVisibility(View.GONE);
            ivArticles5.setVisibility(View.GONE);
            ivArticles6.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 2) {
            ivArticles.setVisibility(View.VISIBLE);
            ivArticles1.setVisibility(View.VISIBLE);
            ivArticles2.setVisibility(View.GONE);
            ivArticles3.setVisibility(View.GONE);
            ivArticles4.setVisibility(View.GONE);
            ivArticles5.setVisibility(View.GONE);
            ivArticles6.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 3) {
            ivArticles.setVisibility(View.VISIBLE);
            ivArticles1.setVisibility(View.VISIBLE);
            ivArticles2.setVisibility(View.VISIBLE);
            ivArticles3.setVisibility(View.GONE);
            ivArticles4.setVisibility(View.GONE);
            ivArticles5.setVisibility(View.GONE);
            ivArticles6.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 4) {
            ivArticles.setVisibility(View.VISIBLE);
            ivArticles1.setVisibility(View.VISIBLE);
            ivArticles2.setVisibility(View.VISIBLE);
            ivArticles3.setVisibility(View.VISIBLE);
            ivArticles4.setVisibility(View.GONE);
            ivArticles5.setVisibility(View.GONE);
            ivArticles6.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 5) {
            ivArticles.setVisibility(View.VISIBLE);
            ivArticles1.setVisibility(View.VISIBLE);
            ivArticles2.setVisibility(View.VISIBLE);
            ivArticles3.setVisibility(View.VISIBLE);
            ivArticles4.setVisibility(View.VISIBLE);
            ivArticles5.setVisibility(View.GONE);
            ivArticles6.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 6) {
            ivArticles.setVisibility(View.VISIBLE);
            ivArticles1.setVisibility(View.VISIBLE);
            ivArticles2.setVisibility(View.VISIBLE);
            ivArticles3.setVisibility(View.VISIBLE);
            ivArticles4.setVisibility(View.VISIBLE);
            ivArticles5.setVisibility(View.VISIBLE);
            ivArticles6.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 7) {
            ivArticles.setVisibility(View.VISIBLE);
            ivArticles1.setVisibility(View.VISIBLE);
            ivArticles2.setVisibility(View.VISIBLE);
            ivArticles3.setVisibility(View.VISIBLE);
            ivArticles4.setVisibility(View.VISIBLE);
            ivArticles5.setVisibility(View.VISIBLE);
            ivArticles6.setVisibility(View.VISIBLE);
        }

        // The loading loop runs over every entry, but the index branches only assign indices 0 to
        // 6. An entry past the seventh is opened and decoded without being placed.
        if (expandedListText.getInternalImages() != null) {
            for (int i = 0; i<expandedListText.getInternalImages().size(); i++) {
                // get input stream
                InputStream ims = null;
                try {
                    // Paths are relative to the APK assets folder, not file-system or network
                    // paths.
                    ims = context.getAssets().open(expandedListText.getInternalImages().get(i));
                    // load image as Drawable
                    Drawable d = Drawable.createFromStream(ims, null);
                    // set image to ImageView
                    if (i == 0) {
                        ivArticles.setImageDrawable(d);
                        // The asset path stored as the tag is what startPhotoViewerActivity
                        // receives, matching IS-ASSET true there.
                        ivArticles.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 1) {
                        ivArticles1.setImageDrawable(d);
                        ivArticles1.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 2) {
                        ivArticles2.setImageDrawable(d);
                        ivArticles2.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 3) {
                        ivArticles3.setImageDrawable(d);
                        ivArticles3.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 4) {
                        ivArticles4.setImageDrawable(d);
                        ivArticles4.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 5) {
                        ivArticles5.setImageDrawable(d);
                        ivArticles5.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 6) {
                        ivArticles6.setImageDrawable(d);
                        ivArticles6.setTag(expandedListText.getInternalImages().get(i));
                    }

                    ims.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Puberty-in-girls layout has two zoomable image views: the first path goes to ivMp and the
     * second to ivThinkingSex. No tap listener is set here, and the tags are stored but not read
     * in this code.
     */
    private void setImagesPubertyGirls(KnowYourBodyHeadingModel expandedListText, View convertView) {
        LinearLayout llImages = convertView.findViewById(R.id.llImages);

        final ImageViewZoom ivMp = convertView.findViewById(R.id.ivMP);
        final ImageViewZoom ivThinkingSex = convertView.findViewById(R.id.ivThinkingSex);

        // Size 1 shows only ivMp and size 2 shows both. Other sizes above zero leave both views as
        // the layout set them, while an empty or null list hides the strip.
        if (expandedListText.getInternalImages() == null || expandedListText.getInternalImages().isEmpty()) {
            llImages.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 1) {
            ivMp.setVisibility(View.VISIBLE);
            ivThinkingSex.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 2) {
            ivMp.setVisibility(View.VISIBLE);
            ivThinkingSex.setVisibility(View.VISIBLE);
        }

        // Paths beyond the second are still opened and decoded, but have no view to go to.
        if (expandedListText.getInternalImages() != null) {
            for (int i = 0; i<expandedListText.getInternalImages().size(); i++) {
                // get input stream
                InputStream ims = null;
                try {
                    ims = context.getAssets().open(expandedListText.getInternalImages().get(i));
                    // load image as Drawable
                    Drawable d = Drawable.createFromStream(ims, null);
                    // set image to ImageView
                    if (i == 0) {
                        ivMp.setImageDrawable(d);
                        ivMp.setTag(expandedListText.getInternalImages().get(i));
                    } else if (i == 1) {
                        ivThinkingSex.setImageDrawable(d);
                        ivThinkingSex.setTag(expandedListText.getInternalImages().get(i));
                    }
                    ims.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Puberty-in-boys layout has a single zoomable view, which receives only the first path.
     */
    private void setImagesPubertyBoys(KnowYourBodyHeadingModel expandedListText, View convertView) {
        LinearLayout llImages = convertView.findViewById(R.id.llImages);

        final ImageViewZoom ivThinkingSex = convertView.findViewById(R.id.ivThinkingSex);


        // Sizes 1 and 2 both just show the single view; the second path has no view of its own.
        if (expandedListText.getInternalImages() == null || expandedListText.getInternalImages().isEmpty()) {
            llImages.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 1) {
            ivThinkingSex.setVisibility(View.VISIBLE);
        } else if (expandedListText.getInternalImages().size() == 2) {
            ivThinkingSex.setVisibility(View.VISIBLE);
        }

        // Only index 0 is drawn, so for a two-image model the second asset is opened and
        // discarded.
        if (expandedListText.getInternalImages() != null) {
            for (int i = 0; i<expandedListText.getInternalImages().size(); i++) {
                // get input stream
                InputStream ims = null;
                try {
                    ims = context.getAssets().open(expandedListText.getInternalImages().get(i));
                    // load image as Drawable
                    Drawable d = Drawable.createFromStream(ims, null);
                    // set image to ImageView
                    if (i == 0) {
                        ivThinkingSex.setImageDrawable(d);
                        ivThinkingSex.setTag(expandedListText.getInternalImages().get(i));
                    }
                    ims.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Places the first image above the description, in the upper slot ivArticlesU, and always
     * hides the lower strip so the image does not also appear below.
     */
    private void setImagesBeforeContent(KnowYourBodyHeadingModel expandedListText, View convertView) {
        LinearLayout llImages = convertView.findViewById(R.id.llImages);
        // The lower strip is hidden before any size checks, so the later empty-list branch hides
        // it again with no further effect.
        convertView.findViewById(R.id.llImages).setVisibility(View.GONE);

        // The same tap-to-view behavior as the lower slots: the listener reads the tag set by the
        // loading loop.
        final RoundedCornersImageView ivArticles = convertView.findViewById(R.id.ivArticlesU);
        ivArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoViewerActivity(ivArticles.getTag()+"", ivArticles);
            }
        });

        // For a null or empty list the upper slot keeps the visibility from the layout. One or two
        // paths show it, and only the first is drawn.
        if (expandedListText.getInternalImages() == null || expandedListText.getInternalImages().isEmpty()) {
            llImages.setVisibility(View.GONE);
        } else if (expandedListText.getInternalImages().size() == 1) {
            ivArticles.setVisibility(View.VISIBLE);
        }
        else if (expandedListText.getInternalImages().size() == 2) {
            ivArticles.setVisibility(View.VISIBLE);
        }

        if (expandedListText.getInternalImages() != null) {
            for (int i = 0; i<expandedListText.getInternalImages().size(); i++) {
                // get input stream
                InputStream ims = null;
                try {
                    ims = context.getAssets().open(expandedListText.getInternalImages().get(i));
                    // load image as Drawable
                    Drawable d = Drawable.createFromStream(ims, null);
                    // set image to ImageView
                    if (i == 0) {
                        ivArticles.setImageDrawable(d);
                        ivArticles.setTag(expandedListText.getInternalImages().get(i));
                    }
                    ims.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the full-screen image viewer for one asset path with a shared-element transition from
     * the tapped view. PICTURE-URL carries the asset path, and IS-ASSET true marks it as an asset
     * rather than a network address.
     */
    private void startPhotoViewerActivity(String photoUrl, View view) {
        Intent intent = new Intent(context, ProfilePictureViewerActivity.class);
        intent.putExtra("PICTURE-URL", photoUrl);
        intent.putExtra("IS-ASSET", true);
        String transitionName = context.getString(R.string.transition_string);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(context, view, transitionName);
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * Opens a YouTube watch address built from the video id with ACTION_VIEW, so the system
     * chooses the handler, such as a browser or the YouTube app.
     */
    private void startVideViewerActivity(String videoId, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://m.youtube.com/watch?v=" + videoId));
        // Started through the activity with request code 1234, so any result comes back to that
        // activity's onActivityResult.
        context.startActivityForResult(intent, 1234);
    }

    /**
     * Uses the same title-then-map lookup as getChild, so a title missing from the map throws here
     * as well.
     */
    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    /**
     * Position-based ids shift when groups are added or removed, which hasStableIds reports as
     * false.
     */
    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    /**
     * Group header rows, unlike child rows, reuse convertView when the list supplies one and only
     * inflate when it is null.
     */
    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_know_your_body_content_option_header_bg, null);
        }

        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.tvSubHeading);
        // The first group header gets its own background with white text, and all later headers
        // share a second background with black text. Both branches set both colors, so a reused
        // view never carries over the first header's colors.
        if (listPosition == 0) {
            listTitleTextView.setBackgroundColor(Color.parseColor("#00C9D1"));
            listTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            listTitleTextView.setBackgroundColor(Color.parseColor("#E5E5E5"));
            listTitleTextView.setTextColor(Color.parseColor("#000000"));
        }
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets child rows receive click and selection events from the list.
     */
    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
