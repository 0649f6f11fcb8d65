package com.torsaria.cmyx.result.deleclass;

public class ComplaintDetailsData {
}
