package com.torsaria.cmyx.result.deleclass;

public class ComplaintData {
}
