/*
 * Binds the fragment_home layout to a HomeListViewModel, so that the camera and search buttons
 * call the view model's click handlers. The constructor maps the inflated view tree into a
 * six-slot array, keeps typed references to the views and marks the binding dirty. setViewModel
 * sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings reads and clears those bits under
 * the object lock, then points two reusable listener stubs at the current view model and attaches
 * them to the buttons. The static inflate and bind helpers create instances, and bind first checks
 * the root view's tag.
 */
package com.taobao.tdvideo.databinding;

import com.taobao.tdvideo.R;

public class FragmentHomeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to fixed slots 3 to 5 in the bindings array; mapBindings fills the remaining
     * slots 0 to 2 without this table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_home_actionbar, 3);
        sViewsWithIds.put(R.id.fragment_home_listview, 4);
        sViewsWithIds.put(R.id.fragment_home_mask, 5);
    }

    public final android.widget.ImageButton btnCamera;
    public final android.widget.ImageView btnSearch;
    public final android.widget.RelativeLayout fragmentHomeActionbar;
    public final com.taobao.uikit.feature.view.TRecyclerView fragmentHomeListview;
    public final com.taobao.tdvideo.ui.widget.NoDataMaskView fragmentHomeMask;
    private final android.widget.RelativeLayout mRootLayout;
    // variables
    private com.taobao.tdvideo.main.home.HomeListViewModel mViewModel;

    // listeners
    private OnClickListenerImpl1 mQrSearchClickListener;
    private OnClickListenerImpl mCourseSearchClickListener;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentHomeBinding(
            android.databinding.DataBindingComponent bindingComponent,
            android.view.View root
    ) {
        // Passes 0 observed fields, which matches onFieldChange never reacting to anything.
        super(bindingComponent, root, 0);
        // The count 6 must cover the highest slot used, 5 for fragmentHomeMask.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnCamera = (android.widget.ImageButton) bindings[1];
        // Clearing the tag on bound views leaves only the root tag set through setRootTag.
        this.btnCamera.setTag(null);
        this.btnSearch = (android.widget.ImageView) bindings[2];
        this.btnSearch.setTag(null);
        this.fragmentHomeActionbar = (android.widget.RelativeLayout) bindings[3];
        this.fragmentHomeListview = (com.taobao.uikit.feature.view.TRecyclerView) bindings[4];
        this.fragmentHomeMask = (com.taobao.tdvideo.ui.widget.NoDataMaskView) bindings[5];
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 rather than OR-ing it in, which drops a pending 0x1. executeBindings
            // tests both bits with the same 0x3 mask, so the rebind is the same either way.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the view model, is known here; returning false tells the caller the
        // id was not handled.
        switch (variableId) {
            case 1: {
                setViewModel((com.taobao.tdvideo.main.home.HomeListViewModel) variable);
                return true;
            }
        }
        return false;
    }

    public void setViewModel(com.taobao.tdvideo.main.home.HomeListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1 before scheduling the rebind that will reattach the
        // click listeners.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public com.taobao.tdvideo.main.home.HomeListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock, so a setViewModel that runs
        // during binding sets fresh bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.taobao.tdvideo.main.home.HomeListViewModel viewModel = mViewModel;
        OnClickListenerImpl1 viewModelOnClickOpenQRSearchAndroid = null;
        OnClickListenerImpl viewModelOnClickOpenCourseSearchA = null;

        // 0x3 covers a new view model (0x1) and a full invalidation (0x2). Example: after
        // setViewModel with nothing else pending, dirtyFlags is 0x1, 0x1 & 0x3 is nonzero, and the
        // listeners are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model both listener locals stay null, so the setOnClickListener
                // calls below remove any earlier handlers.
                if (viewModel != null) {
                    // read viewModel::onClickOpenQRSearch
                    if (mQrSearchClickListener == null) {
                        // Each stub is created once and then reused; setValue only retargets it at
                        // the current view model.
                        mQrSearchClickListener = new OnClickListenerImpl1();
                    }
                    viewModelOnClickOpenQRSearchAndroid = mQrSearchClickListener.setValue(viewModel);
                }


                if (viewModel != null) {
                    // read viewModel::onClickOpenCourseSearch
                    if (mCourseSearchClickListener == null) {
                        mCourseSearchClickListener = new OnClickListenerImpl();
                    }
                    viewModelOnClickOpenCourseSearchA = mCourseSearchClickListener.setValue(viewModel);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnCamera.setOnClickListener(viewModelOnClickOpenQRSearchAndroid);
            this.btnSearch.setOnClickListener(viewModelOnClickOpenCourseSearchA);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.main.home.HomeListViewModel value;
        public OnClickListenerImpl setValue(com.taobao.tdvideo.main.home.HomeListViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the caller attach no listener instead of
            // one that would call through null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The stub is attached only after setValue returned it for a non-null view model.
            value.onClickOpenCourseSearch(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.main.home.HomeListViewModel value;
        public OnClickListenerImpl1 setValue(com.taobao.tdvideo.main.home.HomeListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClickOpenQRSearch(arg0);
        }
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentHomeBinding>inflate(inflater, com.taobao.tdvideo.R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds the new root through the tag
        // check below.
        return bind(inflater.inflate(com.taobao.tdvideo.R.layout.fragment_home, null, false), bindingComponent);
    }
    public static FragmentHomeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view is rejected before its children are
        // cast to the expected view types.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
