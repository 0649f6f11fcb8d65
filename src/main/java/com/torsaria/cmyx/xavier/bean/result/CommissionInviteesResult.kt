package com.torsaria.cmyx.xavier.bean.result

class CommissionInviteesResult
