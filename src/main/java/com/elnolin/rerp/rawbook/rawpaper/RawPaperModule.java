/*
 * Builds a screen from the raw_paper_view layout and switches which of its child views are
 * visible. initMainView creates the option book, audit record and option book search views inside
 * the data container. The list, detail and operation views are not assigned here, so they must be
 * set before initViewRelation, initDataView or any switch method runs. initViewRelation
 * cross-links these views so they can call each other, and each switch method flips visibilities
 * to pick one panel of the data area and either the detail or the operation view.
 */
package com.elnolin.rerp.rawbook.rawpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.RawOptionBookSearchView;
import com.elnolin.rerp.rawbook.common.RawOptionBookView;

public abstract class RawPaperModule implements IView, IDataInit {
	protected RawApplication application;
	protected Platform platform;
	protected MainActivity context;
	protected LayoutInflater inflater;
	protected FrameLayout mainContainer;

	protected View rawPaperView;
	protected FrameLayout operContainer;
	protected FrameLayout dataContainer;
	protected RawPaperListView rawPaperListView;
	protected RawPaperDetailView rawPaperDetailView;
	protected RawPaperOperView rawPaperOperView;
	protected PaperAuditRecordView paperAuditRecordView;
	protected RawOptionBookView rawOptionBookView;
	protected RawOptionBookSearchView rawOptionBookSearchView;
	
	public RawPaperModule(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout mainContainer) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.mainContainer = mainContainer;
		// Called from the constructor, so an overriding init or initMainView runs before the
		// subclass's own field initializers.
		init();
	}

	@Override
	public void init() {
		initMainView();
	}

	@Override
	public void initMainView() {
		// Inflated without a parent, then added to mainContainer; the three views created below
		// all share dataContainer, and the switch methods choose among them by visibility alone.
		rawPaperView=inflater.inflate(R.layout.raw_paper_view, null);
		this.mainContainer.addView(rawPaperView);
		operContainer=(FrameLayout)rawPaperView.findViewById(R.id.oper_view_container);
		dataContainer=(FrameLayout)rawPaperView.findViewById(R.id.data_view_container);
		rawOptionBookView=new RawOptionBookView(application, platform, context, inflater,dataContainer, this);
		paperAuditRecordView = new PaperAuditRecordView(application, platform, context, inflater, dataContainer, this);
		rawOptionBookSearchView=new RawOptionBookSearchView(application, platform, context, inflater, dataContainer, this);
	}
	
	/**
	 * Needs all six views assigned; linking the list and detail views here is what lets
	 * renderListView and selectCurrentItem reach the detail view.
	 */
	protected void initViewRelation(){
		rawPaperListView.setRawPaperDetailView(rawPaperDetailView);
		rawPaperDetailView.setRawPaperListView(rawPaperListView);
		rawPaperDetailView.setPaperAuditRecordView(paperAuditRecordView);
		rawPaperDetailView.setRawPaperOperView(rawPaperOperView);
		rawPaperDetailView.setRawOptionBookView(rawOptionBookView);
		rawPaperOperView.setRawPaperDetailView(rawPaperDetailView);
		rawOptionBookView.setRawSelect(rawPaperDetailView);
		rawOptionBookView.setRawOptionBookSearchView(rawOptionBookSearchView);
		rawOptionBookSearchView.setRawOptionBookView(rawOptionBookView);
		rawOptionBookSearchView.setRawSelect(rawPaperDetailView);
	}
	@Override
	public void initDataView() {
		// The search fields are cleared before the reload, so the list opens filtered by the tab
		// status alone.
		rawPaperListView.resetQueryCondition();
		rawPaperListView.initDataView();
		rawPaperDetailView.switchViewMode();
		// switchToRawPaperDetailView starts a second page-1 load, and the list view's request id
		// lets only that later load's result apply.
		switchToRawPaperDetailView();
	}

	public void switchToRawPaperView(){
		rawPaperListView.setVisibility(View.VISIBLE);
		paperAuditRecordView.setVisibility(View.INVISIBLE);
		rawOptionBookView.setVisibility(View.INVISIBLE);
	}
	
	public void switchToAuditRecordView(){
		rawPaperListView.setVisibility(View.INVISIBLE);
		paperAuditRecordView.setVisibility(View.VISIBLE);
		rawOptionBookView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows and loads the option book in the data area and sets the detail view's buttons
	 * directly: change and submit-audit visible, audit record hidden.
	 */
	public void switchToRawPaperOperView(){
		rawPaperListView.setVisibility(View.INVISIBLE);
		paperAuditRecordView.setVisibility(View.INVISIBLE);
		rawOptionBookView.setVisibility(View.VISIBLE);
		rawOptionBookView.initDataView();
		rawPaperOperView.setVisibility(View.INVISIBLE);
		rawPaperDetailView.setVisibility(View.VISIBLE);
		rawPaperDetailView.changeBtn.setVisibility(View.VISIBLE);
		rawPaperDetailView.auditRecordBtn.setVisibility(View.INVISIBLE);
		rawPaperDetailView.submitAuditBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides every panel of the data area and the detail view, leaving only the operation view.
	 */
	public void switchToAddRawPaperView(){
		rawPaperListView.setVisibility(View.INVISIBLE);
		paperAuditRecordView.setVisibility(View.INVISIBLE);
		rawOptionBookView.setVisibility(View.INVISIBLE);
		rawPaperOperView.setVisibility(View.VISIBLE);
		rawPaperDetailView.setVisibility(View.INVISIBLE);
	}
	
	public void switchToRawPaperDetailView(){
		// The only method here that makes dataContainer visible again after switchPermissionView
		// hides it; it also reloads the list from page 1 with the current filter.
		dataContainer.setVisibility(View.VISIBLE);
		rawPaperListView.setVisibility(View.VISIBLE);
		paperAuditRecordView.setVisibility(View.INVISIBLE);
		rawOptionBookView.setVisibility(View.INVISIBLE);
		rawOptionBookSearchView.setVisibility(View.INVISIBLE);
		rawPaperListView.initDataView();
		rawPaperOperView.setVisibility(View.INVISIBLE);
		rawPaperDetailView.setVisibility(View.VISIBLE);
	}
	@Override
	public void setVisibility(int visibility) {
		rawPaperView.setVisibility(visibility);
	}

	/**
	 * Swaps the detail view for the operation view without touching the data area.
	 */
	public void switchToOperView() {
		rawPaperDetailView.setVisibility(View.INVISIBLE);
		rawPaperOperView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * switchSearchView and switchOptionBookView toggle between the option book and its search
	 * view, leaving the other panels as they are.
	 */
	public void switchSearchView(){
		rawOptionBookView.setVisibility(View.INVISIBLE);
		rawOptionBookSearchView.setVisibility(View.VISIBLE);
	}
	
	public void switchOptionBookView(){
		rawOptionBookView.setVisibility(View.VISIBLE);
		rawOptionBookSearchView.setVisibility(View.INVISIBLE);
	}
	
	public void switchPermissionView(){
		// Hides the whole data area and the detail view; switchToRawPaperDetailView shows the data
		// area again.
		dataContainer.setVisibility(View.INVISIBLE);
		rawPaperDetailView.setVisibility(View.INVISIBLE);
	}
}
