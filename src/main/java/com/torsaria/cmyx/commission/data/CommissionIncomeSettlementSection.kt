/*
 * Holds a statistic or a record as one sectioned-list row, with isHeader telling the adapter which
 * kind it is.
 */
package com.torsaria.cmyx.commission.data

import com.chad.library.adapter.base.entity.SectionEntity

data class CommissionIncomeSettlementSection(
    val statistic: CommissionIncomeSettlementStatisticItem?,
    val record: CommissionIncomeSettlementRecordItem?,
    override val isHeader: Boolean
) : SectionEntity
