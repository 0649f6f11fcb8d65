package com.torsaria.cmyx.result;

public class HomeSearchStoreResult {
}
