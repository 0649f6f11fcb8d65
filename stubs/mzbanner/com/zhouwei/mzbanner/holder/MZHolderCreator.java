// Stand-in for MZBannerView's MZHolderCreator (not served by the registry).
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
