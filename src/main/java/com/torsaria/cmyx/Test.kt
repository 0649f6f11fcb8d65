/*
 * Groups settlement records under the monthly statistic they belong to and flattens the result
 * into a list of section rows, then prints each row. convertData first keys every statistic by its
 * month in monthMap and gives each statistic an empty record list in statisticMap. It then appends
 * each record to the list of the statistic whose month matches. Finally it walks statisticMap in
 * insertion order, adding one header section per statistic followed by one section per record. All
 * three collections live on the object and are cleared at the start of each call, so every call
 * replaces the previous output.
 */
package com.torsaria.cmyx

import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementDetailsResult
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementRecordItem
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementSection
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementStatisticItem

object Test {

    private val monthMap: LinkedHashMap<String, CommissionIncomeSettlementStatisticItem> = linkedMapOf()

    private val statisticMap: LinkedHashMap<CommissionIncomeSettlementStatisticItem, MutableList<CommissionIncomeSettlementRecordItem>> = linkedMapOf()

    private val sectionData: MutableList<CommissionIncomeSettlementSection> = mutableListOf()

    fun convertData(result: CommissionIncomeSettlementDetailsResult): Unit {
        // The null checks return before the clears below, so a result with no rows, statistics or
        // records leaves the previous sections in place.
        val rows = result.rows ?: return
        val statistic: MutableList<CommissionIncomeSettlementStatisticItem> = rows.statistic?.toMutableList() ?: return
        val record: MutableList<CommissionIncomeSettlementRecordItem> = rows.record?.toMutableList() ?: return
        monthMap.clear()
        statisticMap.clear()
        sectionData.clear()
        statistic.forEach { item: CommissionIncomeSettlementStatisticItem ->
            monthMap[item.month] = item
            if (statisticMap[item] == null) {
                statisticMap[item] = emptyList<CommissionIncomeSettlementRecordItem>().toMutableList()
            }
        }

        // Example: statistics for months A and B with records in months B, A and B give A, the A
        // record, B, then both B records, in that order.
        record.forEach { record1: CommissionIncomeSettlementRecordItem ->
            val statistic1: CommissionIncomeSettlementStatisticItem? = monthMap[record1.month]
            val oleData: MutableList<CommissionIncomeSettlementRecordItem> = statisticMap[statistic1]!!
            oleData.add(record1)
            statisticMap[statistic1!!] = oleData
        }

        statisticMap.forEach { data: Map.Entry<CommissionIncomeSettlementStatisticItem, MutableList<CommissionIncomeSettlementRecordItem>> ->
            val firstItem = data.key
            // A header section carries only the statistic, with the record left null.
            sectionData.add(CommissionIncomeSettlementSection(firstItem, null, true))

            data.value.forEach { value: CommissionIncomeSettlementRecordItem ->
                sectionData.add(CommissionIncomeSettlementSection(null, value, true))
            }
        }

        sectionData.forEach { section: CommissionIncomeSettlementSection ->
            println("linkedMap convertData ${section.statistic?.month ?: "nullMonth"} ${section.record?.goodName ?: "nullName"}")
        }
    }
}
