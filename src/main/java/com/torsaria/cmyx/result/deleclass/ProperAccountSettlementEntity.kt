/*
 * Pairs an account settlement result with an income row as one sectioned-list entry, where
 * isHeader marks header entries.
 */
package com.torsaria.cmyx.result.deleclass

import com.chad.library.adapter.base.entity.SectionEntity

data class ProperAccountSettlementEntity(
        var accountSettlementResult: AccountSettlementResult?,
        var incomeRowsItem: IncomeRowsItem?,
        override val isHeader: Boolean
) : SectionEntity
