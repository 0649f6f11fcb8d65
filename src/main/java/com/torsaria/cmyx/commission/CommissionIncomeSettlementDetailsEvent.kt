/*
 * Empty event posted to the EventBus after a settlement month is chosen.
 */
package com.torsaria.cmyx.commission

class CommissionIncomeSettlementDetailsEvent {}
