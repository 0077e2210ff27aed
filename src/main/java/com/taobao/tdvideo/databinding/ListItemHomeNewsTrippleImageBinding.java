/*
 * Connects a list-item layout with a title bar, four text views and three image views to a
 * HomeNewsSingleImageItemViewModel through Android data binding. The constructor finds the views
 * once, and a bit mask of dirty flags then records what has changed: one bit for each of the four
 * observable string fields, one for a new view model and one for a full invalidation. Field-change
 * callbacks and setViewModel only set bits and request a rebind. executeBindings later takes and
 * clears the mask, re-reads only the sources whose bits are set, and pushes the strings and click
 * listeners onto the views.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel;

public class ListItemHomeNewsTrippleImageBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps layout ids to slots in the bindings array for views that have no binding expression
	 * (slots 6–10); slots 0–5 are the bound views, which mapBindings finds by their binding tags.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.list_item_home_news_tripple_image_title_bar_icon, 6);
		sViewsWithIds.put(R.id.list_item_home_news_tripple_image_content, 7);
		sViewsWithIds.put(R.id.list_item_home_news_tripple_image_left, 8);
		sViewsWithIds.put(R.id.list_item_home_news_tripple_image_mid, 9);
		sViewsWithIds.put(R.id.list_item_home_news_tripple_image_right, 10);
	}

	public final LinearLayout listItemHomeNewsTrippleImageContent;
	public final AnyImageView listItemHomeNewsTrippleImageLeft;
	public final AnyImageView listItemHomeNewsTrippleImageMid;
	public final AnyImageView listItemHomeNewsTrippleImageRight;
	public final RelativeLayout listItemHomeNewsTrippleImageTitleBar;
	public final View listItemHomeNewsTrippleImageTitleBarIcon;
	private final LinearLayout mboundView0;
	private final TextView mboundView2;
	private final TextView mboundView3;
	private final TextView mboundView4;
	private final TextView mboundView5;
	private OnClickListenerImpl mAndroidViewViewOnCl;
	private OnClickListenerImpl1 mAndroidViewViewOnCl1;
	/**
	 * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x20
	 * before any binding pass runs. Bit meanings: 0x1 pv counter, 0x2 favor counter, 0x4 nick, 0x8
	 * title, 0x10 view model replaced, 0x20 full invalidation.
	 */
	private long mDirtyFlags = -1;
	private HomeNewsSingleImageItemViewModel mViewModel;

	public ListItemHomeNewsTrippleImageBinding(DataBindingComponent bindingComponent, View root) {
		// The 4 is the number of local observable slots, matching the ids 0–3 used with
		// updateRegistration and onFieldChange.
		super(bindingComponent, root, 4);
		// Allocates 11 slots, one for each view index 0–10 used below.
		final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
		this.listItemHomeNewsTrippleImageContent = (LinearLayout) bindings[7];
		this.listItemHomeNewsTrippleImageLeft = (AnyImageView) bindings[8];
		this.listItemHomeNewsTrippleImageMid = (AnyImageView) bindings[9];
		this.listItemHomeNewsTrippleImageRight = (AnyImageView) bindings[10];
		this.listItemHomeNewsTrippleImageTitleBar = (RelativeLayout) bindings[1];
		// Clears the binding tag after the view is found, so the tag no longer marks it as a bound
		// view.
		this.listItemHomeNewsTrippleImageTitleBar.setTag(null);
		this.listItemHomeNewsTrippleImageTitleBarIcon = (View) bindings[6];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (TextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (TextView) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (TextView) bindings[5];
		this.mboundView5.setTag(null);
		setRootTag(root);
		// Schedules the first binding pass, so a fresh binding fills its views even before any
		// view model is set.
		invalidateAll();
	}

	public static ListItemHomeNewsTrippleImageBinding bind(View view) {
		return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
	}

	public static ListItemHomeNewsTrippleImageBinding bind(View view, DataBindingComponent bindingComponent) {
		// Only a root inflated from this exact layout carries this tag. Any other view, including
		// one with no tag, fails here instead of producing a binding with mis-cast fields.
		if (!"layout/list_item_home_news_tripple_image_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ListItemHomeNewsTrippleImageBinding(bindingComponent, view);
	}

	public static ListItemHomeNewsTrippleImageBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
	}

	public static ListItemHomeNewsTrippleImageBinding inflate(LayoutInflater inflater,
	                                                          DataBindingComponent bindingComponent) {
		// Inflates without a parent, so the root's layout params are not resolved against any
		// container.
		return bind(inflater.inflate(R.layout.list_item_home_news_tripple_image, null, false), bindingComponent);
	}

	public static ListItemHomeNewsTrippleImageBinding inflate(LayoutInflater inflater, ViewGroup root,
	                                                          boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
	}

	public static ListItemHomeNewsTrippleImageBinding inflate(LayoutInflater inflater, ViewGroup root,
	                                                          boolean attachToRoot,
	                                                          DataBindingComponent bindingComponent) {
		return (ListItemHomeNewsTrippleImageBinding) android.databinding.DataBindingUtil.<ListItemHomeNewsTrippleImageBinding>inflate(inflater, R.layout.list_item_home_news_tripple_image, root, attachToRoot, bindingComponent);
	}

	/**
	 * Field id 0 means the whole observable value changed. Any other id is ignored and returns
	 * false, so no rebind is requested.
	 */
	private boolean onChangeFavorCounter(ObservableField<String> FavorCounter, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					mDirtyFlags |= 0x2L;
				}
				return true;
			default:
				return false;
		}
	}

	private boolean onChangePvCounterOFV(ObservableField<String> PvCounterOFV, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			default:
				return false;
		}
	}

	private boolean onChangeTitleOFViewM(ObservableField<String> TitleOFViewM, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					mDirtyFlags |= 0x8L;
				}
				return true;
			default:
				return false;
		}
	}

	private boolean onChangeUicNickOFVie(ObservableField<String> UicNickOFVie, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					mDirtyFlags |= 0x4L;
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void executeBindings() {
		// Copies the mask and zeroes it under the lock. A change that arrives during this pass
		// sets fresh bits and gets its own pass, instead of being wiped out at the end.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String viewModelPvCounterOFViewGet = null;
		java.lang.String viewModelUicNickOFViewGet = null;
		com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel viewModel = mViewModel;
		android.view.View.OnClickListener viewModelTitleBarAndroidViewViewOnClickListener = null;
		java.lang.String viewModelFavorCounterGet = null;
		java.lang.String viewModelTitleOFViewGet = null;
		android.databinding.ObservableField<java.lang.String> viewModelPvCounterOF = null;
		android.databinding.ObservableField<java.lang.String> viewModelFavorCounter = null;
		android.view.View.OnClickListener viewModelContentAndroidViewViewOnClickListener = null;
		android.databinding.ObservableField<java.lang.String> viewModelUicNickOF = null;
		android.databinding.ObservableField<java.lang.String> viewModelTitleOF = null;

		// 0x3f covers every bit. Each inner mask adds 0x10 and 0x20 to one field bit. After
		// setViewModel (0x10), for example, every section runs; after only the pv counter changes
		// (0x1), only the 0x31 section runs.
		if ((dirtyFlags & 0x3fL) != 0) {

			if ((dirtyFlags & 0x31L) != 0) {

					if (viewModel != null) {
						// read viewModel.pvCounterOF
						viewModelPvCounterOF = viewModel.pvCounterOF;
					}
					// Registering under slot 0 moves the listener from the old observable to the
					// current one. When the view model is null, null is registered here, so no pv
					// counter is observed.
					updateRegistration(0, viewModelPvCounterOF);


					if (viewModelPvCounterOF != null) {
						// read viewModel.pvCounterOF.get()
						viewModelPvCounterOFViewGet = viewModelPvCounterOF.get();
					}
			}
			if ((dirtyFlags & 0x32L) != 0) {

					if (viewModel != null) {
						// read viewModel.favorCounterOF
						viewModelFavorCounter = viewModel.favorCounterOF;
					}
					updateRegistration(1, viewModelFavorCounter);


					if (viewModelFavorCounter != null) {
						// read viewModel.favorCounterOF.get()
						viewModelFavorCounterGet = viewModelFavorCounter.get();
					}
			}
			if ((dirtyFlags & 0x30L) != 0) {



					if (viewModel != null) {
						// read viewModel::onClickGotoDetail
						viewModelContentAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(viewModel));
						// read viewModel::onClickGotoNewsTab
						viewModelTitleBarAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(viewModel));
					}
			}
			if ((dirtyFlags & 0x34L) != 0) {

					if (viewModel != null) {
						// read viewModel.uicNickOF
						viewModelUicNickOF = viewModel.uicNickOF;
					}
					updateRegistration(2, viewModelUicNickOF);


					if (viewModelUicNickOF != null) {
						// read viewModel.uicNickOF.get()
						viewModelUicNickOFViewGet = viewModelUicNickOF.get();
					}
			}
			if ((dirtyFlags & 0x38L) != 0) {

					if (viewModel != null) {
						// read viewModel.titleOF
						viewModelTitleOF = viewModel.titleOF;
					}
					updateRegistration(3, viewModelTitleOF);


					if (viewModelTitleOF != null) {
						// read viewModel.titleOF.get()
						viewModelTitleOFViewGet = viewModelTitleOF.get();
					}
			}
		}
		// Listeners depend only on the view model reference, so they are reset only on a new view
		// model (0x10) or a full invalidation (0x20).
		if ((dirtyFlags & 0x30L) != 0) {

			this.listItemHomeNewsTrippleImageTitleBar.setOnClickListener(viewModelTitleBarAndroidViewViewOnClickListener);
			this.mboundView0.setOnClickListener(viewModelContentAndroidViewViewOnClickListener);
		}
		if ((dirtyFlags & 0x38L) != 0) {

			// A null string from a missing view model or field is passed straight to the adapter
			// for the text view.
			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleOFViewGet);
		}
		if ((dirtyFlags & 0x34L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelUicNickOFViewGet);
		}
		if ((dirtyFlags & 0x31L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelPvCounterOFViewGet);
		}
		if ((dirtyFlags & 0x32L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelFavorCounterGet);
		}
	}

	public HomeNewsSingleImageItemViewModel getViewModel() {
		return mViewModel;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any set bit, including the full-invalidation bit that construction leaves, counts as
			// pending until executeBindings clears the mask.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs. This is enough because 0x20 appears in every test mask in
			// executeBindings, so one bit forces every section to run.
			mDirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local ids here are the slots given to updateRegistration: 0 pv counter, 1 favor
		// counter, 2 nick, 3 title. An unknown slot returns false.
		switch (localFieldId) {
			case 0:
				return onChangePvCounterOFV(
						(android.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 1:
				return onChangeFavorCounter(
						(android.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 2:
				return onChangeUicNickOFVie(
						(android.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 3:
				return onChangeTitleOFViewM(
						(android.databinding.ObservableField<java.lang.String>) object, fieldId);
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// Variable id 1 is the view model. Any other id is rejected with false, which tells
			// the caller this layout has no such variable.
			case 1: {
				setViewModel((com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel) variable);
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the reference before setting bit 0x10, so the pass that the rebind request triggers
	 * reads the new view model. notifyPropertyChanged uses the same id 1 that setVariable accepts.
	 */
	public void setViewModel(HomeNewsSingleImageItemViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	/**
	 * Forwards a click to onClickGotoDetail on the stored view model. executeBindings attaches it
	 * to the root layout.
	 */
	public static class OnClickListenerImpl implements android.view.View.OnClickListener {
		private HomeNewsSingleImageItemViewModel value;

		public OnClickListenerImpl setValue(HomeNewsSingleImageItemViewModel value) {
			this.value = value;
			// Returns null for a null view model, so a binding expression using this result clears
			// the listener instead of installing one that would call through null.
			return value == null ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			this.value.onClickGotoDetail(arg0);
		}
	}

	/**
	 * Same pattern as the class above, but forwards to onClickGotoNewsTab. executeBindings
	 * attaches it to the title bar.
	 */
	public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
		private HomeNewsSingleImageItemViewModel value;

		public OnClickListenerImpl1 setValue(HomeNewsSingleImageItemViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			this.value.onClickGotoNewsTab(arg0);
		}
	}
}
