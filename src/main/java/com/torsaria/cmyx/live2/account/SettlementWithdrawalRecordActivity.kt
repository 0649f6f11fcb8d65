/*
 * Inflates the settlement withdrawal record layout and adds no behaviour of its own.
 */
package com.torsaria.cmyx.live2.account

import android.os.Bundle

import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity

class SettlementWithdrawalRecordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settlement_withdrawal_record)
    }
}
