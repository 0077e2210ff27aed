package com.taobao.tdvideo.ui.hybrid;

import com.taobao.tdvideo.ui.databinding.FragmentWindvaneContainerBinding;

/**
 * The H5 container's view model; the container binding keeps no state of its own.
 */
public class HybridViewModel {

    private final FragmentWindvaneContainerBinding mBinding;

    public HybridViewModel(FragmentWindvaneContainerBinding binding) {
        this.mBinding = binding;
    }
}
