/*
 * Lists the entity's documents in a RecyclerView and opens the one tapped. onCreate creates the
 * presenter and asks it to load by id and type. showSession refills the abstracts list given to
 * the adapter and tells the adapter to redraw, and an empty result shows the server message and
 * then closes the screen. onFileClick picks the viewer from the file type and the URL ending, and
 * passes the URL, type and title as extras.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.AbstractAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.callbacks.document.DocumentContract;
import com.gardedex.founderforum.callbacks.documentpresenter.DocumentPresenterImpl;
import com.gardedex.founderforum.models.view_abstract_session.AbstractItem;
import com.gardedex.founderforum.models.view_abstract_session.AbstractResponse;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents attached to a rising star, sponsor or demo: the "demo_id" extra is the entity's id and
 * "entity_type" its kind (1 rising star, 2 sponsor, 3 demo). Videos open in a player (mp4/3gp) or
 * a web view, every other file in AbstractWebViewActivity.
 */
public class ViewAbstractForSessionActivity extends FFBaseActivity implements DocumentContract.DocumentScreen,
        AbstractAdapter.OnAbstractClickListener {

    private DocumentPresenterImpl presenter;
    private final List<AbstractItem> abstracts = new ArrayList<>();
    private AbstractAdapter adapter;

    @Override
    public void setPresenter(BasePresenter payload) {
        presenter = (DocumentPresenterImpl) payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_abstracts);
        showToolbarWithTitle(true, true, "");
        // FFApplication.primaryColor must hold a colour string that Color.parseColor accepts, such
        // as "#RRGGBB"; anything else throws IllegalArgumentException.
        findViewById(R.id.text_attachment).setBackgroundColor(Color.parseColor(FFApplication.primaryColor));

        RecyclerView recyclerView = findViewById(R.id.recycler_abstract);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // abstracts is final and filled in place, so the reference given to the adapter stays the
        // one this activity updates.
        adapter = new AbstractAdapter(this, abstracts, this);
        recyclerView.setAdapter(adapter);

        // the presenter registers itself through setPresenter
        new DocumentPresenterImpl(this, this);
        // Missing extras default both the id and the type to 0.
        presenter.loadPage(getIntent().getIntExtra("demo_id", 0), getIntent().getIntExtra("entity_type", 0));
    }

    @Override
    public void showSession(AbstractResponse session) {
        abstracts.clear();
        // A null data list counts as empty and leads to the message dialog below.
        if (session.getData() != null) {
            abstracts.addAll(session.getData());
        }
        adapter.notifyDataSetChanged();
        // Dismissing the dialog finishes the activity, so an entity with no documents never leaves
        // an empty list on screen.
        if (abstracts.isEmpty()) {
            AppUtils.showOkDialog(this, session.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showDocuments(List<Object> attachments, String next_url) {
    }

    @Override
    public void onFileClick(int position) {
        // position indexes abstracts, the list the adapter shows.
        AbstractItem item = abstracts.get(position);
        Intent intent;
        // The "video" match ignores case, but the ending check does not. For example, a video at
        // …/talk.mp4 opens in VideoViewActivity, while the same file as …/talk.MP4 goes to
        // VideoWebViewActivity.
        if ("video".equalsIgnoreCase(item.getFileType())) {
            if (item.getUrl().endsWith(".mp4") || item.getUrl().endsWith(".3gp")) {
                intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("video_url", item.getUrl());
            } else {
                intent = new Intent(this, VideoWebViewActivity.class);
                intent.putExtra("web_view_url", item.getUrl());
            }
        } else {
            intent = new Intent(this, AbstractWebViewActivity.class);
            intent.putExtra("web_view_url", item.getUrl());
        }
        // These extras go to whichever viewer was picked; VideoViewActivity and
        // VideoWebViewActivity use abstract_title as their toolbar title.
        intent.putExtra("abstract_type", item.getFileType());
        intent.putExtra("abstract_title", item.getTitle());
        startActivity(intent);
    }
}
