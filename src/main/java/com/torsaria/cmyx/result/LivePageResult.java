package com.torsaria.cmyx.result;

import java.util.List;

/**
 * What an approved anchor may broadcast: the supply demands open to them and their own card.
 */
public class LivePageResult {
    private List<DemandBean> demand;
    private AnchorBean anchor;

    public List<DemandBean> getDemand() {
        return demand;
    }

    public AnchorBean getAnchor() {
        return anchor;
    }
}
