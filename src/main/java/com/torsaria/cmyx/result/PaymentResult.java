package com.torsaria.cmyx.result;

public class PaymentResult {
}
