package com.torsaria.cmyx.result.deleclass;

public class ComplaintHistoryData {
}
