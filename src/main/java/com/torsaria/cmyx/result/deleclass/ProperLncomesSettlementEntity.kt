/*
 * Pairs an income settlement result with a settlement row as one sectioned-list entry, and
 * isHeader tells the section adapter whether to treat it as a header.
 */
package com.torsaria.cmyx.result.deleclass

import com.chad.library.adapter.base.entity.SectionEntity

data class ProperLncomesSettlementEntity(var lncomesSettlementResult: LncomesSettlementResult?,
                                         var settlementRowsItem: SettlementRowsItem?,
                                         override val isHeader: Boolean)
    : SectionEntity
