/*
 * Shows one speaker from a list as a card with name, designation, company and photo. Tapping the
 * card asks ProgramDetailActivity to open that speaker. The list and position come from the
 * constructor, or from the arguments after the system re-creates the fragment. The view is built
 * once and then reused.
 */
package com.gardedex.founderforum.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_details.Speaker;
import com.gardedex.founderforum.ui.activity.ProgramDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends Fragment {

    TextView nameTv,designationTv,companyTv;
    ImageView imageView;
    String tag = getClass().getSimpleName();

    private int position;
    /**
     * Filled with a copy of the list on the constructor path, and replaced by the list from the
     * arguments after re-creation.
     */
    List<Speaker> items = new ArrayList<>();
    /**
     * Built on the first onCreateView and then returned unchanged, so later calls don't read the
     * speaker again.
     */
    View rootView = null;

    Context context;

    public QuestionFragment() {

    }


    /**
     * The speaker list is copied into this fragment, so later changes to the caller's list don't
     * show here. Position and list are kept in the arguments too, for a fragment the system
     * re-creates through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public QuestionFragment( Context context,int position,List<Speaker> items) {

        this.context=context;
        this.position=position;
        this.items.addAll(items);
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("items", new ArrayList<>(items));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // position must index into items, or get throws IndexOutOfBoundsException.
        if(rootView==null) {

            // Re-created by the system: the speaker comes from the arguments, the context is the
            // activity.
            if(context==null) {
                context=getActivity();
                position=getArguments().getInt("position");
                items=(List<Speaker>) getArguments().getSerializable("items");
            }
            // With a null parent, the layout_ attributes on the layout's root element are not
            // applied.
            rootView = inflater.inflate(R.layout.fragment_questions, null);
            nameTv = (TextView) rootView.findViewById(R.id.text_question_title);
            designationTv = (TextView) rootView.findViewById(R.id.text_question_designation);
            companyTv = (TextView) rootView.findViewById(R.id.text_question_desc);
            imageView = (ImageView) rootView.findViewById(R.id.img_hunt);

            nameTv.setText(items.get(position).getName());
            designationTv.setText(items.get(position).getDesignation());
            companyTv.setText(items.get(position).getCompany());

            // With an image URL, the user_profile drawable shows while loading and on failure;
            // without one, that drawable is loaded directly.
            if(!StringUtils.isNullOrEmpty(items.get(position).getImage())) {
                Picasso.with(context).load(items.get(position).getImage()).error(R.drawable.user_profile).placeholder(R.drawable.user_profile)
                        .into(imageView);
            } else {
                Picasso.with(context).load(R.drawable.user_profile).into(imageView);
            }

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Taps do nothing unless the context is a ProgramDetailActivity.
                    if (context instanceof ProgramDetailActivity) {

                        ((ProgramDetailActivity)context).openSpeaker(items.get(position));
                    }

                }
            });
        }

        return rootView;
    }



}
